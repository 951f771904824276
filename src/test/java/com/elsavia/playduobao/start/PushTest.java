/*
 * Tests push messages from arrival to the screen they open. deliver hands MESSAGE to the push
 * agent, runs the intent service that was started, and returns the notifications the manager
 * holds. The tests fire a notification's content intent with and without a live main screen,
 * toggle push from settings, and build a custom-layout notification. MESSAGE's extra, type "3"
 * with id "101", leads to the product page with product_id "101".
 */
package com.elsavia.playduobao.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.elsavia.playduobao.LoadingActivity;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.UmengPushIntentService;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends Boot {
    /**
     * The body gives the title, text and ticker; the extra carries the type and id that pick the
     * screen a tap opens.
     */
    private static final String MESSAGE = "{\"msg_id\":\"m-101\",\"body\":{\"title\":\"iPhone 7 新一期\",\"text\":\"一元夺 iPhone 7\",\"ticker\":\"新一期\"},"
            + "\"extra\":{\"type\":\"3\",\"id\":\"101\"}}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushBecomesANotificationWhoseTapOpensTheProduct() throws Exception {
        main();
        Notification n = deliver().get(0);
        assertEquals("iPhone 7 新一期", n.extras.getString(Notification.EXTRA_TITLE));
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent page = next();
        assertEquals(ProductDetailsActivity.class.getName(), className(page));
        assertEquals("101", page.getStringExtra("product_id"));
    }

    @Test
    public void tapAfterTheMainScreenClosedGoesThroughTheSplash() throws Exception {
        main();
        // Once the main screen is destroyed, a tap goes through the loading splash, which after
        // its two seconds starts the product page and then the main screen, in that order.
        screen.pause().stop().destroy();
        deliver().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent loading = next();
        assertEquals(LoadingActivity.class.getName(), className(loading));
        open(loading);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ProductDetailsActivity.class.getName(), className(next()));
        assertEquals(MainActivity.class.getName(), className(next()));
    }

    @Test
    public void settingsSwitchTurnsPushOff() throws Exception {
        CompoundButton push = settings().findViewById(R.id.switch_btn);
        // The switch must start on, be clickable and have a laid-out width, so the click below
        // acts on a control the user could reach.
        assertTrue(push.isChecked() && push.isClickable() && push.getWidth() > 0);
        push.performClick();
        assertEquals(app.getString(R.string.setting_toast_close_push), ShadowToast.getTextOfLatestToast());
        // With push off, delivery is still accepted but no notification is posted; switching it
        // back on leads to exactly one.
        assertTrue(deliver().isEmpty());
        push.performClick();
        assertEquals(1, deliver().size());
    }

    @Test
    public void customLayoutNotificationHasASmallIcon() throws Exception {
        // Inserting builder_id 1 before ticker asks for the custom layout; the check is that this
        // path still sets a small icon.
        UMessage custom = new UMessage(new JSONObject(MESSAGE.replace("\"ticker\"", "\"builder_id\":1,\"ticker\"")));
        assertNotNull(PushAgent.getInstance(app).getMessageHandler().getNotification(app, custom).getSmallIcon());
    }

    /** The push service delivers MESSAGE (the stand-in starts the app's intent service) and the notifications shown. */
    private List<Notification> deliver() {
        assertTrue(PushAgent.getInstance(app).deliver(MESSAGE));
        // startCommand with flags 0 and start id 1 runs the service once, as the system does for a
        // first start.
        Robolectric.buildService(UmengPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
