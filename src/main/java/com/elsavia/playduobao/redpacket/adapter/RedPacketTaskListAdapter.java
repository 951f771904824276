/*
 * Feeds LoadAdapter a paged list of red-packet tasks. onNewRequest builds the action for a page,
 * and createResponseListener routes success and other result codes to onSucceedInternal or
 * onErrorInternal, together with the request mode. buildPageFrom wraps each RedPacketTaskResponse
 * in a RedPacketTaskEntity. For tasks that show a countdown it also creates the CountdownView here
 * and stores it on the response, so RedPacketTaskController only has to attach it and start it.
 */
package com.elsavia.playduobao.redpacket.adapter;

import android.content.Context;
import android.os.SystemClock;

import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.redpacket.controller.RedPacketTaskController;
import com.elsavia.playduobao.redpacket.action.RedPacketTaskListAction;
import com.elsavia.playduobao.redpacket.entity.RedPacketTaskEntity;
import com.elsavia.playduobao.redpacket.response.RedPacketTaskListResponse;
import com.elsavia.playduobao.redpacket.response.RedPacketTaskResponse;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketTaskListAdapter extends LoadAdapter {

  public RedPacketTaskListAdapter(Context context) {
    super(context);
  }

  @Override
  public ResponseHandler<RedPacketTaskListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
    return new ResponseHandler<RedPacketTaskListResponse>() {

      @Override
      public void onSuccess(RedPacketTaskListResponse response, ApiResult rawData) {
        RedPacketTaskListAdapter.this.onSucceedInternal(response, rawData, mode);
      }

      @Override
      public void onResponse(RedPacketTaskListResponse response, ApiResult rawData, ResultCode resultCode) {
        RedPacketTaskListAdapter.this.onErrorInternal(response, rawData, resultCode, mode);
      }
    };
  }

  @Override
  public boolean isLastPage(AbsResponse response) {
    return checkLastPage((RedPacketTaskListResponse) response);
  }

  public boolean checkLastPage(RedPacketTaskListResponse response) {
    // A null list counts as the last page, as does any page shorter than the pageSize of 20, so
    // paging stops on a page of 0 to 19 items.
    return response.tasksList == null || response.tasksList.size() < 20;
  }

  @Override
  public ListItemController<RedPacketTaskEntity> onNewController() {
    return new RedPacketTaskController();
  }

  @Override
  public ApiRequest onNewRequest(int page) {
    return RedPacketTaskListAction.newInstance(page);
  }

  @Override
  public List buildPageFrom(AbsResponse response) {
    return toEntities((RedPacketTaskListResponse) response);
  }

  public List<RedPacketTaskEntity> toEntities(RedPacketTaskListResponse response) {
    List<RedPacketTaskEntity> entities = new ArrayList<RedPacketTaskEntity>();
    // A null or empty list yields an empty page instead of failing.
    if (null != response.tasksList && response.tasksList.size() > 0) {
      for (RedPacketTaskResponse resp : response.tasksList) {
        RedPacketTaskEntity entity = new RedPacketTaskEntity();
        if (resp.showCountdown == 1) {
          // Anchoring to elapsedRealtime at parse time makes the countdown run from when the page
          // arrived, not from when the row is first shown, and wall-clock changes do not move it.
          long now = SystemClock.elapsedRealtime();
          resp.countdownView = new CountdownView(mContext, true);
          // countdown is in seconds, so a value of 90 passes 90000 ms; the 1000L literal keeps the
          // product in long, so large values cannot overflow int.
          resp.countdownView.setTime(resp.countdown * 1000L, now);
        }


        entity.onParse(resp);
        entities.add(entity);
      }
    }
    return entities;
  }

}
