/*
 * Web page screen that gets its title and url as extras and adds a text action in the bar that
 * opens the calculation mode dialog.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.product.dialog.CalculateModeDialog;

public class CalculateDetailActivity extends WebViewActivity {
    public static void start(Context context, String title, String url) {
        ActivityUtils.startActivity(context, CalculateDetailActivity.class, new Pair<>("title", title),
                new Pair<>("url", url));
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        isShowActionText(true, getString(R.string.caculate_mode));
    }


    @Override
    protected void onActionButtonClicked() {
        // Each tap builds a new dialog instead of reusing one.
        new CalculateModeDialog(this).show();
    }
}
