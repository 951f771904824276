/*
 * A dialog that offers a jump to a web page, in a mode chosen by actionType. Mode 1 uses the
 * unbind title and any other value uses the retrieve-password title. Tapping the go button opens
 * WebViewActivity with that title and the URL for the mode, then dismisses the dialog. In mode 2
 * it also finishes the target when the target is a RetrievePasswordConfirmActivity. Values other
 * than 1 or 2 only dismiss.
 */
package com.elsavia.playduobao.login.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.login.RetrievePasswordConfirmActivity;

public class UnbindDialog extends AbsAutoDialog {
    private TextView goUnbindView;
    private TextView actionTextView;
    private int actionType;
    /**
     * Typed as Object and used only by the instanceof check in mode 2. Any other object passed
     * here is ignored.
     */
    private Object target;
    private String titleText;
    public UnbindDialog(Context context, int actionType, Object target) {
        super(context);
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_unbind, null);
    }

    @Override
    protected void onInitView(View rootView) {
        goUnbindView = rootView.findViewById(R.id.go_unbind);
        actionTextView = rootView.findViewById(R.id.action_txt);
        // type 1: unbind, any other type: retrieve password
        titleText = actionType == 1 ? mContext.getString(R.string.bind_unbind_title) : mContext.getString(R.string.retrieve_title);
        actionTextView.setText(titleText);
        setClickable(rootView, R.id.go_unbind);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_unbind://去解绑
                switch (actionType) {
                    case 1:
                        WebViewActivity.start(getContext(), titleText, "https://passport.accounts.example");
                        break;
                    case 2:
                        WebViewActivity.start(getContext(), titleText, "https://passport.accounts.example/recovery/index");
                        // Closes the confirm screen, so the web page replaces the in-app retrieval
                        // form instead of sitting on top of it.
                        if(target instanceof RetrievePasswordConfirmActivity){
                            ((RetrievePasswordConfirmActivity)target).finish();
                        }

                        break;
                }
                // Runs after every mode, including values that open nothing, so the dialog always
                // closes after a tap on the go button.
                dismiss();
                break;
        }
    }
}
