/*
 * Lists the user's saved addresses in a DragListviewController backed by AddressAdapter. The list
 * is refreshed on every resume, so changes made in AddModifyAddressActivity appear on return.
 * After each load, complete switches between the empty view and the list. The add-address footer
 * is shown only while fewer than three addresses exist. The title action leaves for the first tab
 * of MainActivity.
 */
package com.elsavia.playduobao.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.address.adapter.AddressAdapter;

public class AddressManagerActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener {

    private ViewGroup listContainer;
    private DragListviewController dragController;
    private AddressAdapter adapter;
    private View footerView;
    private ViewGroup emptyView;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, AddressManagerActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_manager);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_address_manager_layout;
    }

    @Override
    protected void onInitView(View view) {
        // The layout's own address_add button and the footer's button both open
        // AddModifyAddressActivity in add mode.
        setClickable(view, R.id.address_add);
        isShowActionIcon(true, R.drawable.btn_all_home);

        footerView = getLayoutInflater().inflate(R.layout.include_address_add_layout, null);
        footerView.findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddModifyAddressActivity.start(AddressManagerActivity.this);
            }
        });

        emptyView = view.findViewById(R.id.empty);
        listContainer = view.findViewById(R.id.list_container);
        dragController = new DragListviewController(this, false);

        adapter = new AddressAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        dragController.setLoadAdapter(adapter, this);
        dragController.setViewGroup(listContainer,false);
        // The footer is attached after the controller has built its list view, because getListView
        // is used to reach it.
        dragController.getListView().addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_add:
                AddModifyAddressActivity.start(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only at creation, reloads the list after a child screen adds, edits
        // or deletes an address.
        dragController.requestRefresh();
    }

    @Override
    public void complete(int page) {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // With 0 to 2 addresses the add footer shows; at 3 or more it is hidden. For example, a
        // count of 3 gives GONE.
        footerView.setVisibility(adapter.getCount() < 3 ? View.VISIBLE : View.GONE);

        listContainer.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActionButtonClicked() {
        // The screen is finished before MainActivity is started on tab 0, so it is not left in the
        // back stack.
        finish();
        MainActivity.startWithTab(this, 0);
    }
}
