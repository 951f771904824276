/*
 * Screen that lists red packets through a DragListviewController, which loads pages of a
 * MyAllRedPacketListAdapter into listContainer. onInitView connects the adapter and the controller
 * once, and onResume asks for a refresh each time the screen comes back to the front. The
 * controller calls complete after each load, so the activity can switch between the list and the
 * empty view and fill a header from the page-1 response. The btn_go button opens
 * RedPacketTaskListActivity.
 */
package com.elsavia.playduobao.redpacket;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.redpacket.adapter.MyAllRedPacketListAdapter;
import com.elsavia.playduobao.redpacket.response.MyAllRedPacketListResponse;

public class MyAllRedPacketListActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener {

    private DragListviewController dragController;
    private MyAllRedPacketListAdapter adapter;
    private ViewGroup listContainer;

    private ViewGroup emptyView;

    private View headerView;

    /**
     * Stays false until the first page-1 load that has a response, then stays true for the life of
     * this instance.
     */
    private boolean headerAdded = false;

    public static void start(final Context context) {
        ActivityUtils.startActivity(context, MyAllRedPacketListActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_red_packet_my_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_my_all_redpacket_list_layout;
    }

    @Override
    protected void onInitView(final View v) {
        emptyView = v.findViewById(R.id.empty);

        listContainer = v.findViewById(R.id.list_container);
        dragController = new DragListviewController(this, false);

        adapter = new MyAllRedPacketListAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        // Passing this activity as the load listener is what sends complete(page) back here after
        // each load.
        dragController.setLoadAdapter(adapter, this);
        dragController.setViewGroup(listContainer, false);

        this.setClickable(this, R.id.btn_go);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_go:
                RedPacketTaskListActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list refreshes on every resume, not only at creation, so it reloads after the user
        // returns from RedPacketTaskListActivity or any other screen.
        dragController.requestRefresh();
    }

    @Override
    public void complete(final int page) {
        // The empty view replaces the list whenever the adapter has no rows, after every load
        // whatever the page.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        listContainer.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);

        // complete runs after every refresh; the header is inflated and added only once per
        // activity instance, and its count text is set from each load.
        if (page == 1 && adapter.getResponse() != null) {
            if (!headerAdded) {
                // 添加头部视图
                headerView = getLayoutInflater().inflate(R.layout.include_my_all_redpacket_list_header_layout, null);
                dragController.addHeadView(headerView);
                headerAdded = true;
            }

            // Only page-1 loads update this text; a page-2 load keeps the count from the last
            // page-1 response.
            TextView headerTitleText = headerView.findViewById(R.id.tv_header_title);
            // The string resource is a format with one argument and may contain HTML, which
            // fromHtml turns into styled text; for example, a vaildCount of 3 is put into the
            // format before parsing.
            headerTitleText.setText(Html.fromHtml(String.format(getString(R.string.text_red_packet_soon_expired_count),
                    ((MyAllRedPacketListResponse) adapter.getResponse()).vaildCount)));
        }

    }
}
