/*
 * Holds fully qualified class names of screens and fragments as string constants, plus a helper
 * that lists the activities the package manager resolves. The names are plain strings, so renaming
 * or moving a class leaves its constant pointing at a name that no longer exists unless the string
 * is edited too. The helper builds an empty Intent, asks the PackageManager for matching
 * activities with MATCH_DEFAULT_ONLY, logs each activity's class name and returns its classpath
 * local, which nothing assigns, so callers get null.
 */
package com.common.config.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * The constants are static and need no instance; an instance exists only to carry the Context that
 * getClassByName uses.
 */
public class ActivityName {
	/**
	 * Unlike most entries, this name and PaymentActivity sit under com.zjtd.yjw rather than
	 * com.common, so they must match classes in that package.
	 */
	public final static String App_About = "com.zjtd.yjw.activity.AboutActivity";
	
	
  public final static String MY_MAIN = "com.common.mainpage.activity.MainActivity";
  public final static String FragmentHomePage = "com.common.mainpage.fragment.FragmentHomePage";
  public final static String LoginActivity = "com.common.login.LoginActivity";
  public final static String AgreementAcitvity = "com.common.login.ClientAgreement";
  public final static String RegisterActivity = "com.common.login.RegisterActivity";
  public final static String PhoneVerityActivity = "com.common.login.PhoneVerityActivity";
  public final static String AddOrUpdateAddressActivity = "com.common.myinfo.address.AddOrUpdateAddressActivity";
  public final static String AddressMgrActivity = "com.common.myinfo.address.AddressMgrActivity";
  
  /*购物车*/
  public final static String TradeShoppingCartFragment = "com.common.trade.activity.TradeShoppingCartFragment";
  /**
   * Fragment and activity forms of the same screen have separate entries; pick the one whose type
   * matches how the caller shows it.
   */
  public final static String TradeShoppingCartActivity = "com.common.trade.activity.TradeShoppingCartActivity";
  
  public static  final  String BillSettingAty="com.common.trade.activity.BillSettingAty";
  
  //订单提交
  public final static String TradeConfirmOrderActivity = "com.common.trade.activity.TradeConfirmOrderActivity";
  public final static String TradeMyOrderActivity = "com.common.trade.activity.TradeMyOrderActivity";
  public final static String TradeStoreOrderDeatilActivity = "com.common.trade.activity.TradeStoreOrderDeatilActivity";
  /**
   * The constant's name differs from the class it points at; go by the string value when tracing
   * which screen opens.
   */
  public final static String MYCOMMITORDER="com.common.trade.buy.PayProductActivity";
  public final static String MYSHARE="com.common.myinfo.share.MyShareFragment";
  public final static String MY_ORDER_ACTOVITY="com.common.trade.activity.New_My_Order";
  public final static String NEW_MY_ORDER="com.common.trade.activity.My_OrderFragment";
  /*筛选商品*/
  public final static String ProductListAty="com.common.trade.activity.ProductListAty";
  
  public final static String ProductClassFragment = "com.common.mall.productClass.ProductClassFragment";
  public final static String ProductClassActivity = "com.common.mall.productClass.ProductClassActivity";
  
  public final static String ChangePwdActivity = "com.common.login.ChangePwdActivity";
  public final static String ForgotPwdActivity = "com.common.login.ForgotPwdActivity";
  
  public final static String PaymentActivity = "com.zjtd.yjw.activity.PaymentActivity";
  
  /*商城*/
  public final static String StoreListFragment = "com.common.mall.storelist.StoreListFragment";
  public final static String MyStoreActivity = "com.common.mall.mystore.openstore.MyStoreActivity";
  public final static String MallGoodsManageActivity = "com.common.mall.mystore.openstore.MallGoodsManageActivity";
  public final static String AddStoreActivity = "com.common.mall.mystore.openstore.AddStoreActivity";
  public final static String MallIdentityRegisterActivity = "com.common.mall.mystore.openstore.MallIdentityRegisterActivity";
  public final static String SearchActivity = "com.common.mall.search.SearchActivity";
  public final static String CouponsActivity = "com.common.myinfo.mycoupon.CouponsActivity"; //优惠券
  public final static String MallIdentityCardPicActivity = "com.common.mall.mystore.openstore.MallIdentityCardPicActivity";
  public final static String MineFragment = "com.common.myinfo.MineFragment";
  public final static String MyFavoriteActivity = "com.common.myinfo.myfavorite.MyFavoriteActivity";
  public final static String MallProductDetailActivity = "com.common.mall.MallProductDetailActivity";
  public final static String MyMallActivity = "com.common.mall.MyMallActivity";
  public final static String FeedbackActivity = "com.common.myinfo.FeedbackActivity";
  //会员升级相关 
  public final static String RECHARGE = "com.common.myinfo.mymoney.RechargeActivity";
  public final static String PF_JIESUAN = "com.common.mainpage.activity.PayForJieSuan";
  public final static String PAY_FOR_VIP = "com.common.mainpage.activity.PayForVipActivity";
  public final static String PF_SHITI = "com.common.mainpage.activity.PayForShiTi";

  /**
   * Stays null until the constructor runs; getClassByName dereferences it, so a null context
   * passed to the constructor makes that call throw.
   */
  private Context mContext=null;
  
  public ActivityName(Context context)
  {
      mContext=context;
  }
  
  /**
   * The name argument is never read, so the result does not depend on it.
   */
  public String getClassByName(String name)
  {
	  String classpath=null;
	  PackageManager pmgr=mContext.getPackageManager();
	  Intent intent = new Intent();
	  // The Intent carries no action, category, data or component, so the query's result rests
	  // only on that empty Intent; the returned list is used only for logging.
	  List<ResolveInfo> rs = pmgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	  for (int i = 0; i < rs.size(); i++) { 
	      // Logged at info level under the tag "test app", one line per resolved activity.
	      Log.i("test app", rs.get(i).activityInfo.name);
	  }
	  // Still the initial null, since nothing in the method writes classpath.
	  return classpath;
  }
}
