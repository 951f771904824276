/*
 * Maps one address object from the server's JSON onto public fields, one per key, used to fill
 * address rows and passed to the edit screen.
 */
package com.elsavia.playduobao.address.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class AddressResponse extends AbsResponse {

    @JsonKey(name = "id")
    public int id;

    @JsonKey(name = "uid")
    public int uid;

    /**
     * Both row controllers treat 1 as the default address; any other value is not default.
     */
    @JsonKey(name = "isDefault")
    public int isDefault;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "address")
    public String address;

    @JsonKey(name = "province")
    public String province;

    @JsonKey(name = "city")
    public String city;


    @JsonKey(name = "county")
    public String county;

    @JsonKey(name = "zip")
    public String zip;

    @JsonKey(name = "mobile")
    public String mobile;
}
