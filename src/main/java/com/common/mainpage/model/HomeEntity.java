/*
 * Plain data holder whose public lists hold ADbarInfo, BrandInfo and three separate AD groups.
 */
package com.common.mainpage.model;

import com.common.model.json.AD;
import com.common.model.json.ADbarInfo;
import com.common.model.json.BrandInfo;

import java.util.List;

public class HomeEntity {
	public List<ADbarInfo> shuf;
	public List<BrandInfo> brands;
	public List<AD> ad1;
	public List<AD> ad2;
	public List<AD> ad3;
}
