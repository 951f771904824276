/*
 * Lets the user pick one saved address as the shipping destination of an order, then commits that
 * pick. It reuses the address-manager layout but hides its add button. The new-address action
 * appears only while fewer than three addresses exist. Tapping a row reaches onAddressSelected
 * through the adapter, which records the id and marks that row. The footer's confirm button sends
 * orderId and selectedAddressId. On success, orderId and a status are handed back as the activity
 * result.
 */
package com.elsavia.playduobao.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.address.action.CommitShippingAction;
import com.elsavia.playduobao.address.adapter.AddressSelectorAdapter;
import com.elsavia.playduobao.address.response.AddressResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

public class AddressSelectorActivity extends AbsTitleActivity implements DragListviewController.ILoadAdapterListener,
        AddressSelectorAdapter.OnAddressSelectedListener {

    private ViewGroup listContainer;
    private DragListviewController dragController;
    private AddressSelectorAdapter adapter;
    /**
     * Parsed from the "order_id" string extra, which both start methods write with String.valueOf.
     */
    private int orderId;
    private View footerView;
    private ViewGroup emptyView;
    /**
     * Starts at 0 and is set only by onAddressSelected. commitShipping sends whatever value it
     * holds.
     */
    private int selectedAddressId;

    public static void start(Context context, int orderId) {
        ActivityUtils.startActivity(context, AddressSelectorActivity.class,
                new Pair<String, String>("order_id", String.valueOf(orderId)));
    }

    public static void startForResult(Activity activity, int requestCode, int orderId) {
        ActivityUtils.startForResult(activity, AddressSelectorActivity.class, requestCode,
                new Pair<String, String>("order_id", String.valueOf(orderId)));
    }
    @Override
    protected String titleName() {
        return getString(R.string.address_delivery);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_address_manager_layout;
    }

    @Override
    protected void readIntentData() {
        // The extra is carried as a string, so it is parsed back here; a non-numeric value throws
        // NumberFormatException.
        orderId = Integer.parseInt(getIntent().getStringExtra("order_id"));
    }

    @Override
    protected void onInitView(View view) {
        footerView = getLayoutInflater().inflate(R.layout.include_address_confirm_layout, null);
        emptyView = view.findViewById(R.id.empty);
        // The shared layout's add-address area is hidden here; adding goes through the title
        // action instead.
        view.findViewById(R.id.address_add_layout).setVisibility(View.GONE);
        listContainer = view.findViewById(R.id.list_container);
        dragController = new DragListviewController(this, false);
        // Single choice mode lets the list track one checked row at a time.
        dragController.getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        adapter = new AddressSelectorAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        adapter.setSelectionListener(this);
        dragController.setLoadAdapter(adapter, this);
        dragController.setViewGroup(listContainer, false);
        dragController.getListView().addFooterView(footerView);

        // The confirm button lives in the footer, not the main layout, so its click is wired on
        // footerView.
        setClickable(footerView, R.id.confirm);
    }

    @Override
    public void complete(int page) {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        listContainer.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        // The new-address action text shows only while fewer than 3 addresses are loaded, the same
        // limit the manager screen uses for its add footer.
        isShowActionText(adapter.getCount() < 3, getString(R.string.address_new));
    }

    @Override
    protected void onActionButtonClicked() {
        AddModifyAddressActivity.start(this);
    }

    /**
     * Rewrites isDefault on every loaded row so that only the chosen id is 1. For example, with
     * ids 4 and 7, picking 7 gives 4→0 and 7→1. The adapter then redraws the mark, and only this
     * local list is changed, not the server.
     */
    @Override
    public void onAddressSelected(int addressId) {
        this.selectedAddressId = addressId;
        for (AddressResponse address : adapter.getList()) {
            address.isDefault = address.id == addressId ? 1 : 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The confirm case is handled before super.onClick, the reverse of the order the other
        // screens use.
        switch (v.getId()) {
            case R.id.confirm:
                commitShipping();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume brings in an address just created through the title action.
        adapter.onRefresh();
    }

    private void commitShipping() {
        onNewRequest(RequestHelper.sendRequest(
                this,
                CommitShippingAction.newAddressInstance(orderId, selectedAddressId),
                new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ApiResult result) {
                        ToastUtils.showToast(AddressSelectorActivity.this, R.string.address_shipping_commit_succeed);

                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        // Reports the order as shipped to a physical address: the status is
                        // Object's ordinal, 1.
                        intent.putExtra("status", ShippingType.Object.ordinal());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                        if (response != null && !TextUtils.isEmpty(response.error)) {
                            ToastUtils.showToastText(AddressSelectorActivity.this, response.error);
                        } else {
                            ToastUtils.showToast(AddressSelectorActivity.this, R.string.address_shipping_commit_failed);
                        }
                    }
                }));
    }
}
