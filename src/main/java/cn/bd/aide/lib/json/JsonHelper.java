package cn.bd.aide.lib.json;

/**
 * Serialising entry kept for its caller; the binding itself is JsonUtil's.
 */
public class JsonHelper {

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }
}
