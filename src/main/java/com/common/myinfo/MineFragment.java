/*
 * A profile tab that shows the login state, sends taps to account-related screens and uploads a
 * new avatar. The inflated view is kept in mView and reused on each onCreateView call. In onStart,
 * the avatar is reset and refreshUserState redraws the member label, the login row and the logout
 * button from the static LoginInfo. Most entries call LoginInfo.checkToken before starting an
 * activity by action string or by class. Login results (request codes 100 and 200) refresh the
 * display, and every result is also passed to PicAddMenu, whose returned file is posted as the new
 * avatar.
 */
package com.common.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.Activity.ActivityConst;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.myinfo.myfriends.MyFriendsActivity;
import com.common.myinfo.myinfo.ChangeMyInfoActivity;
import com.common.myinfo.mymoney.MyMoneyActivity;
import com.common.myinfo.mymoney.RechargeHistory;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.PicAddMenu;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class MineFragment extends Fragment implements OnClickListener {
	private View mView;
	private Intent mIntent;
	private TableRow mLoginOrRegist;
	private ImageView mIvHead;
	private LinearLayout mLinOpenShop;
	private LinearLayout mLinMyShop;
    private LinearLayout lin_mymoney;
    private LinearLayout lin_myfriends;
    private LinearLayout lin_changeinfo;
    private LinearLayout lin_myorderhistory;
    private TextView exit_tv;
	private TextView mAccount;//账号信息
	/**
	 * A single instance runs the pick-and-crop flow started by the avatar tap and later reads its
	 * outcome in onActivityResult.
	 */
	private PicAddMenu mPicAddMenu = new PicAddMenu();
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once; on later calls it is removed from its old parent, because a
		// view that still has a parent cannot be added to a new container.
		if (mView == null) {
			mView = inflater.inflate(R.layout.activity_mine, null);
		} else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		// This runs on every onCreateView, so the field lookups and listeners are bound again to
		// the same views.
		setupView();
		return mView;
	}

	@Override
	public void onStart() {
		// The avatar is reset to the default image before refreshUserState, so a logged-out state
		// never shows an old picture; a logged-in user's avatar is then loaded over it.
		super.onStart();
		//初始化界面信息
		mIvHead.setImageResource(R.drawable.umeng_socialize_default_avatar);//头像
		//用户信息刷新
		refreshUserState();
	}

	//初始化布局组件
	private void setupView() {
		// Every clickable row sends its clicks to onClick, which picks the action by view id.
		mView.findViewById(R.id.tv_login_in).setOnClickListener(this);//登录
		mView.findViewById(R.id.tv_register).setOnClickListener(this);//注册
		mView.findViewById(R.id.lin_feedback).setOnClickListener(this);//意见反馈
		mView.findViewById(R.id.lin_coupon).setOnClickListener(this);//优惠券
		mView.findViewById(R.id.lin_favorite).setOnClickListener(this);//收藏
		mView.findViewById(R.id.lin_info).setOnClickListener(this);//个人信息
		mView.findViewById(R.id.lin_about).setOnClickListener(this);//关于我们
		mView.findViewById(R.id.lin_login_my_orders).setOnClickListener(this);//我的订单
		mView.findViewById(R.id.lin_shipping_address).setOnClickListener(this);//收货地址
		mAccount = (TextView)mView.findViewById(R.id.tv_name);//账号
		mIvHead = (ImageView) mView.findViewById(R.id.iv_head);//头像
		mIvHead.setOnClickListener(this);
		mLoginOrRegist = (TableRow) mView.findViewById(R.id.tr_login_register);//未登录
		mLinMyShop = (LinearLayout) mView.findViewById(R.id.lin_my_shop);
		mLinMyShop.setOnClickListener(this);
		mLinOpenShop = (LinearLayout) mView.findViewById(R.id.lin_open_shop);
		mLinOpenShop.setOnClickListener(this);
		lin_mymoney=(LinearLayout)mView.findViewById(R.id.lin_mymoney);
		lin_mymoney.setOnClickListener(this);
		lin_myfriends=(LinearLayout)mView.findViewById(R.id.lin_myfriends);
		lin_myfriends.setOnClickListener(this);
		exit_tv=(TextView)mView.findViewById(R.id.exit_tv);
		exit_tv.setOnClickListener(this);
		lin_changeinfo=(LinearLayout)mView.findViewById(R.id.lin_changeinfo);
		lin_changeinfo.setOnClickListener(this);

		lin_myorderhistory=(LinearLayout)mView.findViewById(R.id.lin_myorderhistory);
		lin_myorderhistory.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Register, login, about and logout are the only entries that do not go through
		// checkToken.
		if (v.getId() == R.id.tv_register) {// 注册
			mIntent = new Intent("com.common.login.ClientAgreement");
			mIntent.putExtra("type", "register");
			startActivity(mIntent);

		} else if (v.getId() == R.id.lin_feedback) {// 意见反馈

			// The guarded entries open only when checkToken returns true; the string is the prompt
			// passed along for the not-logged-in case.
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())) {
				mIntent = new Intent("com.common.myinfo.FeedbackActivity");
				startActivity(mIntent);
			}
		} 
		else if (v.getId() == R.id.lin_open_shop) {// 开店
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())) {
				startActivity(new Intent("com.common.mall.mystore.openstore.AddStoreActivity"));
			}
		}
		else if (v.getId() == R.id.lin_login_my_orders) {//我的订单
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
			startActivity(new Intent("com.common.trade.activity.New_My_Order"));
			}
		} 
		else if(v.getId() == R.id.lin_shipping_address){//收货地址
			if (LoginInfo.checkToken("请您登录后,查看收获地址", getActivity())){
			//收货地址activity
			mIntent = new Intent("com.common.myinfo.address.AddressMgrActivity");
			startActivity(mIntent);
			}
			
		} 
		else if(v.getId() == R.id.lin_coupon){//优惠券
			if (LoginInfo.checkToken("请您登录后,查看优惠券信息", getActivity())){
			startActivity(new Intent("com.common.myinfo.mycoupon.CouponsActivity"));
			}
		} 
		else if (v.getId() == R.id.iv_head) {// 头像上传
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())) {
				// The cropped file comes back later through onActivityResult, where PicAddMenu
				// turns the result into a file name.
				mPicAddMenu.showMenuCutPic(this, mIvHead, 150, 150);
			} 
		}
		else if(v.getId() == R.id.lin_info){//个人信息
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
			}
		}
		else if (v.getId() == R.id.lin_my_shop) {//我的店铺
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())) {
				startActivity(new Intent("com.common.mall.mystore.openstore.MyStoreActivity"));
			} 
		} 
		else if (v.getId() == R.id.tv_login_in) {//登录
			// Request code 100 matches the resultCode 5 check in onActivityResult, which refreshes
			// the display and shows the logout button.
			startActivityForResult(new Intent("com.common.login.LoginActivity"),100);
		} 
		else if (v.getId() == R.id.lin_favorite) {//收藏
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
			Intent it = new Intent("com.common.myinfo.myfavorite.MyFavoriteActivity");
			// This extra gives the favorites screen the class name of the detail screen.
			it.putExtra("ClassName", "com.common.mall.MallProductDetailActivity");
			startActivity(it);
			}
		} 
		else if(v.getId() == R.id.lin_about){//关于我们
			startActivity(new Intent("com.zjtd.yjw.activity.AboutActivity")); 
		}
		else if(v.getId() == R.id.lin_mymoney){
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
				Intent intent=new Intent(getActivity(), MyMoneyActivity.class);
				startActivity(intent);
			}
		}
		else if(v.getId() == R.id.exit_tv){
			// Logout sets the shared user object's token field to null, hides this button and
			// opens login with request code 200.
			LoginInfo.mUserInfo.token=null;
			exit_tv.setVisibility(View.GONE);
			Intent intent=new Intent("com.common.login.LoginActivity");
			startActivityForResult(intent,200);
		}
		else if(v.getId() == R.id.lin_myfriends){
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
				Intent intent=new Intent(getActivity(), MyFriendsActivity.class);
				startActivity(intent);
			}
		}

		else if(v.getId() == R.id.lin_changeinfo){
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
				Intent intent=new Intent(getActivity(), ChangeMyInfoActivity.class);
				// The user id from LoginInfo.getMyID() is passed under the key "number".
				intent.putExtra("number",LoginInfo.getMyID());
				startActivity(intent);
			}
		}else if(v.getId() == R.id.lin_myorderhistory){
			if (LoginInfo.checkToken("您未登录,请您登录", getActivity())){
				Intent intent=new Intent(getActivity(), RechargeHistory.class);
				startActivity(intent);
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 200, a successful login refreshes the display; a cancelled login with
		// no token restores the guest greeting and the login row.
		if(requestCode==200&&resultCode==ActivityConst.RESULT_OK){
			refreshUserState();
		}else if(requestCode==200&&resultCode==ActivityConst.RESULT_CANCEL){
			if(LoginInfo.getToken()==null){
				mAccount.setText("欢迎");
				mLoginOrRegist.setVisibility(View.VISIBLE);
			}
		}
		// This check is separate from the 200 branch above: a login started from tv_login_in
		// reports success with result code 5.
		if(requestCode==100&&resultCode==5){
			refreshUserState();
			exit_tv.setVisibility(View.VISIBLE);
		}
		
		// Every result, login results included, is handed to PicAddMenu; a non-null file name
		// means a picture was chosen and should be uploaded.
		String fileName = mPicAddMenu.onActivityResult(requestCode, resultCode, data);
		if (fileName != null) {
			uploadPic(fileName);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * 刷新此人不同类型的会员刷新显示
	 */
	public void refreshUserState() {
		// With a token, the login row is hidden and the label shows the member tier: type "0" is
		// shown in black, and types "1", "2" and "3" in red with their tier names. For example,
		// type "2" with num "123" gives "SVIP会员:123" in red. Any other type leaves the label as it
		// was.
		if (LoginInfo.getToken() != null) {
			exit_tv.setVisibility(View.VISIBLE);
			mLoginOrRegist.setVisibility(View.GONE);
			//头像
			BitmapHelp.displayOnImageView(getActivity(), mIvHead, LoginInfo.mUserInfo.avatar, R.drawable.sufei,
					R.drawable.sufei);
			if(LoginInfo.mUserInfo.type.equals("0")){
				mAccount.setText("普通会员:"+LoginInfo.mUserInfo.num);
				mAccount.setTextColor(Color.parseColor("#000000"));
			}else if(LoginInfo.mUserInfo.type.equals("1")){
				mAccount.setText("VIP会员:"+LoginInfo.mUserInfo.num);
				mAccount.setTextColor(Color.parseColor("#FF0000"));
			}else if(LoginInfo.mUserInfo.type.equals("2")){
				mAccount.setText("SVIP会员:"+LoginInfo.mUserInfo.num);
				mAccount.setTextColor(Color.parseColor("#FF0000"));
			}else if(LoginInfo.mUserInfo.type.equals("3")){
				mAccount.setText("至尊VIP会员:"+LoginInfo.mUserInfo.num);
				mAccount.setTextColor(Color.parseColor("#FF0000"));
			}
			
		} else if(mLoginOrRegist.getVisibility() == View.GONE){
			mLoginOrRegist.setVisibility(View.VISIBLE);
			mAccount.setText("欢迎来到");
		}
	}

	private void uploadPic(String picPath) {

		// The token and the image file are sent as body parameters, with the file under
		// "imageurl".
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("imageurl", new File(picPath));
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("HEAD_PIC_UPDATE"), params, getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(getActivity(), "上传头像成功");
					// On code "10000", the cached image for the old avatar address is cleared and
					// response.resultCode is stored as the new address. The local file is then
					// shown directly rather than loaded again.
					BitmapHelp.clearCache(mContext, LoginInfo.mUserInfo.avatar);
					LoginInfo.mUserInfo.avatar = response.resultCode;
					// decodeFile returns null when the file cannot be decoded; in that case the
					// view keeps its current image.
					Bitmap bitmap = BitmapFactory.decodeFile(picPath);
					if (bitmap != null) {
						@SuppressWarnings("deprecation")
						Drawable drawable = new BitmapDrawable(bitmap);
						mIvHead.setImageDrawable(drawable);
					}

				} else {
					DlgUtil.showToastMessage(getActivity(), "上传头像失败：" + response.message);
				}
			}

		};

	}

}
