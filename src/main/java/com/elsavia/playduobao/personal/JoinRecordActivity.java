/*
 * Tabbed record screen for one user: the uid arrives as a string extra, is parsed into a static
 * field, and goes with info_type 0 to three list fragments in a ViewPager under a tab indicator;
 * the action icon opens the main screen at tab 0.
 */
package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleFragmentActivity;
import com.elsavia.playduobao.abs.ViewPagerAdapter;
import com.elsavia.playduobao.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class JoinRecordActivity extends AbsTitleFragmentActivity {

    /**
     * Static, so the value is shared by all instances and stays after this activity ends; the
     * latest readIntentData sets it.
     */
    public static int uid;

    public static void start(Activity activity, int uid) {
        // The uid travels as a string and is parsed back in readIntentData, e.g. 42 becomes "42"
        // and then 42 again.
        ActivityUtils.startActivity(activity, JoinRecordActivity.class, new Pair[]{new Pair("uid", String.valueOf(uid))});
    }

    private List<ViewPagerItem> viewPagerItems = new ArrayList<>();

    @Override
    protected void readIntentData() {
        // A missing or non-numeric extra makes parseInt throw, so the activity expects to be
        // launched through start.
        uid = Integer.parseInt(getIntent().getStringExtra("uid"));
    }

    @Override
    protected String titleName() {
        return getResources().getString(R.string.join_record_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_join_record_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        isShowActionIcon(true, R.drawable.btn_all_home);
        initViewPager();
    }

    private void initViewPager() {
        // Tabs are added before setList so the adapter gets all three, in the order total, in
        // progress, past.
        addTabItems();
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(viewPagerItems);
        Bundle bundle = new Bundle();
        // All tabs share this bundle; info_type 0 makes each fragment's customEmptyType return 1.
        bundle.putInt("info_type",0);
        bundle.putInt("uid", uid);
        pagerAdapter.setBundle(bundle);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        TabLinePageIndicator indicator = findViewById(R.id.join_indicator);
        indicator.setViewPager(pager);
    }

    private void addTabItems() {
        viewPagerItems.add(new ViewPagerItem(getString(R.string.join_record_in_total), JoinInTotalFragment.class));
        viewPagerItems.add(new ViewPagerItem(getString(R.string.join_record_in_going), JoinProgressFragment.class));
        viewPagerItems.add(new ViewPagerItem(getString(R.string.join_record_in_the_past), JoinDrawedFragment.class));
    }

    @Override
    protected void onActionButtonClicked() {
        MainActivity.startWithTab(this, 0);
    }
}
