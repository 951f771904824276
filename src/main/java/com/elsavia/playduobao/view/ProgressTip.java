package com.elsavia.playduobao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsDialog;

/**
 * A spinner shown over the screen while a request or a job runs: show() puts it up, dismiss()
 * takes it down.
 */
public class ProgressTip extends AbsDialog {

    public ProgressTip(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_progress_tip, null);
    }
}
