/*
 * Plain holder for a user's profile and session fields, all strings except the int sex. It has no
 * methods and does not extend ModelBase, so it has no User_ID column, check flag or error info.
 */
package com.common.model.json;

public class UserInfo{
	
	public String shop_id;// ":"12",
	public String member_id; // 会员编号
	public String id ;// ": "58",
	public String recom_id; // ": "54",
	public String num; // 账号
	public String nickname; // 昵称
	public String email; // ": "",
	public String mobile; // ": "",
	public String money; // ": "0.00",
	public String name;// 名称
	public int sex;// ": "1",
	public String agency; // 代理地区
	public String birthdate; // ": "1970-01-01",
	public String avatar; // ": "default.png",
	public String address; // 地址
	public String identity_name;//  ": "店主",
	public String describes;// 描述
	public String type ;// ":"用户类型，店主/配货员/用户"
	public String qq;// QQ号
	public String imgUrl;
	public String token;
	public String website;
}
