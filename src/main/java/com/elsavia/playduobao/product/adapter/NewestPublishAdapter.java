/*
 * Pages newest-published entries. While it parses each page, it attaches a running countdown view
 * to every entry whose status is 1 and openStatus is 2. Requests carry only the page number. The
 * item controller is given the adapter itself. Both outcomes of a request go to the base class's
 * internal handlers.
 */
package com.elsavia.playduobao.product.adapter;

import android.content.Context;
import android.os.SystemClock;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.product.action.NewestPublishAction;
import com.elsavia.playduobao.product.item.NewestPublishItemController;
import com.elsavia.playduobao.product.response.NewestPublishRespone;
import com.elsavia.playduobao.product.response.NewestRespone;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

import java.util.List;

public class NewestPublishAdapter extends LoadAdapter {

    @Override
    public boolean isLastPage(AbsResponse response) {
        return checkLastPage((NewestPublishRespone) response);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return parseList((NewestPublishRespone) response);
    }

    public NewestPublishAdapter(Context context){
        super(context);
    }

    @Override
    public ListItemController<NewestRespone> onNewController() {

        return new NewestPublishItemController(this);
    }

    public boolean checkLastPage(NewestPublishRespone resp) {
        // A null response, or a page with fewer than 20 entries, ends paging.
        return resp == null || resp.list.size() < 20;
    }

    public List<NewestRespone> parseList(NewestPublishRespone newestResponse) {
        // Read once, so every countdown started on this page counts from the same instant. The
        // clock is elapsed realtime, which does not change when the wall clock is changed.
        long time = SystemClock.elapsedRealtime();

        for (int i = 0; i < newestResponse.list.size(); i++){
            // Only entries that match both codes get a countdown view. Other entries are left as
            // they are.
            if ((newestResponse.list.get(i).status == 1) && (newestResponse.list.get(i).openStatus == 2)){
                CountdownView countdownView = new CountdownView(mContext);
                // The countdown is shown without an hour part.
                countdownView.setIsShowHour(false);
                newestResponse.list.get(i).countdownView = countdownView;
                // Starts from the entry's countdown value, measured from the shared page
                // timestamp.
                newestResponse.list.get(i).countdownView.start(newestResponse.list.get(i).countdown, time);
            }
        }
        // Returns the response's own list, changed in place, not a copy.
        return newestResponse.list;
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return NewestPublishAction.newInstance(page);
    }

    @Override
    public ResponseHandler<NewestPublishRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseHandler<NewestPublishRespone>() {
            @Override
            public void onSuccess(NewestPublishRespone response, ApiResult result) {
                NewestPublishAdapter.this.onSucceedInternal(response, result, reqMode);
            }

            @Override
            public void onResponse(NewestPublishRespone response, ApiResult result, ResultCode rc) {
                NewestPublishAdapter.this.onErrorInternal(response, result, rc, reqMode);
            }
        };
    }
}
