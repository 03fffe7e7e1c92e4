/*
 * Main tab screen with five tabs. The constructor loads each tab's fragment class by name and
 * passes it to MyTabActivity together with the icon and title arrays, which match by index. Clicks
 * on the order tab and the "more" tab first need a login. The back key asks for confirmation
 * before finishing and ending the process.
 */
package com.common.mainpage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.common.bean.LoginInfo;
import com.common.ctrl.FloatWindow;
import com.common.ctrl.MyTabActivity;
import com.common.mainpage.R;

public class MainActivity extends MyTabActivity{
    FloatWindow mFloatWindow;
    private Class<?>[] fragmentArray = new Class<?>[5];
    private int[] iconArray = new int[] {R.drawable.home_selector, R.drawable.pdtclass_selector, R.drawable.shopcar_selector, R.drawable.mine_selector,R.drawable.other_select};
    private String[] titleArray = new String[] { "首页", "商品分类", "我的订单", "个人中心","更多" };
    /**
     * The classes load in the constructor, before onCreate. If a name can't be found, the
     * exception is caught, that slot and all later ones stay null, and the array is still passed
     * to setFragments.
     */
    public MainActivity() {
        try {
            fragmentArray[0] = Class.forName("com.common.mainpage.fragment.FragmentHomePage");
            fragmentArray[1] = Class.forName("com.common.mall.productClass.ProductClassFragment");
            fragmentArray[2] = Class.forName("com.common.trade.activity.My_OrderFragment");
            fragmentArray[3] = Class.forName("com.common.myinfo.MineFragment");
            fragmentArray[4] = Class.forName("com.common.myinfo.share.MyShareFragment");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        setFragments(fragmentArray, iconArray, titleArray);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and layout are set before super.onCreate, so the base class's
        // onCreate runs with this layout already in place.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean beforeItemClick(int idx) {
    	//我的订单和更多,如果用户没有登录,则需要登录
    	if (idx == 2 || idx == 4) {
    		if (!LoginInfo.checkToken("您未登录,请先登录", this)) //未登录
    			return false;
    	}
    	return super.beforeItemClick(idx);
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a non-cancelable dialog: "确定" finishes this screen and kills its own process,
		// and "返回" just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("你确定要退出 " + getResources().getString(R.string.app_name) + " 吗？")
		               .setCancelable(false)
		               .setIcon(R.drawable.ic_launcher)
		               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        MainActivity.this.finish();  
		                        Log.e("","2563541255");
		                        android.os.Process.killProcess(android.os.Process.myPid());  
		                   }
		                   
		               })
		               
		               .setNegativeButton("返回", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                            dialog.cancel();
		                   }
		               });
		        AlertDialog alert = builder.create();    
		        alert.show();
			// The key is consumed, so the default back handling doesn't finish the screen under
			// the dialog.
			return true;
		}else{
			this.getParent();
			return super.onKeyDown(keyCode, event);
	    }
	}

}
