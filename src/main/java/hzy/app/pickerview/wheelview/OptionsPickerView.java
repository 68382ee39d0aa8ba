/*
 * Fills one to three cascading NumberPicker wheels from nested string lists and reports the chosen
 * indexes. Wheel 1 always exists, wheel 2 only when options2 is given, and wheel 3 only when
 * options3 is given as well. The constructor fills wheel 1, then updateWheel2 fills wheel 2 and,
 * through updateWheel3, wheel 3 from the parents selected at that moment. Scrolling a wheel
 * refills every wheel below it from index 0. On confirm, returnData reports the three values,
 * using 0 for a missing wheel.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one option on up to three linked wheels: the second wheel lists the children of the
 * first wheel's option, the third those of the second's. Confirm hands back the three indexes.
 */
public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    /**
     * options2.get(i) holds the entries that wheel 2 shows while wheel 1 is on index i.
     */
    private final List<List<String>> options2;
    /**
     * options3.get(i).get(j) holds the entries that wheel 3 shows while wheel 1 is on i and wheel
     * 2 on j.
     */
    private final List<List<List<String>>> options3;
    private final NumberPicker wheel1;
    /**
     * Stays null without options2; updateWheel2 is then never called.
     */
    private NumberPicker wheel2;
    /**
     * Non-null only when options2 and options3 were both given, so updateWheel3 can read options3
     * whenever this wheel exists.
     */
    private NumberPicker wheel3;

    /**
     * options2 and options3 may be null for fewer wheels; selectN are the indexes shown first.
     */
    public OptionsPickerView(Context context, String title, int titleColorRes,
                             List<String> options1,
                             List<List<String>> options2,
                             List<List<List<String>>> options3,
                             int select1, int select2, int select3,
                             OnOptionsSelectListener listener) {
        super(context, title, titleColorRes);
        this.listener = listener;
        this.options2 = options2;
        this.options3 = options3;
        wheel1 = addWheel();
        // An empty options1 shows one blank entry, and wheel 1 then reports index 0.
        setValues(wheel1, options1.toArray(new String[0]), select1);
        if (options2 != null) {
            wheel2 = addWheel();
            // options3 without options2 adds no wheel and is never read.
            if (options3 != null) {
                wheel3 = addWheel();
            }
            // select2 and select3 apply only to this first fill; later cascades always start at 0.
            updateWheel2(select2, select3);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Indexes on the lower wheels belong to the old parent, so they restart at the
                    // first child.
                    updateWheel2(0, 0);
                }
            });
            if (wheel3 != null) {
                wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateWheel3(0);
                    }
                });
            }
        }
    }

    /**
     * Returns null instead of throwing when the index is out of range, e.g. when options2 is
     * shorter than options1; the child wheel then shows a single blank entry.
     */
    private static <T> T childAt(List<T> lists, int index) {
        return index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private void updateWheel2(int select2, int select3) {
        List<String> children = childAt(options2, wheel1.getValue());
        setValues(wheel2, children != null ? children.toArray(new String[0]) : new String[0], select2);
        // Must come after wheel 2 is refilled, because wheel 3's children depend on wheel 2's new
        // value.
        updateWheel3(select3);
    }

    private void updateWheel3(int select3) {
        if (wheel3 == null) {
            return;
        }
        List<List<String>> level2 = childAt(options3, wheel1.getValue());
        // A missing level at either depth leaves wheel 3 with a single blank entry, at index 0.
        List<String> children = level2 != null ? childAt(level2, wheel2.getValue()) : null;
        setValues(wheel3, children != null ? children.toArray(new String[0]) : new String[0], select3);
    }

    @Override
    void returnData(View v) {
        if (listener != null) {
            // The fourth index is always 0; a wheel that shows only the blank entry also reports
            // 0.
            listener.onOptionsSelect(wheel1.getValue(), wheel2 != null ? wheel2.getValue() : 0,
                    wheel3 != null ? wheel3.getValue() : 0, 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }
}
