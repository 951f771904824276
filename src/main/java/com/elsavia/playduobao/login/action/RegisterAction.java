/*
 * Builds the 60004 register request for the passport host. newInstance is the only way to make
 * one, and it takes its three fields in the order mobile, password, code.
 */
package com.elsavia.playduobao.login.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * Registers a phone with the SMS code sent for bizType 60004. The reply is a RegisterResponse.
 */
public class RegisterAction extends AbsAction {
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "password")
    public String password;
    /**
     * Sent as a string here, whereas RetrievePasswordAction sends its code as an int.
     */
    @JsonKey(name = "code")
    public String code;

    public static RegisterAction newInstance(String mobile, String password, String code) {
        return new RegisterAction(mobile, password, code);
    }

    private RegisterAction(String mobile, String password, String code) {
        super(60004);
        this.mRequestUrl = "http://api.passport.example/app/index";
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        // This type goes out as "encrypt" in the packet.
        useEncrypt((byte) 4);
    }
}
