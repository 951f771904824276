package com.elsavia.playduobao.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;

public class ConfirmDialog extends AbsAutoDialog {

	private String title;
	private CharSequence message;

	private Button confirmButton;
	private Button cancelButton;

	/**
	 * With no title, title stays null and onInitView acts on StringUtils.isEmpty(title).
	 */
	public ConfirmDialog(Context context, CharSequence message) {
		super(context);
		this.message = message;
		show();
	}

	public ConfirmDialog(Context context, String title, CharSequence message) {
		super(context);
		this.title = title;
		this.message = message;
		show();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_confirm, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);

		TextView titleView = view.findViewById(R.id.title_dialog);
		if (StringUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		((TextView) view.findViewById(R.id.content_dialog)).setText(message);

		confirmButton = view.findViewById(R.id.yes);
		cancelButton = view.findViewById(R.id.no);

		// By default both buttons only dismiss.
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Replaces the default listener, so dismissing becomes the caller's job. Call this after
	 * onInitView, because the button is null before it runs.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/**
	 * Same as setConfirmListener, but for the cancel button.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
