/*
 * Dialog base that builds its content in onCreate. The subclass inflates a view with
 * onInflateView, using an inflater on mContext; onInitView wires it up, and only then is it set as
 * the content. Without a theme argument it uses transparent_dialog_style.
 */
package com.elsavia.playduobao.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.playduobao.R;

public abstract class AbsDialog extends Dialog implements View.OnClickListener {
    
    protected Context mContext;

    /**
     * <b>Function:</b> 构造方法
     * 
     * @param context
     */
    public AbsDialog(Context context) {
        super(context, R.style.transparent_dialog_style);
        mContext = context;
    }

    public AbsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected void onInitView(View content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = onInflateView(LayoutInflater.from(mContext));
        // Runs before setContentView, so setup such as setClickable on the content is finished
        // before the view is attached.
        onInitView(view);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismiss is called after the default back handling, so the dialog closes whether or not
        // it is cancelable.
        this.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets this dialog as the click listener for each id found under v; missing ids are skipped.
     */
    protected void setClickable(View v, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            View view = v.findViewById(ids[i]);
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    protected abstract View onInflateView(LayoutInflater inflater);
}
