/*
 * Shows a dialog whose height is 80 percent of the screen height, inflates its layout and
 * registers clicks on its option, pay, stepper and close buttons. Every click goes to the
 * superclass handler first; of the ids handled here, only close acts, by dismissing the dialog.
 */
package com.elsavia.playduobao.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;

public class CalculateModeDialog extends AbsAutoDialog {
	public CalculateModeDialog(Context context) {
		super(context);
		
		Window window = getWindow();
		// Casting the context to Activity means the dialog must be built from an Activity context,
		// or the cast throws ClassCastException.
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: a display 1920 pixels tall gives a dialog height of 1536 pixels.
		lp.height = (int) (d.getHeight() * 0.8);
		window.setAttributes(lp);
	}
	
	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_calculate_mode_layout, null);
	}
	
	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		
        setClickable(view, R.id.select_one_btn, R.id.select_two_btn, R.id.select_three_btn,
        		R.id.select_four_btn, R.id.pay_action, R.id.close_btn, R.id.close_btn,
        		R.id.minus_btn, R.id.plus_btn);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;

		// All other ids get only the superclass handling.
		default:
			break;
		}
	}
}
