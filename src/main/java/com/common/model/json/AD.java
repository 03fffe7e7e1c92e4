/*
 * Serializable holder for a recommended shop: its ID, name and image path.
 */
package com.common.model.json;

import java.io.Serializable;

public class AD implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String hid;//  "hid": "31",推荐商铺ID
	public String title;// 名称
	public String file; //  "file": "promote/31.jpg"图片
}
