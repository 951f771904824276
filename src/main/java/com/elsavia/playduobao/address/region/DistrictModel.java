/*
 * Holds one district's name and zip code. AddressXmlHandler fills it through the setters, and
 * CityPickerDialog uses the two-argument constructor while flattening the tree.
 */
package com.elsavia.playduobao.address.region;

/**
 * 地址model类
 */
public class DistrictModel {

    /** 地区名称 */
    private String name;
    /** 地区邮政编码 */
    private String zipcode;

    public DistrictModel(){
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
    }

}
