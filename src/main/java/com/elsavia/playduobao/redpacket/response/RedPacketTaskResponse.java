/*
 * Task record whose annotated fields are filled from JSON by @JsonKey, with one extra field that
 * holds a CountdownView for the UI.
 */
package com.elsavia.playduobao.redpacket.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

public class RedPacketTaskResponse extends AbsResponse {
    @JsonKey(name = "taskId")
    public int taskId;

    @JsonKey(name = "tagId")
    public int tagId;

    @JsonKey(name = "appUrlType")
    public int appUrlType;

    @JsonKey(name = "appUrlId")
    public String appUrlId;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "description")
    public String description;

    @JsonKey(name = "appTitle")
    public String appTitle;

    @JsonKey(name = "appDesc")
    public String appDesc;

    /**
     * redIds is kept as a single String exactly as received, not as a parsed list of ids.
     */
    @JsonKey(name = "redIds")
    public String redIds;

    @JsonKey(name = "startTime")
    public long startTime;

    /**
     * Filled from the expireTime key even though the Java field is named endTime.
     */
    @JsonKey(name = "expireTime")
    public long endTime;

    @JsonKey(name = "showFinish")
    public int showFinish;

    @JsonKey(name = "showUnlimint")
    public int showUnlimint;

    @JsonKey(name = "showCountdown")
    public int showCountdown;

    @JsonKey(name = "countdown")
    public long countdown;

    public CountdownView countdownView;

    @JsonKey(name = "periodtype")
    public int periodtype;
}
