/*
 * Supplies LoadAdapter with what a paged red-packet list needs. onNewRequest builds the action for
 * a page, and the handler from createResponseListener sends success to onSucceedInternal and other
 * results to onErrorInternal, together with the request mode. buildPageFrom turns each
 * RedPacketResponse into a RedPacketEntity, and isLastPage decides whether more pages remain. Rows
 * are drawn by MyAllRedPacketItemController, which receives the entities.
 */
package com.elsavia.playduobao.redpacket.adapter;

import android.content.Context;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.redpacket.controller.MyAllRedPacketItemController;
import com.elsavia.playduobao.redpacket.action.MyAllRedPacketListAction;
import com.elsavia.playduobao.redpacket.entity.RedPacketEntity;
import com.elsavia.playduobao.redpacket.response.MyAllRedPacketListResponse;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

import java.util.ArrayList;
import java.util.List;

public class MyAllRedPacketListAdapter extends LoadAdapter{

    public MyAllRedPacketListAdapter(Context context) {
        super(context);
    }

    @Override
    public ResponseHandler<MyAllRedPacketListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
        return new ResponseHandler<MyAllRedPacketListResponse>() {

            @Override
            public void onSuccess(MyAllRedPacketListResponse response, ApiResult rawData) {
                MyAllRedPacketListAdapter.this.onSucceedInternal(response, rawData, mode);
            }

            @Override
            public void onResponse(MyAllRedPacketListResponse response, ApiResult rawData, ResultCode resultCode) {
                MyAllRedPacketListAdapter.this.onErrorInternal(response, rawData, resultCode, mode);
            }
        };
    }


    @Override
    public ApiRequest onNewRequest(int page) {
        return MyAllRedPacketListAction.newInstance(page);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return toEntities((MyAllRedPacketListResponse) response);
    }

    /**
     * Converts one response page in server order, making one entity per item through onParse;
     * redPacketList must be non-null, and an empty list gives an empty page.
     */
    public List<RedPacketEntity> toEntities(MyAllRedPacketListResponse response) {
        List<RedPacketEntity> entities = new ArrayList<RedPacketEntity>();

        for(RedPacketResponse resp: response.redPacketList){
            RedPacketEntity entity = new RedPacketEntity();
            entity.onParse(resp);
            entities.add(entity);
        }

        return entities;
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((MyAllRedPacketListResponse) response);
    }

    /**
     * The threshold 20 matches the action's pageSize: a page of 20 items means another page may
     * exist, and a page of 7 means this is the last; if the total is exactly 40, the third request
     * returns 0 items and ends paging.
     */
    public boolean checkLastPage(MyAllRedPacketListResponse response) {
        return response.redPacketList.size() < 20;
    }

    @Override
    public ListItemController<RedPacketEntity> onNewController() {
        return new MyAllRedPacketItemController();
    }

}
