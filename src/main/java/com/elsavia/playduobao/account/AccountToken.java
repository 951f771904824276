/*
 * Carries the account's session token, uid, profile and coin counts, and can travel between
 * components as a Parcelable. A token is built from a login response with only the identity fields
 * filled, then updated in place from user-info responses while the session token string stays as
 * it was.
 */
package com.elsavia.playduobao.account;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.login.response.LoginResponse;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;

public class AccountToken implements Parcelable {
    public String token;
    public int uid;
    public String nickname;
    public String avatar;
    public int coin;
    public int totalCoin;
    public int totalLucky;
    /**
     * Starts empty, but fromLoginResponse and the parcel reader can set it to null.
     */
    public String popinfo = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field; if the two orders differ, a
        // parcelled token reads values into the wrong fields.
        dest.writeInt(uid);
        dest.writeString(token);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(coin);
        dest.writeInt(totalCoin);
        dest.writeInt(totalLucky);
        dest.writeString(popinfo);
    }

    public static final Creator<AccountToken> CREATOR = new Creator<AccountToken>() {

        @Override
        public AccountToken createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public AccountToken[] newArray(int size) {
            return createArray(size);
        }

        public AccountToken[] createArray(int size) {
            return new AccountToken[size];
        }

        public AccountToken readFromParcel(Parcel source) {
            AccountToken token = new AccountToken();
            token.uid = source.readInt();
            token.token = source.readString();
            token.nickname = source.readString();
            token.avatar = source.readString();
            token.coin = source.readInt();
            token.totalCoin = source.readInt();
            token.totalLucky = source.readInt();
            token.popinfo = source.readString();
            return token;
        }
    };

    /**
     * 用用户信息更新账号字段，token 保持不变
     */
    public static AccountToken applyUserInfo(AccountToken token, UserInfoResponse response) {
        // Mutates and returns the same instance, so anyone holding a reference sees the change. An
        // empty popinfo in the response keeps the current value.
        token.uid = response.uid;
        token.nickname = response.nickname;
        token.avatar = response.avatar;
        token.coin = response.coin;
        token.totalCoin = response.totalCoin;
        token.totalLucky = response.totalLucky;
        if(!StringUtils.isEmpty(response.popinfo))  token.popinfo = response.popinfo;
        return token;
    }


    public static AccountToken fromLoginResponse(LoginResponse response) {
        // The avatar stays null and all coin counts stay 0 until user info is applied.
        AccountToken token = new AccountToken();
        token.token = response.token;
        token.uid = response.uid;
        token.nickname = response.nickname;
        token.popinfo = response.popinfo;
        return token;
    }
}
