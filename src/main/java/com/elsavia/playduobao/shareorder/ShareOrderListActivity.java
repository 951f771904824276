/*
 * Lists share posts through ShareOrderAdapter inside the base list screen. The product id from the
 * intent, and a mode derived from it, are passed to the adapter.
 */
package com.elsavia.playduobao.shareorder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListTitleActivity;
import com.elsavia.playduobao.shareorder.adapter.ShareOrderAdapter;

public class ShareOrderListActivity extends AbsListTitleActivity {

    private int productId;
    /**
     * Static, so every instance shares it; each readIntentData overwrites it before newAdapter
     * reads it.
     */
    private static int listMode = 0;

    public static void start(Context context, long productId) {
        ActivityUtils.startActivity(context, ShareOrderListActivity.class, new Pair<>("productId", String.valueOf(productId)));
    }

    @Override
    protected void readIntentData() {
        // Product id 0 selects mode 1; any other id selects mode 0.
        productId = Integer.parseInt(getIntent().getStringExtra("productId"));
        if (productId == 0) {
            listMode = 1;
        } else {
            listMode = 0;
        }
    }

    @Override
    protected String titleName() {
        return getString(R.string.share_order_title);
    }

    @Override
    protected View newContentView() {
        // An empty LinearLayout that fills its parent is the content view.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new ShareOrderAdapter(this, productId, listMode);
    }
}
