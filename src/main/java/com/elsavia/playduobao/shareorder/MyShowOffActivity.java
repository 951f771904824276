/*
 * Shows the user's own show-off posts by hosting a ShowOffListFragment with no arguments, and
 * offers a title-bar icon that goes back to the main screen's first tab.
 */
package com.elsavia.playduobao.shareorder;

import android.content.Context;
import android.view.View;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleFragmentActivity;

public class MyShowOffActivity extends AbsTitleFragmentActivity {

    public static void start(Context context) {
        ActivityUtils.startActivity(context, MyShowOffActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_show_off);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View view) {
        isShowActionIcon(true, R.drawable.btn_all_home);
        // No arguments are set, so the fragment runs with uid 0 and infoType 0, which means no
        // header spacer and the non-1 list controller.
        ShowOffListFragment fragment = new ShowOffListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment,
                ShowOffListFragment.class.getSimpleName()).commit();
    }

    @Override
    protected void onActionButtonClicked() {
        // Finishes this screen, then opens the main activity on tab 0.
        finish();
        MainActivity.startWithTab(this, 0);
    }
}
