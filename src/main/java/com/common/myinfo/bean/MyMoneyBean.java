package com.common.myinfo.bean;

/**
 * All amounts arrive as strings from the server and are not parsed here.
 */
public class MyMoneyBean {
	public String credit; // 积分
	public String credit_score; // 可提现积分数
	public String yongj_score; // 提现中积分数
	public String receive_credit_score; // 已收积分数
	public String total_earn; // 累计收益积分数
	public String ad_earn; // 广告赚积分
	public String yongj_quota; // 提现所需要的积分
	public String status;
	public String reward_money;
	public String receive_yj_score; // 已领取积分赚总数
	public String uid; // 用户id
	/**
	 * Only "0" and "1" are documented for this flag.
	 */
	public String account_score; // 用户积分是否与本地一致 0:一致 1.不一致
}
