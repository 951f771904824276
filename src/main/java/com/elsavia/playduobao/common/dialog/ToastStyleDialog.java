package com.elsavia.playduobao.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.elsavia.playduobao.R;

/**
 * A dialog that dismisses itself after a fixed delay.
 */
public class ToastStyleDialog extends Dialog {

	private int delayMillis = 2000;
	private Handler handler = new Handler();
	private Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public ToastStyleDialog(Context context) {
		super(context, R.style.toast_style_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
		// Each show() replaces any pending dismiss with one 2000 ms later, on the thread that
		// created the dialog.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, delayMillis);
	}

}
