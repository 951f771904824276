/*
 * Builds the paged request for action code 9003, sending page and a fixed pageSize of 20 under
 * their JsonKey names; unlike the other two actions it does not call useEncrypt.
 */
package com.elsavia.playduobao.redpacket.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

public class RedPacketTaskListAction extends AbsAction {

  public static RedPacketTaskListAction newInstance(int page) {
    return new RedPacketTaskListAction(page);
  }

  private RedPacketTaskListAction(int page) {
    super(9003);
    this.page = page;
  }

  @JsonKey(name = "pageSize")
  public int pageSize = 20;
  @JsonKey(name = "page")
  public int page;
}
