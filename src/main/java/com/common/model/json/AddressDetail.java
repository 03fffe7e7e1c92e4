/*
 * Serializable shipping address for a user. isdefault is an int flag, and add_time keeps the
 * server's text timestamp.
 */
package com.common.model.json;

import com.common.model.ModelBase;

import java.io.Serializable;

public class AddressDetail extends ModelBase implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int id;   //"id": 1,
	public int uid;  // "uid": 1,
	public String add_time;//": "2014-11-17 09:09:03",
	public String name; // 收货人
	public String mobile; // 手机号
	public String address;// 地址
	public int isdefault;// "isdefault": 0
}
