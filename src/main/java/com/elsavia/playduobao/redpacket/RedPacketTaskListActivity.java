/*
 * Screen that lists red-packet tasks through a DragListviewController, which loads pages of a
 * RedPacketTaskListAdapter into listContainer. onInitView connects the adapter and the controller
 * and adds a fixed header once. onResume asks for a refresh every time the screen comes back, and
 * the controller calls complete after each load.
 */
package com.elsavia.playduobao.redpacket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.redpacket.adapter.RedPacketTaskListAdapter;

public class RedPacketTaskListActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener {

    private DragListviewController dragController;
    private RedPacketTaskListAdapter adapter;
    private ViewGroup listContainer;

    private View headerView;

    public static void start(final Context context) {
        ActivityUtils.startActivity(context, RedPacketTaskListActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_red_packet_more_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_redpacket_task_list_layout;
    }

    @Override
    protected void onInitView(final View v) {
        listContainer = v.findViewById(R.id.list_container);
        dragController = new DragListviewController(this, false);

        adapter = new RedPacketTaskListAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        // Passing this activity as the listener sends complete(page) back here after each load.
        dragController.setLoadAdapter(adapter, this);
        dragController.setViewGroup(listContainer, false);

        headerView = getLayoutInflater().inflate(R.layout.include_redpacket_task_list_header_layout,
                null);
        // The header is added once, in onInitView, so repeated refreshes on resume do not stack
        // extra headers.
        dragController.addHeadView(headerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dragController.requestRefresh();
    }

    @Override
    public void complete(final int page) {
        // An empty adapter hides the whole container; this screen has no separate empty view.
        listContainer.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

}
