/*
 * Shows the past-lottery list for one product under the product_past_lottery_information title.
 * The product id arrives as a string extra, is parsed in readIntentData, and is handed to
 * ToTheLotteryAdapter, while the base list activity hosts the list in the container returned by
 * newContentView.
 */
package com.elsavia.playduobao.product.ui;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListTitleActivity;
import com.elsavia.playduobao.product.adapter.ToTheLotteryAdapter;

/**
 * 往期揭晓
 */
public class ToTheLotteryActivity extends AbsListTitleActivity {

    private int productId;                             // 产品ID

    /**
     * The id is sent as the string extra productId.
     */
    public static void start(Activity context, long productId) {
        ActivityUtils.startActivity(context, ToTheLotteryActivity.class, new Pair<String, String>("productId", String.valueOf(productId)));
    }

    @Override
    protected void readIntentData() {
        // Throws NumberFormatException if the extra is missing or not numeric.
        productId = Integer.parseInt(getIntent().getStringExtra("productId"));
    }

    @Override
    protected AbsAdapter newAdapter() {
        // productId is the only value this screen gives the adapter.
        return new ToTheLotteryAdapter(this, productId);
    }

    @Override
    protected String titleName() {
        return getString(R.string.product_past_lottery_information);
    }

    /**
     * An empty full-size LinearLayout that has no children of its own.
     */
    @Override
    protected View newContentView() {
        LinearLayout listLayout = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listLayout.setLayoutParams(param);
        return listLayout;
    }

}
