/*
 * Serializable record of an ad's image, name, type, id, end time, price and URL, all as strings.
 */
package com.common.mainpage.model;

import java.io.Serializable;

public class VideoBean implements Serializable {
	public String ad_image;
	public String ad_name;
	public String type;
	public String id;
	public String end_time;
	public String ad_price;
	public String ad_url;
}
