package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

/**
 * Brand record; every field is kept as a string, including bid.
 */
public class BrandInfo extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public  String bid;// "bid": "1",ID
	public  String name;//  "name": "阿迪王",名字
	public  String title;// "title": "阿迪王 带logo",详情
	public  String file; // "file": "brand\/14686070612391.jpg"图片 
	
}
