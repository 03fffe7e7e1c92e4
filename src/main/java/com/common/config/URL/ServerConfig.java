/*
 * Collects server request paths as compile-time String constants for orders, payment, members,
 * follows, sign-up records, shops, addresses, favorites, private letters, payment and purchase
 * records and posting. They hold only the path and query part, with no scheme or host. Being
 * public static final literals, their values are copied into the classes that use them at compile
 * time, so a changed value takes effect only after those classes are recompiled.
 */
package com.common.config.URL;

/**
 * There is no lookup by name here; UrlMgr's reflective map covers only UrlMgr's own fields, so
 * these values are reached only by naming the constants. Some paths start with a slash and some,
 * such as QUERY_Home and Attention_Person_Add, do not, so code joining them to a base address has
 * to handle both forms. ADD_New_Shop and OPEN_SHOP hold the same path, as do MY_FAVORITE and
 * QUERY_MyFavorite, and OBTAIN_MOBILE_CODE here differs from UrlMgr's constant of the same name.
 */
public class ServerConfig {
	//淘学币支付
	public static final String ORDER_TAOXUEBI_PAY ="/service/order_pay.php";
	
	//支付宝
	public static final String ALIPAY = "/service/alipay.php";

	//首页相关
	public static final String QUERY_Home ="service/index.php?controller=home";
	
	//获取验证码
	public final static String OBTAIN_MOBILE_CODE = "/service/index.php?controller=getcode";
	
	//提交反馈意见
	public static final String FEEDBACK = "/service/index.php?controller=message&action=add";
	
	//获取个人信息
	public static final String GET_MEMBER_INFO ="/service/index.php?controller=member";
	
	//修改个人信息
	public static final String MEMBER_INFO ="/service/index.php?controller=member&action=update";
	
	//关注---查询关注列表
	public static final String Attention_Person_List = "/service/index.php?controller=attention";
	
	//关注---添加、取消关注
	public static final String Attention_Person_Add = "service/index.php?controller=attention&action=add";	

	//请求登记信息表
	public static final String ADD_SIGN ="/service/sign_add.php";
	
	//查询请求登记信息
	public static final String QUERY_SIGN ="/service/sign_list.php";

	//开店-----------------------------------
	//添加店铺
	public static final String ADD_New_Shop="/service/index.php?controller=shopat";
	//获取商铺列表
	public static final String OPEN_SHOP="/service/index.php?controller=shopat";
	
	//二手拍卖-----------------------------------
	//查询二手拍卖
	public static final String QUERY_Second_Send="service/index.php?controller=secondimg";
	
	//添加个人地址
	public static final String ADD_ADDRESS ="/service/index.php?controller=address&action=add";
	//查询地址列表
	public static final String Query_Address_Detail ="/service/index.php?controller=address";
	//修改地址
	public static final String UPDATE_ADDRESS ="/service/index.php?controller=address&action=update";
	//删除地址
	public static final String DEL_ADDRESS ="/service/index.php?controller=address&action=del";
	
	
	//我的收藏
	public static final String MY_FAVORITE = "/service/index.php?controller=favorite";
	//查询我的收藏
	public final static String QUERY_MyFavorite = "/service/index.php?controller=favorite";
	//添加我的收藏
	public final static String ADD_MyFavorite = "/service/index.php?controller=favorite&action=add";
	//删除我的收藏
	public final static String DEL_MyFavorite = "/service/index.php?controller=favorite&action=del";
	
	
	//私信接口
	//查询私信列表
	public static final String Private_Letter_List = "/service/index.php?controller=letter";
	//查询私信详细信息
	public static final String Private_Letter_Detail = "/service/index.php?controller=letter&action=detail";
	//添加、回复私信
	public static final String Private_Letter_Add = "/service/index.php?controller=letter&action=add";
	
	//查询支付记录
	public static final String USER_PAY_RECORD = "/service/payrecord.php";
	
	//查询购买记录
	public static final String USER_BUY_RECORD = "/service/buyrecord.php";
	
	//删除记录
	public static final String DELETE_PAY_RECORD = "/service/payrecord_del.php";
	
	//发帖
	public static final String POSTING ="/service/index.php?controller=bbs&action=add";

}
