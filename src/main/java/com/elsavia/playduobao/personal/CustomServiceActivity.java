/*
 * Titled screen that shows a fixed layout under the custom-service title; onInitView does nothing,
 * so the layout works with no code wiring.
 */
package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

public class CustomServiceActivity extends AbsTitleActivity {

    public static void start(Activity context){
        // An empty Pair array means the launching intent carries no extras.
        ActivityUtils.startActivity(context, CustomServiceActivity.class, new Pair[0]);
    }
    @Override
    protected String titleName() {
        return getString(R.string.personal_custom_service);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_custom_service_activity;
    }

    @Override
    protected void onInitView(View contentView) {

    }
}
