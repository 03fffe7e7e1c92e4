package com.common.mall.model;

/**
 * One comment; add_time stays a string and is shown exactly as received.
 */
public class ProductComment {
	public String id;
	public String product_id;// 商品id
	public String pic;// 评论用户头像
	public String nickname;// 评论用户昵称
	public String content;// 评论内容
	public String add_time;// 添加时间

}
