/*
 * Provides the dialog that the picker subclasses share. The constructor inflates
 * picker_dialog_view, wires cancel and confirm, and docks the window full width at the bottom.
 * Subclasses then call addWheel once per wheel, in left-to-right order, and fill each wheel with
 * setValues. Confirm calls the subclass's returnData before it dismisses the dialog, so the wheels
 * still hold the choice; cancel dismisses without calling it. show and setOnDismissListener act on
 * that one dialog.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * A dialog at the bottom of the screen: cancel, a title and confirm over a row of wheels
 * (NumberPicker). Confirm hands the choice to the subclass's listener, then closes the dialog.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final Dialog dialog;
    /**
     * Row inside the inflated layout that holds the wheels; addWheel appends to it.
     */
    protected final LinearLayout wheelLayout;

    BasePickerView(Context context, String title, int titleColorRes) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.picker_dialog_view, null);
        wheelLayout = view.findViewById(R.id.picker_wheels);
        TextView titleText = view.findViewById(R.id.picker_title);
        titleText.setText(title);
        // A titleColorRes of 0 keeps the title color the layout already gives.
        if (titleColorRes != 0) {
            titleText.setTextColor(ContextCompat.getColor(context, titleColorRes));
        }
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the platform rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as the content, which together with the bottom gravity
            // makes a bottom sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheels before dismiss, while the dialog still shows the confirmed
                // values.
                returnData(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Called only from the confirm button with the clicked view.
     */
    abstract void returnData(View v);

    NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus and opening the keyboard, so
        // values can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap by default; a subclass may turn it on after filling the values.
        picker.setWrapSelectorWheel(false);
        // Zero width with weight 1 shares the row equally, so three wheels each get a third.
        wheelLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Shows values on the wheel and selects index, kept inside the values.
     */
    static void setValues(NumberPicker picker, String[] values, int index) {
        // Clearing the labels first means the old, possibly shorter, array is never read against
        // the new range while min and max change.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(values.length - 1, 0));
        // A wheel cannot be empty, so an empty list shows one blank entry at index 0.
        picker.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        // Clamps the index, e.g. 7 with three values selects 2, and -1 selects 0; with no values
        // min(index, -1) is -1 and the result is 0.
        picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
    }

    public void show() {
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
