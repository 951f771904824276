/*
 * Maps a reply whose game object is parsed as a GameChannelResponse.
 */
package com.elsavia.playduobao.address.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class GlobalResponse extends AbsResponse {
    @JsonKey(name = "game")
    public GameChannelResponse game;
}
