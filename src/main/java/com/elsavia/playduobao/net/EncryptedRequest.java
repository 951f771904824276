package com.elsavia.playduobao.net;

import android.content.Context;

import cn.bd.aide.lib.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The packet posted for one request: a UTF-8 JSON object
 * {"action":id,"encrypt":type,"token":"...","time":ms,"params":{name:value,...}}, where params
 * holds each non-null JsonKey field of the action under its wire name (JsonUtil.toJson).
 */
public class EncryptedRequest {

    private final String url;
    private final JSONObject packet;

    private EncryptedRequest(String url, JSONObject packet) {
        this.url = url;
        this.packet = packet;
    }

    public static EncryptedRequest create(Context context, ApiRequest request, byte[] token) {
        try {
            // The action's JsonKey fields under their wire names; null fields are left out.
            JSONObject params = new JSONObject(JsonUtil.toJson(request));

            JSONObject packet = new JSONObject();
            packet.put("action", request.mAction);
            packet.put("encrypt", request.getEncryptType());
            // The token bytes were made with the platform default charset, so they are read back
            // with it.
            packet.put("token", new String(token));
            packet.put("time", System.currentTimeMillis());
            packet.put("params", params);
            return new EncryptedRequest(request.getRequestUrl(), packet);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public byte[] toBytes() {
        try {
            return packet.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return packet.toString();
    }
}
