/*
 * Application object that sets up push messaging, exposes itself through a static instance and
 * holds app-wide state: the database helper, cart items, session token, red packet data, and the
 * guide and main-screen flags. onCreate registers the push handlers, runs the base setup,
 * publishes the instance, initializes AppConfig and reads the saved guide flags from it. The guide
 * counts as done only when the stored flag is true and the stored version equals 1, and
 * markGuideDone sets and persists both values.
 */
package com.elsavia.playduobao;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.bd.aide.lib.app.AbsApplication;

import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.database.DBHelper;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;
import com.elsavia.playduobao.view.guide.GuideHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.LinkedHashMap;
import java.util.List;

public class AppContext extends AbsApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static AppContext instance = null;

    private GuideHelper guideHelper;

    private boolean appLoaded = false;

    private PushAgent pushAgent;
    private static boolean guideShown = false;
    /**
     * Compared with 1 in isGuideDone; a stored version of 0 means the guide is not done, even when
     * guide_isguide is true.
     */
    private static int guideVersion = 0;
    private DBHelper dbHelper = null;
    private LinkedHashMap<String, CartProduct> cartItems;
    private String sessionToken = "";
    private List<RedPacketResponse> redPackets;
    private RedPacketResponse redPacket;
    /**
     * Static and held only in memory, so it starts false in each process. The splash screen reads
     * it to decide whether the default page must open before the queued pages.
     */
    private static boolean mainLoaded = false;


    public static String appQuery = "app=baibaoxiang";

    @Override
    public void onCreate() {
        // The push handlers are registered before super.onCreate runs the base application setup.
        initPush();
        super.onCreate();
        AppContext.instance = this;
        new AppConfig(this);
        // The casts hold because the defaults are Boolean and Integer, so AppConfig reads the
        // values with getBoolean and getInt and returns those types.
        guideShown = (Boolean) AppConfig.get("guide_isguide", false);
        guideVersion = (Integer) AppConfig.get("guide_version", 0);
    }

    @Override
    protected void initDatabase() {
        // Until this runs, getDbHelper returns null.
        dbHelper = createDbHelper();
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, final UMessage message) {
                Notification notification;
                // builder_id 1 selects a custom layout filled with the message title, the text and
                // both icons; any other id uses the push library's default notification.
                switch (message.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        builder.setSmallIcon(getSmallIconId(context, message));
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                        myNotificationView.setTextViewText(R.id.notification_title, message.title);
                        myNotificationView.setTextViewText(R.id.notification_text, message.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));
                        builder.setContent(myNotificationView);
                        notification = builder.build();
                        notification.contentView = myNotificationView;
                        break;
                    default:
                        notification = super.getNotification(context, message);
                        break;
                }
                return notification;
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage message) {

                // Posted to a Handler on the main looper, so the click tracking and the Toast of
                // message.custom run on the main thread.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
                        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
                    }
                });

            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom notification actions only show the message's custom text; no screen is
                // opened.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public GuideHelper getGuideHelper() {
        return guideHelper;
    }

    public void setGuideHelper(GuideHelper guideHelper) {
        this.guideHelper = guideHelper;
    }

    public boolean isAppLoaded() {
        return appLoaded;
    }

    public void setAppLoaded(boolean appLoaded) {
        this.appLoaded = appLoaded;
    }

    public static boolean isMainLoaded() {
        return mainLoaded;
    }

    /**
     * Clearing the flag removes the push alias. Setting it does not add one here.
     */
    public static void setMainLoaded(boolean mainLoaded) {
        AppContext.mainLoaded = mainLoaded;
        if (!mainLoaded) {
            AccountManager.getInstance().removePushAlias();
        }
    }

    public LinkedHashMap<String, CartProduct> getCartItems() {
        return cartItems;
    }

    public void setCartItems(LinkedHashMap<String, CartProduct> cartItems) {
        this.cartItems = cartItems;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public List<RedPacketResponse> getRedPackets() {
        return redPackets;
    }

    public void setRedPackets(List<RedPacketResponse> redPackets) {
        this.redPackets = redPackets;
    }

    public RedPacketResponse getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketResponse redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * Each call returns a new DBHelper over getDbContext; initDatabase stores one of them.
     */
    public DBHelper createDbHelper() {
        return new DBHelper(getDbContext());
    }

    public static boolean isGuideDone() {
        return guideShown && guideVersion == 1;
    }

    /**
     * Updates the static flags before writing both to AppConfig, so isGuideDone is true for this
     * process even when the writes fail.
     */
    public static void markGuideDone() {
        guideShown = true;
        guideVersion = 1;
        AppConfig.put("guide_isguide", guideShown);
        AppConfig.put("guide_version", guideVersion);
    }
}
