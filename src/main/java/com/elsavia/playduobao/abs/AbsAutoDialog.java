/*
 * Dialog base whose window, each time it is shown, is sized to the screen width minus the
 * dialog_frame_interval_width dimension and to its content's height. Content creation comes from
 * AbsDialog's onCreate, which calls the subclass's onInflateView.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.playduobao.R;

/**
 * 宽度为屏幕宽度减去边距的对话框
 */
public abstract class AbsAutoDialog extends AbsDialog implements View.OnClickListener {

    protected Context mContext;

    public AbsAutoDialog(Context context) {
        super(context, R.style.transparent_dialog_style);
        mContext = context;
    }

    public AbsAutoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onInitView(View content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), once the window exists, and written back
        // with setAttributes. For example, a 1080 px wide screen and a 60 px dimension give a 1020
        // px dialog; the float difference is truncated to int.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dialog_frame_interval_width)); //dialog宽度为屏幕宽度减去边距
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setClickable(View v, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            View view = v.findViewById(ids[i]);
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    protected abstract View onInflateView(LayoutInflater inflater);
}
