/*
 * Shows the attend records for one period as a list. start packs the period id into the launch
 * intent as text, readIntentData parses it back, and newAdapter hands it to the adapter behind the
 * inherited list screen.
 */
package com.elsavia.playduobao.product.ui;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListTitleActivity;
import com.elsavia.playduobao.product.adapter.AttendRecordAdapter;

public class AttendRecordActivity extends AbsListTitleActivity {

    private long periodId;

    /**
     * The id travels as a string extra under "periodId", and readIntentData parses that same key
     * with Long.parseLong, so both keys must change together.
     */
    public static void start(Activity context, long periodId) {
        ActivityUtils.startActivity(context, AttendRecordActivity.class, new Pair<>("periodId", String.valueOf(periodId)));
    }

    @Override
    protected void readIntentData() {
        periodId = Long.parseLong(getIntent().getStringExtra("periodId"));
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new AttendRecordAdapter(this, periodId);
    }

    @Override
    protected String titleName() {
        return getString(R.string.product_attend_title);
    }

    @Override
    protected View newContentView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    @Override
    protected void initDragListView() {
        super.initDragListView();
        // 20dp is converted to pixels for this screen's density. The first two padding values get
        // the full gap and half of it, so a density of 2.0 gives 40 and 20 pixels, and the last
        // two are zero.
        int gap = ScreenUtils.dpToPx(this, 20.0F);
        controller.setListViewPadding(gap, gap / 2, 0, 0);
    }
}
