/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves.
 * Own code written from the app's calls; only the members the app uses.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Push registration state of the app: enabled or not, the handlers, the intent service class
 * and the aliases. No push server is reached; deliver(json) plays a message arriving.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;
    private boolean enabled;
    private boolean appStarted;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<? extends UmengBaseIntentService> pushIntentServiceClass;
    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
        this.pushIntentServiceClass = cls;
    }

    public Class<? extends UmengBaseIntentService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /** Maps alias of the given type to this device. */
    public boolean addAlias(String alias, String type) {
        aliases.put(type, alias);
        return true;
    }

    /** Removes alias of type; false when that alias was not set. */
    public boolean removeAlias(String alias, String type) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }

    /** The alias set for type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    /**
     * Plays a push message arriving: while enabled, starts the registered intent service with
     * the message JSON (see UMessage) in the extra "body". Returns false when the message is
     * not delivered (push disabled or no service class set).
     */
    public boolean deliver(String messageJson) {
        if (!enabled || pushIntentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, pushIntentServiceClass);
        intent.putExtra(UmengBaseIntentService.EXTRA_BODY, messageJson);
        context.startService(intent);
        return true;
    }
}
