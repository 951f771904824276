/*
 * Works as a title-less relay that launches LoginActivity for a result and hands the outcome back
 * to the LoginLauncher that started it. The launcher arrives through a static slot, which is set
 * before the activity starts and cleared when it is taken.
 */
package com.elsavia.playduobao.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elsavia.playduobao.login.LoginActivity;

public class AssistActivity extends Activity {

    private static LoginLauncher pendingLauncher = null;
    private LoginLauncher launcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 没有待处理的登录请求时直接关闭
        if (pendingLauncher == null) {
            finish();
        } else {
            launcher = pendingLauncher;
            // Clearing the slot means a later start without a new launch finishes at once instead
            // of reusing this launcher.
            pendingLauncher = null;
            Intent intent = new Intent();
            intent.setClass(AssistActivity.this, LoginActivity.class);
            startActivityForResult(intent, launcher.getRequestCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when this instance took a launcher. The activity then
        // finishes, so the user returns to the screen that asked for login.
        if(launcher != null) {
            launcher.onResult(requestCode, resultCode, data);
            finish();
        }
    }

    public static void setPendingLauncher(LoginLauncher pendingLauncher) {
        AssistActivity.pendingLauncher = pendingLauncher;
    }
}
