/*
 * Plain string fields for one score record: time, affected score, parties, type and info.
 */
package com.common.myinfo.bean;

public class MySourceBean {
	public String add_time; // 加入时间
	public String affect_score;
	public String id;
	public String info;
	public String target_uid;
	public String target_uname; // 会员账号
	public String type;
	public String type_name; // 积分来源
	public String uid;
}
