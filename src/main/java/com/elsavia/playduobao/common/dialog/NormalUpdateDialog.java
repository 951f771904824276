package com.elsavia.playduobao.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;

/**
 * The fields are set before show() because onInitView reads them.
 */
public class NormalUpdateDialog extends AbsAutoDialog {
	private String title;
	private String content;
	private String info;

	private Button confirmButton;
	private Button cancelButton;

	public NormalUpdateDialog(Context context, String title, String content,
			String info) {
		super(context);
		this.title = title;
		this.content = content;
		this.info = info;
		show();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_normal_update, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		((TextView) view.findViewById(R.id.title_dialog)).setText(title);
		((TextView) view.findViewById(R.id.content_dialog)).setText(content);

		ScrollView infoScroll = view.findViewById(R.id.sv_info);
		// The info section is shown only when StringUtils.isEmpty(info) is false.
		if (!StringUtils.isEmpty(info)) {
			infoScroll.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.info_dialog)).setText(info);
		} else {
			infoScroll.setVisibility(View.GONE);
		}

		// No listeners are set here. The buttons do nothing until the setters are called.
		confirmButton = view.findViewById(R.id.yes);
		cancelButton = view.findViewById(R.id.no);
	}

	/**
	 * Like every setter below, this needs onInitView to have run first; until then the buttons are
	 * null.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}
}
