/*
 * API stand-in server for tests: the base class of the app's Robolectric tests. Start: its @Before
 * runs StandInServer.start().reset() (the stand-in up, the seed restored) and signs out any user a
 * previous test left signed in.
 */
package com.elsavia.stub;

import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;

import cn.bd.aide.lib.task.BaseTask;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startStandIn() {
        server = StandInServer.start().reset();
        if (AccountManager.getInstance().isLoggedIn()) AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /** Signs a seeded user in (1001 夺宝达人, 1002 幸运星, 1003 QQ玩家, 1004 微信玩家) as a login leaves them. */
    protected AccountToken signIn(int uid) {
        Json u = server.user(uid);
        AccountToken t = new AccountToken();
        t.token = u.getString("token");
        t.uid = uid;
        t.nickname = u.getString("nickname");
        t.coin = u.getInt("coin");
        t.totalCoin = u.optInt("totalCoin");
        AccountManager.getInstance().login(t);
        return t;
    }

    /**
     * Runs the main looper until the app has no request of its own in flight (RequestHelper's task) and
     * the stand-in has had none for 200 ms (at most 10 s).
     */
    protected void settle() {
        long start = System.currentTimeMillis();
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while ((!server.quiet(200) || appRequests() > 0 || System.currentTimeMillis() - start < 200)
                && System.currentTimeMillis() - start < 10000);
        ShadowLooper.idleMainLooper();
    }

    private static int appRequests() {
        try {
            java.lang.reflect.Field manager = RequestHelper.class.getDeclaredField("requestManager");
            manager.setAccessible(true);
            java.lang.reflect.Field running = BaseTask.class.getDeclaredField("running");
            running.setAccessible(true);
            return ((java.util.Set<?>) running.get(manager.get(null))).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
