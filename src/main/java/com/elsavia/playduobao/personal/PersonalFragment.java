/*
 * Personal screen fragment: on every resume it switches between the logged-out and logged-in
 * headers and, when logged in, reloads the profile into the header. Taps on its entries open other
 * screens, but most of them first require a login, and a successful login pulls the remote cart
 * back into the local cart. A failed profile load logs the user out and shows the logged-out
 * header.
 */
package com.elsavia.playduobao.personal;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsFragment;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.common.dialog.RedPacketDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.action.UserInfoAction;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;
import com.elsavia.playduobao.recharge.RechargeActivity;
import com.elsavia.playduobao.redpacket.MyAllRedPacketListActivity;
import com.elsavia.playduobao.settings.SettingActivity;
import com.elsavia.playduobao.shareorder.MyShowOffActivity;

public class PersonalFragment extends AbsFragment {


    /**
     * Both header layouts are kept so onResume and a failed profile load can swap their
     * visibility.
     */
    private View unloginLayout;
    private CircleImageView unloginAvatar;
    private View loginedLayout;
    private CircleImageView userAvatar;
    private TextView userName;
    private TextView userVip;
    private TextView remaining;
    /**
     * Dot shown when the profile's useWinNotice is above 0.
     */
    private View winHistoryIndicator;
    /**
     * Dot shown when the profile's hasRed is above 0.
     */
    private View redPocketIndicator;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_layout, container, false);
    }

    @Override
    protected void onInitView(View contentView) {
        adjustStatusBar(contentView);

        // Every listed id goes to onClick below, which decides between the login flow and the
        // target screen.
        setClickable(contentView, R.id.recharge_history,
                R.id.win_record_layout, R.id.join_record_layout,
                R.id.win_record_layout, R.id.setting_layout,
                R.id.notification, R.id.show_off,
                R.id.red_pocket_layout, R.id.help_center,
                R.id.custom_service, R.id.recharge,
                R.id.unlogin_layout, R.id.red_pocket_layout,
                R.id.user_avatar);



        // The functions table is as tall as the screen is wide
        View functionTable = contentView.findViewById(R.id.functions_table);
        ViewGroup.LayoutParams params = functionTable.getLayoutParams();
        // For example, on a 1080-pixel-wide screen the table becomes 1080 pixels tall, which keeps
        // it square if it also fills the width.
        params.height = getContext().getResources().getDisplayMetrics().widthPixels;
        functionTable.setLayoutParams(params);

        unloginLayout = contentView.findViewById(R.id.unlogin_layout);
        unloginAvatar = contentView.findViewById(R.id.unlogin_avatar);
        // The default avatar is set up front so the header has an image before any profile URL
        // loads.
        unloginAvatar.setImageResource(R.drawable.default_avatar);

        loginedLayout = contentView.findViewById(R.id.logined_layout);
        userAvatar = contentView.findViewById(R.id.user_avatar);
        userAvatar.setImageResource(R.drawable.default_avatar);
        userName = contentView.findViewById(R.id.user_name);
        remaining = contentView.findViewById(R.id.remaining);
        userVip = contentView.findViewById(R.id.user_vip);
        winHistoryIndicator = contentView.findViewById(R.id.personal_win_history_indicator);
        redPocketIndicator = contentView.findViewById(R.id.red_pocket_indicator);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so coming back after a login or logout updates the
        // header, and a logged-in user's profile is fetched again each time.
        if (AccountManager.getInstance().isLoggedIn()) {
            unloginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
        }
    }

    private void loadUserInfo() {
        onNewRequest(RequestHelper.sendRequest(getActivity(), UserInfoAction.newInstance(), new ResponseHandler<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response, ApiResult apiResult) {
                // updateUserInfo runs before the red packet check, so the header already shows the
                // new data under the dialog.
                updateUserInfo(response);
                // A positive hasRed both shows the dot in updateUserInfo and opens a
                // RedPacketDialog, and the dialog appears again on every resume while the value
                // stays positive.
                if (response.hasRed > 0) {
                    new RedPacketDialog(getContext()).show();
                }
            }

            @Override
            public void onResponse(UserInfoResponse response, ApiResult apiResult, ResultCode resultCode) {
                // Failing to load the user info logs the user out
                AccountManager.getInstance().logout(getActivity());
                // The header switches to the logged-out layout to match the cleared account.
                unloginLayout.setVisibility(View.VISIBLE);
                loginedLayout.setVisibility(View.GONE);
            }
        }));
    }

    private void updateUserInfo(UserInfoResponse response) {
        // The response is stored in AccountManager first, then copied into the header views.
        AccountManager.getInstance().updateUserInfo(response);
        userName.setText(response.nickname);
        // The VIP line is the personal_vip label followed directly by totalCoin, e.g. totalCoin
        // 250 appends "250" right after the label with no separator added here.
        userVip.setText(getString(R.string.personal_vip) + response.totalCoin);
        remaining.setText(String.valueOf(response.coin));
        userAvatar.setAvatarImageUrl(response.avatar);
        winHistoryIndicator.setVisibility(response.useWinNotice > 0 ? View.VISIBLE : View.GONE);
        redPocketIndicator.setVisibility(response.hasRed > 0 ? View.VISIBLE : View.GONE);
    }

    // From KitKat on the placeholder takes the status bar height, below it is hidden
    private void adjustStatusBar(View view) {
        View statusBar = view.findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All entries except settings, help, custom service and notifications need a login; after logging in the remote cart is restored
        if (!AccountManager.getInstance().isLoggedIn() && v.getId() != R.id.setting_layout && v.getId() != R.id.help_center && v.getId() != R.id.custom_service && v.getId() != R.id.notification) {
            AccountManager.getInstance().newLoginLauncher().launch(getContext(), new LoginLauncher.LoginCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    // The tap that started the login is not replayed; after logging in, the user
                    // has to tap again to reach that screen.
                    RequestHelper.sendRequest(getActivity(), RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                        @Override
                        public void onSuccess(RemoteCartListResponse response, ApiResult apiResult) {
                            CartManager.restoreCart(response.carts);
                        }

                        // The failure and error callbacks are empty, so a failed cart fetch is
                        // ignored silently and the cart is restored only on success.
                        @Override
                        public void onResponse(RemoteCartListResponse listResponse, ApiResult apiResult, ResultCode resultCode) {
                        }

                        @Override
                        public void onError(EncryptedRequest request, ApiResult apiResult) {
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Logged-in users, and anyone tapping settings, help, custom service or notifications,
            // reach the matching screen here; unlogin_layout has no case, so a tap on it only has
            // an effect through the login branch.
            switch (v.getId()) {
                case R.id.user_avatar:
                    PersonalInfoActivity.start(getActivity());
                    break;
                case R.id.show_off:
                    MyShowOffActivity.start(getActivity());
                    break;
                case R.id.recharge:
                    RechargeActivity.launch(getContext());
                    break;
                case R.id.notification:
                    SystemNoticeListActivity.start(getActivity());
                    break;
                case R.id.join_record_layout:
                    // Both record screens get the current uid from AccountManager rather than from
                    // the loaded profile.
                    JoinRecordActivity.start(getActivity(), AccountManager.getInstance().getUid());
                    break;
                case R.id.recharge_history:
                    RechargeHistoryActivity.start(getActivity());
                    break;
                case R.id.win_record_layout:
                    WinRecordActivity.start(getActivity(), AccountManager.getInstance().getUid());
                    break;
                case R.id.red_pocket_layout:
                    MyAllRedPacketListActivity.start(getActivity());
                    break;
                case R.id.help_center:
                    // The help center opens in the in-app web view under the help title, with its
                    // address fixed in code.
                    WebViewActivity.start(getActivity(), getString(R.string.personal_help_center), "http://m.helpcenter.example/helper/index");
                    break;
                case R.id.custom_service:
                    CustomServiceActivity.start(getActivity());
                    break;
                case R.id.setting_layout:
                    SettingActivity.start(getActivity());
                    break;
            }
        }
    }
}
