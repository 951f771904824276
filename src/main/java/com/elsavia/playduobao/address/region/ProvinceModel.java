/*
 * Holds a province name and its CityModel list. The list is null until setCityList runs, which
 * AddressXmlHandler does on each province start tag before any city is attached.
 */
package com.elsavia.playduobao.address.region;

import java.util.List;

/**
 * 省份实体类
 */
public class ProvinceModel {

    /** 省名称 */
    private String		name;
    /** 省下的城市信息 */
    private List<CityModel>	cityList;
    
    public ProvinceModel(){
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}
}
