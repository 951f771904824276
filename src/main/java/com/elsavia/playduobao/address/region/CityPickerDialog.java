/*
 * Shows a bottom-anchored dialog with three linked wheels for choosing province, city and district
 * from the bundled province_data.xml asset. Construction parses the asset once into name lists and
 * lookup maps, then fills the wheels. Moving a wheel rebuilds the wheels below it and refreshes
 * the current province, city, district and zip fields. The OK button hands those four values to
 * the listener and dismisses the dialog.
 */
package com.elsavia.playduobao.address.region;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.view.wheel.OnWheelChangedListener;
import com.elsavia.playduobao.view.wheel.WheelView;
import com.elsavia.playduobao.view.wheel.adapter.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区三级联动选择对话框
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {


    private WheelView provinceWheel, cityWheel, districtWheel;
    private Button okButton;

    private ArrayList<String> provinceNames;
    /**
     * Maps a province name to its city names, in file order.
     */
    private Map<String, ArrayList<String>> cityMap = new HashMap<>();
    /**
     * Key is the province name joined directly to the city name, e.g. "P" + "C" = "PC"; the value
     * is that city's district names.
     */
    private Map<String, ArrayList<String>> districtMap = new HashMap<>();

    /**
     * Key is the city name joined to the district name; the value is that district's zip code.
     */
    private Map<String, String> zipCodeMap = new HashMap<>();

    private ArrayWheelAdapter<String> provinceAdapter;
    private ArrayWheelAdapter<String> cityAdapter;
    private ArrayWheelAdapter<String> districtAdapter;

    /**
     * The selection reported on OK; every wheel update rewrites these four fields.
     */
    private String currentProvince;
    private String currentCity;
    private String currentDistrict;
    private String currentZipCode;

    /**
     * Cleared after one OK click, so each registration fires at most once.
     */
    private OnAddressSelectedListener listener;

    private CityPickerDialog(Context context) {
        super(context, R.style.my_dialog_style);
        setContentView(R.layout.dialog_city_picker_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Order matters: views must be found before listeners attach, and setupViews needs both
        // before it fills the adapters.
        initViews();
        bindListeners();
        setupViews();
    }

    public CityPickerDialog(Context context, String province, String city, String district) {
        this(context);
        // Preselection runs only when all three names are non-empty. Otherwise the wheels keep the
        // first entries chosen by setupViews.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(district)) {
            // 定位到传入的省市区
            provinceWheel.setCurrentItem(provinceAdapter.indexOf(province));
            // Reads cityAdapter after the province wheel has moved, so the index comes from
            // whichever city adapter is in place at that moment; the district line works the same
            // way.
            cityWheel.setCurrentItem(cityAdapter.indexOf(city));
            districtWheel.setCurrentItem(districtAdapter.indexOf(district));
        }
    }

    private void initViews() {
        provinceWheel = findViewById(R.id.province);
        cityWheel = findViewById(R.id.city);
        districtWheel = findViewById(R.id.district);

        okButton = findViewById(R.id.ok);
    }

    private void bindListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        okButton.setOnClickListener(this);
    }

    private void setupViews() {
        // Must run first, because the adapters and updateCities read provinceNames and the maps it
        // fills.
        parseProvinceData();

        provinceAdapter = new ArrayWheelAdapter<String>(getContext(), provinceNames);
        provinceWheel.setViewAdapter(provinceAdapter);

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        updateCities();
        updateDistricts();
    }

    private void updateDistricts() {

        // Indexes the current province's list in cityMap, which holds cities in the same order as
        // the wheel's adapter.
        int cityIndex = cityWheel.getCurrentItem();

        currentCity = cityMap.get(currentProvince).get(cityIndex);
        // Example: province "P" and city "C" look up key "PC". A missing key falls back to an
        // empty district wheel.
        List<String> districts = districtMap.get(currentProvince + currentCity);

        if (districts == null) {
            districts = new ArrayList<String>();
        }

        districtAdapter = new ArrayWheelAdapter<String>(getContext(), districts);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);

        // Null when the city has no districts.
        currentDistrict = districts.isEmpty() ? null : districts.get(0);

        // The zip is keyed by city plus district, not by province.
        currentZipCode = zipCodeMap.get(currentCity + currentDistrict);

    }

    private void updateCities() {

        int provinceIndex = provinceWheel.getCurrentItem();

        currentProvince = provinceNames.get(provinceIndex);

        ArrayList<String> cities = cityMap.get(currentProvince);

        if (cities == null) {
            cities = new ArrayList<String>();
        }

        ArrayList<String> newCities = new ArrayList<String>();
        for (String city : cities) {
            newCities.add(city.replace(currentProvince, ""));
        }

        cityAdapter = new ArrayWheelAdapter<String>(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        // A new province always restarts at its first city, then cascades to the districts.
        cityWheel.setCurrentItem(0);

        updateDistricts();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Finds the source wheel by reference. A province change cascades through cities to
        // districts; a city change rebuilds only the districts.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            // For the district wheel, newValue indexes the same list the district adapter shows,
            // so the name and then its zip are read directly.
            currentDistrict = districtMap.get(currentProvince + currentCity).get(newValue);
            currentZipCode = zipCodeMap.get(currentCity + currentDistrict);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:

                if (listener != null) {
                    listener.onAddressSelected(currentProvince, currentCity, currentDistrict,
                            currentZipCode);
                }
                // Cleared even when no listener was set, so a later OK on this dialog reports
                // nothing until a new listener is registered.
                listener = null;
                dismiss();
                break;
        }

    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String district, String zipcode);
    }
    /**
     * Reads the asset with SAX through AddressXmlHandler, seeds the current fields from the first
     * province, city and district, then flattens the tree into provinceNames and the three maps.
     * Any Throwable is printed and swallowed, leaving whatever was built so far; provinceNames
     * stays null if the failure comes before it is created.
     */
    protected void parseProvinceData() {
		// 解析省市区地址数据
		InputStream input = null;
		try {		
			AssetManager am = getContext().getAssets();
			input = am.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			AddressXmlHandler xmlhandler= new AddressXmlHandler();
			parser.parse(input, xmlhandler);
			
			input.close();
			
			// 获取解析出来的Province列表
			List<ProvinceModel> provinceList = xmlhandler.getProvinces();
			
			if (provinceList != null && !provinceList.isEmpty()) {
				currentProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					currentCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0).getDistrictList();
					
					currentDistrict = districtList.get(0).getName();
					currentZipCode = districtList.get(0).getZipcode();
				}
			}
			
			provinceNames = new ArrayList<>();
			
			for (int i=0; i<provinceList.size(); i++) {
				provinceNames.add(provinceList.get(i).getName());
				
				// 遍历该省的所有城市
				List<CityModel> cities = provinceList.get(i).getCityList();
				ArrayList<String> cityNames = new ArrayList<>();
				for (int j=0; j<cities.size(); j++) {
					// 遍历城市的所有地区
					cityNames.add(cities.get(j).getName());
					
					List<DistrictModel> districts = cities.get(j).getDistrictList();
					
					ArrayList<String> districtNames = new ArrayList<>();
					
					for (int k=0; k<districts.size(); k++) {
						// 记录地区名称及邮政编码
						DistrictModel district = new DistrictModel(districts.get(k).getName(), districts.get(k).getZipcode());
						
						// Two districts with the same name in one city share a key, so the later
						// zip overwrites the earlier one.
						zipCodeMap.put(cities.get(j).getName() + districts.get(k).getName(), districts.get(k).getZipcode());

						districtNames.add(district.getName());
					}
					
					// Uses the city name just added to cityNames, so the key matches what
					// updateDistricts builds from cityMap.
					districtMap.put(provinceList.get(i).getName() + cityNames.get(j), districtNames);
				}
				
				cityMap.put(provinceList.get(i).getName(), cityNames);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
}
