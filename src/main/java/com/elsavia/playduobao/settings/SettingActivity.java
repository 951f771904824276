/*
 * Builds the settings screen. On init it fills the version label and cache size, hides the
 * sign-out row when no account is logged in, and binds the push switch to GuidePushSettings. Taps
 * on four rows reach onClick, which opens the store listing, clears the cache, checks for updates
 * or signs out. getFileSize sums the cache size recursively over the internal cache directory and,
 * when storage is mounted, the external one; formatSize turns that total into a label, and
 * clearCache deletes the same directories.
 */
package com.elsavia.playduobao.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.FileUtil;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.settings.action.LoginOutAction;
import com.elsavia.playduobao.update.UpdateManager;
import com.elsavia.playduobao.view.ProgressTip;
import com.elsavia.playduobao.view.SwitchView;

import java.io.File;
import java.math.BigDecimal;

/**
 * 系统设置
 */
public class SettingActivity extends AbsTitleActivity {
    private SwitchView switchPush;
    private View toCommonLayout;
    private View clearCacheLayout;
    private View updateLayout;
    private View signOutLayout;
    private TextView cacheSizeText;
    private TextView versionText;

    public static void start(Activity activity) {
        ActivityUtils.startActivity(activity, SettingActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_setting);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        cacheSizeText = contentView.findViewById(R.id.tv_size_cache);
        versionText = contentView.findViewById(R.id.version_num);
        switchPush = contentView.findViewById(R.id.switch_btn);
        toCommonLayout = contentView.findViewById(R.id.to_common_layout);
        clearCacheLayout = contentView.findViewById(R.id.clear_cache_layout);
        updateLayout = contentView.findViewById(R.id.update_layout);
        signOutLayout = contentView.findViewById(R.id.sign_out_layout);
        versionText.setText(getVersionText());
        // The size is computed on the calling thread by walking every file in the cache
        // directories.
        cacheSizeText.setText(getCacheSize(this));
        // When logged out the row is only hidden; it is still registered as clickable below.
        if (!AccountManager.getInstance().isLoggedIn()) {
            signOutLayout.setVisibility(View.GONE);
        }
        // The switch starts from the saved setting; set before the listener, so no toast fires.
        switchPush.setChecked(GuidePushSettings.isPushEnabled());
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                // Each change saves the new state before showing its toast, for both on and off.
                if (on) {
                    GuidePushSettings.setPushEnabled(true);
                    ToastUtils.show(SettingActivity.this,getString(R.string.setting_toast_open_push));
                } else {
                    GuidePushSettings.setPushEnabled(false);
                    ToastUtils.show(SettingActivity.this,getString(R.string.setting_toast_close_push));
                }
            }
        });
        setClickable(this,R.id.to_common_layout, R.id.clear_cache_layout, R.id.update_layout, R.id.sign_out_layout);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; ids that match none of the cases below do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_common_layout:
                openMarket();
                break;
            case R.id.clear_cache_layout:
                clearCache();
                break;
            case R.id.update_layout:
                UpdateManager.create(this, true).checkUpdate(null);
                break;
            case R.id.sign_out_layout:
                // Only onSuccess is overridden, so the local logout runs only after the server
                // request succeeds.
                RequestHelper.sendRequest(this, LoginOutAction.newInstance(), new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ApiResult apiResult) {
                        // 清除帐户&缓存相关信息   然后再重新加载
                        AccountManager.getInstance().logout(SettingActivity.this);
                        ToastUtils.show(SettingActivity.this, R.string.logout_success);
                        // After logout the app goes to tab 0 of MainActivity, and the cart count
                        // is broadcast as 0 so listeners drop the previous account's count.
                        MainActivity.startWithTab(SettingActivity.this, 0);
                        CartManager.broadcastCartCount(0);
                    }
                });
                break;
        }
    }

    public void openMarket() {
        try {
            String packageName = getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the formatted total of both cache directories; if anything throws, the bytes summed
     * so far are still formatted, so the result is never null.
     */
    public String getCacheSize(Context context) {
        long cacheSize = 0;
        try {
            cacheSize = getFileSize(context.getCacheDir());
            // The external cache counts only while external storage is mounted, the same check
            // clearCache makes before deleting it.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFileSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(cacheSize);
    }

    /**
     * Adds file lengths and recurses into each subdirectory. If listFiles returns null, for
     * example for a missing directory, reading its length throws; the exception is caught here and
     * that level returns 0.
     */
    public static long getFileSize(File dir)
            throws Exception {
        long size = 0;
        try {
            File[] flist = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit that stays below 1024, rounding
     * half up to two decimals. Example: 1536 bytes gives k = 1.5 and m < 1, so the result is
     * "1.50K". 5242880 bytes gives k = 5120 and m = 5.0, so the result is "5.00M". Anything under
     * 1024 bytes returns "0K".
     */
    public String formatSize(double size) {
        String sizeStr = "";
        double k = (size / 1024);
        if (k < 1) {
            sizeStr = "0K";
        } else {
            double m = k / 1024;
            if (m < 1) {
                sizeStr = new BigDecimal(Double.toString(k)).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString()
                        + "K";
            } else {
                double g = m / 1024;
                if (g < 1) {
                    sizeStr = new BigDecimal(Double.toString(m)).setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "M";
                } else {
                    double t = g / 1024;
                    if (t < 1) {
                        sizeStr = new BigDecimal(Double.toString(g)).setScale(
                                2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "GB";
                    } else {
                        sizeStr = new BigDecimal(t).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "TB";
                    }
                }
            }
        }
        return sizeStr;
    }

    /**
     * The size label is reset and the success toast shown only when deletion did not throw.
     */
    private void clearCache() {
        // The tip wraps deletes that run on the calling thread; dismiss comes after the catch, so
        // the tip also closes when a delete throws.
        ProgressTip progressTip = new ProgressTip(SettingActivity.this);
        progressTip.show();

        try {
            File cacheDir = getCacheDir();
            // A directory is deleted only when it exists and is a directory; a missing one is
            // skipped without error.
            if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory())
                FileUtil.delete(cacheDir);

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = getExternalCacheDir();
                if (externalCacheDir != null && externalCacheDir.exists() && externalCacheDir.isDirectory())
                    FileUtil.delete(externalCacheDir);
            }

            // The label is set to a fixed string, not recomputed with getCacheSize.
            cacheSizeText.setText("0B");
            ToastUtils.show(SettingActivity.this, R.string.setting_item_cache_success);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressTip.dismiss();
    }

    /**
     * Appends versionName to the localized version label; if the package lookup fails, the label
     * is returned with an empty version.
     */
    public String getVersionText() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getString(R.string.setting_version) + version;
    }
}
