package com.elsavia.playduobao.address.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.playduobao.abs.AbsResponse;

public class AddressResponse extends AbsResponse {

    /**
     * This id is the value passed to OnAddressSelectedListener.
     */
    @JsonField(name = "id")
    public int id;

    @JsonField(name = "uid")
    public int uid;

    /**
     * 1 marks the default address; both item controllers compare against exactly 1.
     */
    @JsonField(name = "isDefault")
    public int isDefault;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "address")
    public String address;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "city")
    public String city;


    @JsonField(name = "county")
    public String county;

    @JsonField(name = "zip")
    public String zip;

    @JsonField(name = "mobile")
    public String mobile;
}
