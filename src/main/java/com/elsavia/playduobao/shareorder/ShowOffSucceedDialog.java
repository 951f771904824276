/*
 * Success dialog that shows itself as soon as it is built. Its yes button dismisses it by default,
 * and setYesClickListener replaces that listener, so a custom listener has to call dismiss itself,
 * as CommitShowOffActivity does.
 */
package com.elsavia.playduobao.shareorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;

public class ShowOffSucceedDialog extends AbsAutoDialog {

    private Button yesButton;

    public ShowOffSucceedDialog(Context context) {
        super(context);
        // show() runs in the constructor, so callers never call it.
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_show_off_succeed_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        yesButton = view.findViewById(R.id.yes);
        // The default action is just dismissing the dialog.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setYesClickListener(View.OnClickListener listener) {
        // Replaces the default listener rather than adding to it.
        yesButton.setOnClickListener(listener);
    }
}
