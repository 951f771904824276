package com.elsavia.playduobao.net;

import cn.bd.aide.lib.json.JsonKey;

/**
 * The reply envelope. data keeps the raw JSON of the reply's data object, which HttpRequestTask
 * then binds into the handler's response type.
 */
public class ServerReply {

    @JsonKey(name = "data")
    public String data;

    @JsonKey(name = "hasRed")
    public int hasRed;

    @JsonKey(name = "hasWin")
    public int hasWin;

    @JsonKey(name = "useWinNotice")
    public int useWinNotice;

    @JsonKey(name = "errorMessage")
    public String errorMessage;

    public ServerReply() {
    }
}
