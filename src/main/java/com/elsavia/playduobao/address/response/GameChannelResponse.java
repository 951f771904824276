/*
 * Maps a JSON gameChannel array of strings onto a list; GlobalResponse holds it under its game
 * key.
 */
package com.elsavia.playduobao.address.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

import java.util.List;

public class GameChannelResponse extends AbsResponse {
    @JsonKey(name = "gameChannel")
    public List<String> gameChannel;
}
