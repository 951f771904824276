package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch: the platform's Switch, which shows its state and toggles on a tap;
 * setChecked, isChecked and setOnCheckedChangeListener come from CompoundButton.
 */
public class SwitchView extends Switch {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
