package com.elsavia.playduobao.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;

public class AlertDialog extends AbsAutoDialog {
	private String title;
	private String content;
	private boolean cancelable;

	private Button confirmButton;

	/**
	 * The fields are set before show() because onInitView reads them.
	 */
	public AlertDialog(Context context, String title, String content,
			boolean cancelable) {
		super(context);
		this.title = title;
		this.content = content;
		this.cancelable = cancelable;
		show();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_alert, null);
	}

	@Override
	public void onBackPressed() {
		// When cancelable is false, the back key is ignored.
		if (cancelable) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		((TextView) view.findViewById(R.id.title_dialog)).setText(title);
		((TextView) view.findViewById(R.id.content_dialog)).setText(content);

		// No click listener is set here. The button does nothing until setConfirmListener is
		// called.
		confirmButton = view.findViewById(R.id.yes);
	}

	/**
	 * Needs onInitView to have run first; until then confirmButton is null.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
