package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * A form row: a title on the left and its content on the right. The content is typed in, unless
 * the row has a click listener (a row that opens a picker or a dialog) or app:isEdit="false":
 * then the whole row takes the touches and the content only shows what the caller sets.
 * Attributes: app:titleStr, app:contentStr, app:contentHint, app:isEdit.
 */
public class LayoutTextWithContent extends LinearLayout {

    private final TextViewApp titleText;
    private final EditText contentEdit;
    private boolean isEdit = true;

    public LayoutTextWithContent(Context context) {
        this(context, null);
    }

    public LayoutTextWithContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_layout_text_with_content, this);
        titleText = findViewById(R.id.title_text_ltc);
        contentEdit = findViewById(R.id.content_edit_ltc);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent);
            titleText.setText(array.getString(R.styleable.LayoutTextWithContent_titleStr));
            contentEdit.setText(array.getString(R.styleable.LayoutTextWithContent_contentStr));
            contentEdit.setHint(array.getString(R.styleable.LayoutTextWithContent_contentHint));
            isEdit = array.getBoolean(R.styleable.LayoutTextWithContent_isEdit, true);
            array.recycle();
        }
        updateEditable();
    }

    private boolean isContentEditable() {
        return isEdit && !hasOnClickListeners();
    }

    private void updateEditable() {
        boolean editable = isContentEditable();
        contentEdit.setFocusable(editable);
        contentEdit.setFocusableInTouchMode(editable);
        contentEdit.setCursorVisible(editable);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        updateEditable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isContentEditable() || super.onInterceptTouchEvent(ev);
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    public TextView getContentText() {
        return contentEdit;
    }

    public void setContentStr(String content) {
        contentEdit.setText(content);
    }

    public String getContentStr() {
        return getContentTextStr();
    }

    public String getContentTextStr() {
        return contentEdit.getText().toString();
    }

    public void setContentHint(String hint) {
        contentEdit.setHint(hint);
    }

    public void setTitleStr(String title) {
        titleText.setText(title);
    }

    public String getTitleTextStr() {
        return titleText.getText().toString();
    }
}
