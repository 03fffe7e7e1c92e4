/*
 * A three-level picker for province, city and county built on three NumberPickers. The constructor
 * loads the area table once into mAreas, fills the province wheel and wires the refresh chain.
 * refreshCities rebuilds the city wheel from the chosen province and then calls refreshCounies,
 * which rebuilds the county wheel from the chosen province and city. Each array field mirrors what
 * its wheel displays, so the getters map a wheel index back to a name, giving null while a wheel
 * is empty.
 */
package com.common.ctrl.areapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.common.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省/市/区县三级选择控件：三个滚轮，换省刷新市，换市刷新区县。
 * 地区表是 assets/area.txt，每行“省,市,区县”，#开头的行是注释。
 */
public class CityPicker extends LinearLayout {
	/**
	 * Read from the app's assets folder.
	 */
	private static final String AREA_FILE = "area.txt";

	// 省 -> 市 -> 区县，保持文件中的顺序
	private Map<String, Map<String, List<String>>> mAreas = new LinkedHashMap<String, Map<String, List<String>>>();
	private NumberPicker mProvincePicker;
	private NumberPicker mCityPicker;
	private NumberPicker mCounyPicker;
	/**
	 * These arrays must be reassigned together with setValues on the matching wheel, because
	 * valueOf indexes into them with the wheel's value.
	 */
	private String[] mProvinces = new String[0];
	private String[] mCities = new String[0];
	private String[] mCounies = new String[0];

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_area_single_address, this);
		mProvincePicker = (NumberPicker) findViewById(R.id.province);
		mCityPicker = (NumberPicker) findViewById(R.id.city);
		mCounyPicker = (NumberPicker) findViewById(R.id.couny);
		// If the file cannot be read, the error is only printed, mAreas stays empty or partly
		// filled, and empty wheels show one blank entry.
		loadAreas(context);

		mProvinces = mAreas.keySet().toArray(new String[0]);
		setValues(mProvincePicker, mProvinces);
		mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				refreshCities();
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				refreshCounies();
			}
		});
		// Fills the city wheel, and through it the county wheel, for the first province.
		refreshCities();
	}

	private void loadAreas(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AREA_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// Lines without exactly three fields are skipped; fields are not trimmed, and a
				// repeated line adds its county twice.
				String[] parts = line.split(",");
				if (parts.length != 3)
					continue;
				// Province and city maps are created on first sight; LinkedHashMap keeps the order
				// in which they first appear.
				Map<String, List<String>> cities = mAreas.get(parts[0]);
				if (cities == null) {
					cities = new LinkedHashMap<String, List<String>>();
					mAreas.put(parts[0], cities);
				}
				List<String> counies = cities.get(parts[1]);
				if (counies == null) {
					counies = new ArrayList<String>();
					cities.put(parts[1], counies);
				}
				counies.add(parts[2]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void refreshCities() {
		String province = getProvince();
		// Null when the province wheel is empty; the city wheel then gets no names.
		Map<String, List<String>> cities = province == null ? null : mAreas.get(province);
		mCities = cities == null ? new String[0] : cities.keySet().toArray(new String[0]);
		setValues(mCityPicker, mCities);
		refreshCounies();
	}

	private void refreshCounies() {
		String province = getProvince();
		String city = getCity();
		// mAreas.get(province) cannot be null here, since province comes from mProvinces, which is
		// mAreas' key set.
		List<String> counies = (province == null || city == null) ? null : mAreas.get(province).get(city);
		mCounies = counies == null ? new String[0] : counies.toArray(new String[0]);
		setValues(mCounyPicker, mCounies);
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// 先清掉旧的显示值，否则新列表比旧的短时 setMaxValue 会越界
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// A list of three gives range 0..2; an empty list still uses 0..0 with one blank display
		// value, and valueOf returns null for it because index 0 is outside the empty array.
		picker.setMaxValue(Math.max(values.length - 1, 0));
		picker.setDisplayedValues(values.length == 0 ? new String[] { "" } : values);
		// Resetting to the first entry matters because the next refresh in the chain reads this
		// wheel's value.
		picker.setValue(0);
	}

	private static String valueOf(NumberPicker picker, String[] values) {
		int idx = picker.getValue();
		return idx >= 0 && idx < values.length ? values[idx] : null;
	}

	public String getProvince() {
		return valueOf(mProvincePicker, mProvinces);
	}

	public String getCity() {
		return valueOf(mCityPicker, mCities);
	}

	public String getCouny() {
		return valueOf(mCounyPicker, mCounies);
	}
}
