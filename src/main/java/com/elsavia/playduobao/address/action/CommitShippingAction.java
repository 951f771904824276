/*
 * Builds the request, code 1014 with useEncrypt(4), that submits delivery details for a won order.
 * Three factories fill different subsets of one field set: a saved address id for a physical
 * prize, a single phone or QQ number for a top-up, or game account details. Fields that a path
 * does not set keep their Java defaults, and operate starts as "post" in every path.
 */
package com.elsavia.playduobao.address.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;
import com.elsavia.playduobao.address.ShippingType;

/**
 * description 提交物流搜集资料
 */
public class CommitShippingAction extends AbsAction {

    private static final String GET = "get";
    private static final String POST = "post";

    @JsonKey(name = "orderId")
    public int orderId;
    @JsonKey(name = "operate")
    public String operate = POST;

    @JsonKey(name = "mobile")
    public String mobile;

    @JsonKey(name = "confirmMobile")
    public String confirmMobile;

    @JsonKey(name = "qq")
    public String qq;

    @JsonKey(name = "confirmQQ")
    public String confirmQQ;

    /**
     * Only the address path fills id; the other paths leave it 0.
     */
    @JsonKey(name = "id")
    public int id;

    @JsonKey(name = "channel")
    public int channel;

    @JsonKey(name = "area")
    public String area;

    @JsonKey(name = "account")
    public String account;

    @JsonKey(name = "password")
    public String password;

    @JsonKey(name = "role")
    public String role;

    @JsonKey(name = "remark")
    public String remark;

    /**
     * 新增实物地址
     */
    public static CommitShippingAction newAddressInstance(int orderId, int id) {
        return new CommitShippingAction(orderId, id);
    }

    /**
     * 提交话费 Q币
     */
    public static CommitShippingAction newRechargeInstance(int orderId, String value, ShippingType type) {
        return new CommitShippingAction(orderId, value, type);
    }

    /**
     * Passes mobile and qq through as given, without the confirmation copies that the top-up path
     * makes.
     */
    public static CommitShippingAction newGameInstance(int orderId, int channel, String area, String mobile, String qq,
                                                       String account, String password, String role, String remark) {
        return new CommitShippingAction(orderId, channel, area, mobile, qq, account, password, role, remark);
    }

    private CommitShippingAction(int orderId, int id) {
        super(1014);
        useEncrypt((byte) 4);
        this.orderId = orderId;
        this.id = id;
    }

    private CommitShippingAction(int orderId, String value, ShippingType type) {
        super(1014);
        useEncrypt((byte) 4);
        this.orderId = orderId;

        // QQ puts the value into both qq and confirmQQ. Every other ShippingType puts it into
        // mobile and confirmMobile, so each pair always holds identical text.
        switch (type) {
            case QQ:
                this.qq = value;
                this.confirmQQ = value;
                break;
            default:
                this.mobile = value;
                this.confirmMobile = value;
                break;
        }

    }

    /**
     * Copies the game details unchanged; confirmMobile and confirmQQ are not filled on this path.
     */
    private CommitShippingAction(int orderId, int channel, String area, String mobile, String qq,
                                 String account, String password, String role, String remark) {
        super(1014);

        useEncrypt((byte) 4);
        this.orderId = orderId;

        this.channel = channel;
        this.area = area;
        this.mobile = mobile;
        this.qq = qq;
        this.account = account;
        this.password = password;
        this.role = role;
        this.remark = remark;
    }

}
