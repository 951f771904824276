/*
 * Holds one city's name and its DistrictModel list. The list stays null until setDistrictList is
 * called, which AddressXmlHandler does on each city start tag.
 */
package com.elsavia.playduobao.address.region;

import java.util.List;

/**
 * 城市实体类
 */
public class CityModel {

    /** 城市名称 */
    private String	 name;
    /** 城市下的区信息 */
    private List<DistrictModel>	districtList;
    
    public CityModel(){
    }
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

	@Override
	public String toString() {
		return "CityModel [name=" + name + ", districtList=" + districtList + "]";
	}
}
