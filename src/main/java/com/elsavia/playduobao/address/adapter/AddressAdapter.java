/*
 * Feeds a loading list with the user's saved addresses: each load sends a MyAddressAction request,
 * takes the address list out of the AddressListResponse and builds an AddressItemController for
 * each row. The whole list comes back in one reply, so loading stops after the first page, and
 * replies go to the base adapter's success or error handling along with the request mode that
 * started the load.
 */
package com.elsavia.playduobao.address.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.address.action.MyAddressAction;
import com.elsavia.playduobao.address.response.AddressListResponse;
import com.elsavia.playduobao.address.response.AddressResponse;
import com.elsavia.playduobao.address.view.AddressItemController;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;

import java.util.List;

public class AddressAdapter extends LoadAdapter<AddressResponse, AddressListResponse> {

    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * The page number is ignored, so every load sends the same request.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return MyAddressAction.newInstance();
    }

    @Override
    public List<AddressResponse> buildPageFrom(AddressListResponse response) {
        return response.mList;
    }

    /**
     * Always true, so the base adapter never asks for a second page.
     */
    @Override
    public boolean isLastPage(AddressListResponse response) {
        return true;
    }

    @Override
    public ListItemController<AddressResponse> onNewController() {
        return new AddressItemController();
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
}
