/*
 * Shows the newest published items in a drag list with pull to refresh and load more. The list
 * listener forwards both gestures to the adapter. The adapter reports back through
 * ListViewCallback, which stops the matching indicator and turns load more on or off depending on
 * whether more pages exist. onInitView ends by requesting the first refresh.
 */
package com.elsavia.playduobao.product.ui;

import android.view.View;

import cn.bd.aide.lib.view.listview.ListViewListener;
import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleFragment;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.product.adapter.NewestPublishAdapter;

public class NewestPublishFragment extends AbsTitleFragment {
    private DragListview listView;
    private NewestPublishAdapter adapter;

    @Override
    protected String titleName() {
        return getString(R.string.newest_publish_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.fragment_newest_publish_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        //=====================actionbar==================
        isShowBackButton(false);
        //=====================view ============================
        listView = contentView.findViewById(R.id.newest_gv);
        listView.setPullRefreshEnable(true);
        // The listener reads the adapter field, which is assigned below. The anonymous methods
        // read the field only when the list calls them, so they see whatever it holds at that
        // moment.
        listView.setListViewListener(new ListViewListener() {

            @Override
            public void onRefresh() {
                adapter.onRefresh();

            }

            @Override
            public void onLoadMore() {
                adapter.onLoadMore();
            }
        });

        //=================init adapter============================
        adapter = new NewestPublishAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setNewRequestHandleCallback(this);
        adapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

            @Override
            public void onPostRequest(ReqMode reqMode) {
                // Any mode other than onRefresh is treated as load more and stops that indicator.
                if (reqMode == ReqMode.onRefresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onNotLastPage(ReqMode reqMode) {
                // Load more is switched on after a page that is not the last and off after the
                // last one, so the footer follows the latest page loaded.
                listView.setPullLoadEnable(true);
            }

            @Override
            public void onLastPage(ReqMode reqMode) {
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onError(ReqMode reqMode, String errorMsg) {

            }
        });

        listView.setAdapter(adapter);
        // Requests the first page, and onPostRequest then stops the refresh indicator when it
        // completes.
        adapter.onRefresh();

    }
}
