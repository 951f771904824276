/*
 * Loads the user's addresses the same way as the plain address list, with one request returning
 * every address as a single page, but builds rows that let the user pick one. A listener given
 * through setSelectionListener is handed to each row controller when it is created, and rows call
 * it with the chosen address id.
 */
package com.elsavia.playduobao.address.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.address.action.MyAddressAction;
import com.elsavia.playduobao.address.response.AddressListResponse;
import com.elsavia.playduobao.address.response.AddressResponse;
import com.elsavia.playduobao.address.view.AddressSelectorItemController;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

import java.util.List;

public class AddressSelectorAdapter extends LoadAdapter<AddressResponse, AddressListResponse> {
    /**
     * Read only when a controller is built, so it must be set before the list creates its rows;
     * later changes do not reach controllers that already exist.
     */
    private OnAddressSelectedListener selectionListener;

    public AddressSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return MyAddressAction.newInstance();
    }

    @Override
    public List<AddressResponse> buildPageFrom(AddressListResponse response) {
        return response.mList;
    }

    @Override
    public boolean isLastPage(AddressListResponse response) {
        return true;
    }

    /**
     * Each new controller gets the current listener, which may still be null, in which case the
     * controller reports nothing.
     */
    @Override
    public ListItemController<AddressResponse> onNewController() {
        AddressSelectorItemController itemController = new AddressSelectorItemController();
        itemController.setListener(selectionListener);
        return itemController;
    }

    public void setSelectionListener(OnAddressSelectedListener listener) {
        selectionListener = listener;
    }

    @Override
    public ResponseHandler<AddressListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response, ApiResult apiResult) {
                onSucceedInternal(response, apiResult, reqMode);
            }

            @Override
            public void onResponse(AddressListResponse response, ApiResult apiResult, ResultCode resultCode) {
                onErrorInternal(response, apiResult, resultCode, reqMode);
            }
        };
    }

    /**
     * Receives the id field of the address whose check box was turned on.
     */
    public static interface OnAddressSelectedListener {
        void onAddressSelected(int addressId);
    }
}
