/*
 * Inflates the header layout into itself, keeps its six child views, and sends taps on the back
 * image and the back text to the hosting activity's onBackPressed. The activity is found by
 * unwrapping the view's context. When the parent does not fix the height, onMeasure forces it to
 * the views_header_height dimension. Screens reach the children through the getters to set their
 * text, visibility and listeners.
 */
package hzy.app.networklibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hzy.app.networklibrary.R;

/**
 * The title bar of the screens: a back button that finishes the activity, a centred title and,
 * on the right, an action text (fabiaoText), an edit image (bianjiImg) and a more image (moreImg),
 * hidden until a screen shows them.
 */
public class LayoutHeader extends FrameLayout {

    private final ImageView backImg;
    private final TextViewApp backText;
    private final TextViewApp titleText;
    private final TextViewApp fabiaoText;
    private final ImageView bianjiImg;
    private final ImageView moreImg;

    public LayoutHeader(Context context) {
        this(context, null);
    }

    public LayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_layout_header, this);
        backImg = findViewById(R.id.back_img_header);
        backText = findViewById(R.id.back_text_header);
        titleText = findViewById(R.id.title_text_header);
        fabiaoText = findViewById(R.id.fabiao_text_header);
        bianjiImg = findViewById(R.id.bianji_img_header);
        moreImg = findViewById(R.id.more_img_header);
        // The same listener serves both the back image and the back text.
        OnClickListener backListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // getActivity gives null when no activity wraps the context, and then a tap does
                // nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        };
        backImg.setOnClickListener(backListener);
        backText.setOnClickListener(backListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content arrives as AT_MOST or UNSPECIFIED and is replaced by the exact dimension,
        // while a fixed height from the parent stays as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.views_header_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Views are often inflated with a themed wrapper around the activity, so the loop walks
        // getBaseContext until it reaches an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        // Gives an empty string when no title has been set.
        return titleText.getText().toString();
    }

    /**
     * Dark title, action text and back arrow, for a header over a light background.
     */
    public void setBlackFont() {
        int black = ContextCompat.getColor(getContext(), R.color.black);
        titleText.setTextColor(black);
        fabiaoText.setTextColor(black);
        backText.setTextColor(black);
        // Switches the back and more icons to their dark drawables, to match the black text.
        backImg.setImageResource(R.drawable.ic_back);
        moreImg.setImageResource(R.drawable.ic_more_title);
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public TextViewApp getBackText() {
        return backText;
    }

    public TextViewApp getFabiaoText() {
        return fabiaoText;
    }

    public ImageView getBianjiImg() {
        return bianjiImg;
    }

    public ImageView getMoreImg() {
        return moreImg;
    }
}
