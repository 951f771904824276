/*
 * Builds the request for adding a delivery address. A factory copies the contact, region, street,
 * zip and default flag into public fields whose @JsonKey names give the JSON keys, and the private
 * constructor passes code 1008 and byte 4 to useEncrypt.
 */
package com.elsavia.playduobao.address.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * description 新增物流地址
 */
public class AddAddressAction extends AbsAction {

    @JsonKey(name = "name")
    public String name;
    @JsonKey(name = "mobile")
    public String mobile;
    @JsonKey(name = "province")
    public String province;
    @JsonKey(name = "city")
    public String city;
    /**
     * Held as district but written under the key "county", the same key ModifyAddressAction uses.
     */
    @JsonKey(name = "county")
    public String district;
    @JsonKey(name = "address")
    public String address;
    @JsonKey(name = "zip")
    public String zip;

    /**
     * Written as 1 or 0 instead of a boolean; the constructor converts the flag.
     */
    @JsonKey(name = "isDefault")
    public int isDefault;

    public static AddAddressAction newInstance(String name, String mobile, String province, String city, String district,
                                               String zip, String address, boolean isDefault) {
        // The factory takes zip before address, but the constructor takes address before zip. The
        // call passes them by name, so keep both orders in step when adding parameters.
        return new AddAddressAction(name, mobile, province, city, district, address, zip, isDefault);
    }

    private AddAddressAction(String name, String mobile, String province, String city, String district
            , String address, String zip, boolean isDefault) {
        super(1008);
        useEncrypt((byte) 4);

        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.zip = zip;
        this.name = name;
        this.mobile = mobile;
        this.isDefault = isDefault ? 1 : 0;

    }
}
