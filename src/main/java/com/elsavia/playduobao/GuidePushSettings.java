/*
 * Stores two flags in AppConfig as numeric strings: a guide-shown flag that can only be set, and a
 * push preference whose stored value is inverted, with "0" meaning enabled.
 */
package com.elsavia.playduobao;

public class GuidePushSettings {

    public static boolean isGuideShown()  {
        // A missing key reads as "0", so this is false until markGuideShown(true); a stored value
        // that is not numeric makes parseInt throw.
        return Integer.parseInt((String) AppConfig.get("guide","0")) != 0;
    }

    public static void markGuideShown(boolean shown) {
        // Passing false leaves the stored flag as it is, so nothing here clears it.
        if (shown) {
            AppConfig.put("guide", "1");
        }
    }

    private static final String KEY_PUSH_STATE = "push_state";

    /**
     * 保存是否接受推送
     *
     * @param enabled 是否接受推送，true：接受，false：不接受
     */
    public static void setPushEnabled(boolean enabled) {
        // "0" is stored for enabled, so the missing-key default in isPushEnabled also means on.
        if (enabled) {
            AppConfig.put(KEY_PUSH_STATE, "0");
        } else {
            AppConfig.put(KEY_PUSH_STATE, "1");
        }
    }

    /**
     * 返回用户是否设置了接受推送，默认是接受，再设置还未设置过的情况下默认为接受状态
     */
    public static boolean isPushEnabled() {
        return Integer.parseInt((String) AppConfig.get(KEY_PUSH_STATE,"0")) == 0;
    }
}
