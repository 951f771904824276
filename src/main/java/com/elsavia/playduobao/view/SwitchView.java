package com.elsavia.playduobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch. A tap toggles it; setChecked, isChecked and setOnCheckedChangeListener come
 * from CompoundButton.
 */
public class SwitchView extends CompoundButton {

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
