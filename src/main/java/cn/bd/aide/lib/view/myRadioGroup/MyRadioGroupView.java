/*
 * Keeps radio buttons nested anywhere under this layout mutually exclusive. bind walks the view
 * tree and attaches one shared listener to each RadioButton; when a button becomes checked, the
 * listener calls check, which records its id and walks the tree again through setChecked to
 * uncheck the rest. checkedId holds the selection, starting from the first checked button found at
 * inflation.
 */
package cn.bd.aide.lib.view.myRadioGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth (in rows of a grid, say): at most one of
 * them is checked.
 */
public class MyRadioGroupView extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * True while setChecked walks the tree, so the listener ignores the check changes this class
     * makes itself and does not re-enter check.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (updating) {
                return;
            }
            if (isChecked) {
                check(button.getId());
            } else if (button.getId() == checkedId) {
                checkedId = View.NO_ID;
            }
        }
    };

    public MyRadioGroupView(Context context) {
        super(context);
    }

    public MyRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    /** Checks the button with id and unchecks the others. */
    public void check(int id) {
        // Binding again picks up buttons added after inflation; setting the listener a second time
        // just replaces it.
        bind(this);
        checkedId = id;
        updating = true;
        setChecked(this, id);
        updating = false;
    }

    public void clearCheck() {
        // NO_ID matches no button in setChecked, so every button ends up unchecked.
        check(View.NO_ID);
    }

    /** The checked button's id, or -1 (View.NO_ID) when none is. */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                // Only the first checked button in tree order is adopted as the selection.
                if (button.isChecked() && checkedId == View.NO_ID) {
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(id != View.NO_ID && child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }
}
