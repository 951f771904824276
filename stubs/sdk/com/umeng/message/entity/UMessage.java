/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message, read from its JSON form:
 * {"msg_id":"..","display_type":"notification"|"custom",
 *  "body":{"title","text","ticker","custom","builder_id","play_sound","play_vibrate","play_lights"},
 *  "extra":{"key":"value",...}}.
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;
    public Map<String, String> extra;

    private final JSONObject raw;

    /** Throws JSONException when msg_id or body is missing. */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.getString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        builder_id = body.optInt("builder_id", 0);
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<String, String>();
            for (Iterator<String> it = extraJson.keys(); it.hasNext(); ) {
                String key = it.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
