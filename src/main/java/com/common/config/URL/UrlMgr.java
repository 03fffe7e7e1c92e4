/*
 * Holds the app's server request paths as public String constants and, when the class is first
 * loaded, copies each of them into a name-to-path map by reflection. The static initializer calls
 * buildUrls, which walks the class's own declared fields, skips the map field itself and stores
 * each field's name with its value. getJsonUrlByName then answers lookups from that map, so
 * callers can use either the constant directly or a field name held as a string. The map is filled
 * once and afterwards only read by the code here.
 */
package com.common.config.URL;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理url
 * 
 */
public class UrlMgr {
	
	// 生成随机验证码
    public static final String RANDOM_CODE = "/service/index.php?controller=randomcode";

    // 获取验证码
    public static final String OBTAIN_MOBILE_CODE = "/service/index.php?controller=register&action=a";

    // 获取会员注册
    public static final String REGISTER = "/service/index.php?controller=register&action=b";

    // 获取会员登录
    public static final String LOGIN = "/service/index.php?controller=login";

    // 首页相关
    public static final String HOME_PAGER = "/service/index.php?controller=recson&action=home";

    // 首页我很喜欢相关
    public static final String HOME_LIKE = "/service/index.php?controller=recson&action=like";

    // 区域
    public static final String QUERY_REGION = "/service/index.php?controller=recson&action=region";

    // 品牌
    public static final String QUERY_BRAND = "/service/index.php?controller=recson&action=products_brands_result";

    // 品类
    public static final String QUERY_PRODUCT = "/service/index.php?controller=recson&action=products_result";

    // 添加购物车
    public static final String ADD_CART = "service/index.php?controller=recson&action=car_add";

    // 商品详情
    public static final String PRODUCT_DETAIL = "/service/index.php?controller=recson&action=products_item";

    // 购物车详情
    public static final String SHOPPING_CART_LIST = "service/index.php?controller=recson&action=shopping_cart";

    // 添加购物车地址
    public static final String CHECK_ADDRESS = "service/index.php?controller=recson&action=address_check";

    // 二级品类
    public static final String QUERY_PRODUCT_CLASS2 = "service/index.php?controller=recson&action=ptypemore";
    
    //获取电视信息查询
    public static final String HOME_APPLIANCES_SEARCH= "/service/index.php?controller=recson&action=tv_index_products_list";
    
    //获取电视商品列表
    public static final String HOME_APPLIANCES= "service/index.php?controller=recson&action=tv_index";
    //一卷外商品列表查询
    public static final String MALL_YJWS_SEARCH= "service/index.php?controller=recson&action=supermarket_index_products_list";
    //一卷外商品
    public static final String MALL_YJWS= "service/index.php?controller=recson&action=supermarket_index";
    //首页搜素
    public static final String HOMEPAGE_SEARCH= "service/index.php?controller=bbs_seek";
    //商品收藏删除
    public static final String DEL_MYFAVORITE= "service/index.php?controller=recson&action=products_collection_delete";
    
    // 一级品类
    public static final String QUERY_PRODUCT_CLASS1 = "service/index.php?controller=recson&action=ptype";

    // 一事一议
    public static final String ALL_GOODSINFO = "/service/index.php?controller=recson&action=shop_index_products";

    // 最新上架
    public static final String NEW_GOODSINFO = "/service/index.php?controller=recson&action=shop_index_products_new";

    // 店铺商品信息
    public static final String STORE_PRODUCTSINFO = "/service/index.php?controller=recson&action=shop_index";

    // 添加购物订单
    public static final String ADD_MY_ORDER = "service/index.php?controller=recson&action=order_add_forcar";

    // 保将购物车东西数
    public static final String SAVE_SHAPPING_COUNT = "/service/index.php?controller=recson&action=carcadd";

    // app关于
    public static final String App_About = "/service/index.php?controller=recson&action=coupons_order";

    // 意见反馈
    public static final String FEEDBACK = "service/index.php?controller=recson&action=note_add";

    // 购物车
    public static final String SHOPPING_CART_DELETE = "service/index.php?controller=shopping_cart&action=del";

    // 查询我的优惠券
    public static final String QUERY_COUPONS = "/service/index.php?controller=recson&action=coupons_order";

    // 我的优惠券
    public static final String QUERY_MYCOUPONS = "/service/index.php?controller=recson&action=coupons";

    // 我的消息
    public static final String NOTICE = "/service/index.php?controller=notice";

    // 我的订单
    public static final String QUERY_MY_ORDER = "/service/index.php?controller=recson&action=order_status_my";

    // 我的店铺详情页
    public static final String QUERY_MY_SHOP_DETAIL = "/service/index.php?controller=shops_member";

    // 地址查询
    public static final String GETMYADDRESS = "/service/index.php?controller=recson&action=address";

    // 查询地址列表
    public static final String QUERY_ADDRESS = "/service/index.php?controller=address";

    // 修改地址
    public static final String UPDATE_ADDRESS = "/service/index.php?controller=address&action=update";

    // 删除地址
    public static final String DEL_ADDRESS = "/service/index.php?controller=address&action=del";

    // 查询商场列表
    public static final String QUERY_MALL = "/service/index.php?controller=mall";

    // 查询商店列表
    public static final String QUERY_SHOP = "service/index.php?controller=recson&action=shopsearch";

    // 注册同意协议
    public static final String GET_AGREEMENT = "/service/index.php?controller=config";

    // 判断是否为vip
    public static final String PAY_FOR_VIP = "/service/index.php?controller=vip_buy";

    // 支付待付款订单
    public static final String PAY_BY_RECHARGE = "/service/index.php?controller=recson&action=order_pay_byscore";
    
    //删除订单
    public static final String DELETE_ORDER ="/service/index.php?controller=recson&action=order_delete_my";
    //确认收货
    public static final String ORDER_DETAIL ="/service/index.php?controller=recson&action=order_detail";
    //商品评论
    public static final String PRODUCT_COMMENT ="/service/index.php?controller=recson&action=products_item_comment";
    //删除订单
    public static final String ORDER_DELETE ="/service/index.php?controller=recson&action=order_delete_my";
    //添加我的收藏
    public static final String ADD_MYFAVORITE ="/service/index.php?controller=recson&action=products_item_collection";
    //查询我的收藏
    public static final String QUERY_MYFAVORITE ="service/index.php?controller=recson&action=products_collection_my";
    //消息条删除
    public static final String ORDER_GONE="/service/index.php?controller=recson&action=orderdel";
    //点击查询已完成订单
    public static final String MY_ORDER_OVER="service/index.php?controller=recson&action=order_over";
    //完结订单
    public static final String MY_ORDER_UPDATE="service/index.php?controller=order&action=update";
    //新加订单
    public static final String NEW_MY_ORDER = "/service/index.php?controller=recson&action=myorder";

    // 添加新店铺
    public static final String ADD_NEW_SHOP = "/service/index.php?controller=recson&action=shopping_build_a";

    // 添加新店铺 生成随机数
    public static final String ADD_NEW_SHOP_CODE = "service/index.php?controller=recson&action=shopping_build_b";

    // 添加身份证信息
    public static final String ADD_IDENTITYINFO = "service/index.php?controller=recson&action=shopping_build_c";

    // 添加身份证照片信息
    public static final String ADD_IDENTITY_PIC = "service/index.php?controller=recson&action=shopping_build_e";

    // 添加商铺地址
    public static final String ADD_STORE_ADDRESS = "service/index.php?controller=recson&action=shopping_build_d";

    // 添加地址
    public static final String ADD_ADDRESS = "/service/index.php?controller=address&action=add";

    // 查询商品的评论
    public static final String PRODUCT_DISCUSS = "service/index.php?controller=recson&action=order_say_my";

    // 查询商店的订单
    public static final String STORE_ORDER = "service/index.php?controller=shops_order";
    
    // 商店订单的那修改订单状态
    public static final String ORDER_UPDATE_STATUS = "service/index.php?controller=shops_order&action=update";

    // 更新头像
    public static final String HEAD_PIC_UPDATE = "service/index.php?controller=recson&action=avatar";

    // 修改个人信息
    public static final String CHANGE_INFO = "/service/index.php?controller=user&action=info_edit";

    // 个人信息更新操作历史
    public static final String CHANGE_INFO_HISTORY = "service/index.php?controller=user_member";

    // 赠送充值兑换
    public static final String GIVE_RECHARGE_OTHER = "/service/index.php?controller=score&action=transfer";

    // 融脉
    public static final String MY_FRIENDS = "/service/index.php?controller=user&action=renmai";

    // 我的资金
    public static final String MY_MONEY = "/service/index.php?controller=user&action=count";

    // 我的积分
    public static final String MY_SOURCE = "/service/index.php?controller=user&action=score";

    // 充值购买
    public static final String BUY_JIFEN = "/service/index.php?controller=score&action=buy";

    // 会员头像
    public static final String MEMBER_INFO = "service/index.php?controller=recson&action=avatar";

    // 验证验证码
    public static final String VALIDATE_CODE = "service/index.php?controller=resetpasswd&action=a";

    // 修改密码
    public static final String CHANGE_PWD = "service/index.php?controller=resetpasswd&action=b";

    // 串货结算 ： 点击按钮获取点击这件事data的yshis 查询价格
    public static final String PF_JIESUAN_PRICE = "/service/index.php?controller=agency&action=buy";

    // 串货结算 ： 获取计算的价格 data的yshis
    public static final String JIESUANPRICE = "/service/index.php?controller=agency&action=price";

    // 其他结算 ： 获取计算的价格 data的yshis
    public static final String SHITIPRICE = "/service/index.php?controller=shop&action=price";

    // 其他结算
    public static final String PAYFORSHITI = "/service/index.php?controller=shop&action=buy";
    // 生活馆结算 ；商品详情
    public static final String PAY_DETAIL = "/service/index.php?controller=product";
    
    //其他实体店
    public static final String SHITI = "/service/index.php?controller=recson&action=shop_index";

    /**
     * Keys are exact field names and values are the paths they hold, e.g. "LOGIN" maps to
     * "/service/index.php?controller=login". This field must stay declared above the static block:
     * static initializers run in text order, so moving it below would leave it null when buildUrls
     * calls put, and class loading would fail. Being protected and mutable, it can also be changed
     * from this package or from a subclass.
     */
    protected static Map<String, String> mMap = new HashMap<String, String>();

    static {
        // Runs once, during class initialization, which the JVM completes before any other thread
        // can use the class, so every later getJsonUrlByName call sees the full map without
        // further locking. An exception escaping from here surfaces as
        // ExceptionInInitializerError.
        buildUrls();
    }

    /**
     * Looks a path up by the constant's field name, matched case-sensitively.
     * getJsonUrlByName("OBTAIN_MOBILE_CODE") gives
     * "/service/index.php?controller=register&action=a", which is this class's value and not that
     * of the same-named constant in ServerConfig. Names that share a path, such as DELETE_ORDER
     * and ORDER_DELETE, each return that same path.
     */
    public static String getJsonUrlByName(String name) {
        // Null and empty names return null before the map is touched, the same result an unknown
        // name gets.
        if(name == null || name.length() == 0) {
            return null;
        }
        // Misses, including "login" in lower case and "mMap", which buildUrls skips, fall through
        // to null, so callers must check the result before building a request.
        if(mMap.containsKey(name)) {
            return mMap.get(name);
        }
        return null;
    }

    /**
     * Fills mMap from this class's own fields, so adding a new public static String constant is
     * enough to make it reachable by name; nothing else has to be registered.
     */
    private static void buildUrls() {
        Class<UrlMgr> cls = UrlMgr.class;
        // getDeclaredFields lists every field declared in this class, in no guaranteed order, and
        // none from other classes; the order does not matter because each name is unique and
        // becomes its own key.
        Field[] fds = cls.getDeclaredFields();
        for(int i = 0; i < fds.length; i++) {
            try {
                // ignore Map
                if("mMap".compareTo(fds[i].getName()) == 0) {
                    continue;
                }
                // Field.get ignores its argument for static fields, so passing the field's name
                // still returns the constant's value. The cast expects a String: a field of any
                // other type would throw ClassCastException, which the catches below do not
                // handle, so it would abort class initialization.
                mMap.put(fds[i].getName(), (String)fds[i].get(fds[i].getName()));
            } catch(IllegalAccessException e) {
                // Reflection errors are only printed. Because the try wraps each field on its own,
                // the loop goes on, only that field is left out of the map, and lookups for its
                // name return null.
                e.printStackTrace();
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
