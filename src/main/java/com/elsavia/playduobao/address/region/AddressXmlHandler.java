/*
 * Parses the province, city and district XML with SAX into a list of ProvinceModel trees. Each
 * start tag puts a fresh model in one of three shared "current" fields, and the matching end tag
 * attaches it to its parent. A province joins the list only on its end tag, so the nesting
 * province > city > district must hold. Text content is ignored.
 */
package com.elsavia.playduobao.address.region;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 省市区XML解析器
 */
public class AddressXmlHandler extends DefaultHandler {


    private List<ProvinceModel> provinces = new ArrayList<>();

    /**
     * Replaced on every start tag. The initial objects have no child lists, so a city or district
     * element outside its parent cannot be attached when it ends.
     */
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();
    
    public AddressXmlHandler(){
    	
    }
    
    public List<ProvinceModel> getProvinces(){
    	return provinces;
    }

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		if (qName.equals("province")) {
			// 获取省的对象
			currentProvince = new ProvinceModel();
			// 获取省的名称
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		}  else if (qName.equals("city")) {
			// 获取城市的对象
			currentCity = new CityModel();
			// 获取城市的名称
			currentCity.setName(attributes.getValue(0));

			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		}else if (qName.equals("district")) {
			// 获取地区的对象
			currentDistrict = new DistrictModel();
			// 获取地区的名称
			currentDistrict.setName(attributes.getValue(0));
			// 获取邮政编码
			currentDistrict.setZipcode(attributes.getValue(1));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("district")) {
			currentCity.getDistrictList().add(currentDistrict);
		} else if (qName.equals("city")) {
			currentProvince.getCityList().add(currentCity);
		}else if( qName.equals("province")){
			provinces.add(currentProvince);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

	}

}
