/*
 * First step of password retrieval: a titled screen whose only action is a next button that opens
 * RetrievePasswordConfirmActivity. titleName and resContentViewId give the base class its title
 * text and layout, and onInitView connects the button to onClick.
 */
package com.elsavia.playduobao.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

public class RetrievePasswordActivity extends AbsTitleActivity{

    private TextView nextBtn;

    public static void start(Activity act) {
        ActivityUtils.startActivity(act, RetrievePasswordActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.retrieve_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_retrieve_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        nextBtn = rootView.findViewById(R.id.next_btn);
        // Registering this activity as the listener is what sends taps on the button to onClick
        // below.
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the next button's id is handled, and it starts the confirm step.
        switch (v.getId()){
            case R.id.next_btn://下一步
                RetrievePasswordConfirmActivity.start(this);
                break;
        }
    }
}
