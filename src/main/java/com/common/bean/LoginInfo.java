/*
 * Holds the logged-in user in a static field and reads its fields, returning null or the anonymous
 * ID when no user is set. checkToken gates actions on a non-empty token and prompts for login
 * otherwise.
 */
package com.common.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.common.model.json.UserInfo;

public class LoginInfo {
	protected static final String APP_REMENBER = "remenberPwdName";
	// 当前登陆用户信息
	public static UserInfo mUserInfo;

	public static String getCurUserID() {
		if (mUserInfo != null) {
			return mUserInfo.id;
		}
		return USER_ID;
	}

	public static String getToken() {
		if (mUserInfo != null) {
			return mUserInfo.token;
		}
		return null;
	}

	/**
	 * Blanks the token rather than clearing mUserInfo, so the ID and name getters still answer
	 * while checkToken treats the user as logged out.
	 */
	public static void KillMyUser() {
		if (mUserInfo != null) {
			mUserInfo.token = "";
		}
	}

	public static String getMyID() {
		if (mUserInfo != null) {
			return mUserInfo.num;
		}
		return null;
	}

	public static String getMyName() {
		if (mUserInfo != null) {
			return mUserInfo.name;
		}
		return null;
	}

	public static String getMyPhone() {
		if (mUserInfo != null) {
			return mUserInfo.mobile;
		}
		return null;
	}

	/**
	 * Returns at once while the dialog is still showing, so false only means the prompt was shown.
	 * Confirming starts the login screen by its intent action string; cancelling just dismisses
	 * the dialog.
	 */
	public static Boolean checkToken(String reason, final Context context) {
		Boolean ret = false;
		String token = getToken();
		if (token == null || token.length() == 0) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage(reason)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									context.startActivity(new Intent(
											"com.common.login.LoginActivity"));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			ret = true;
		}
		return ret;
	}

	// 匿名登陆用户ID
	public static final String USER_ID = "anonymity";

	// 记住密码
	public static final String Remenber_Pwd = "RemenberPwd";
	public static final String User_Name = "UserName";
	public static final String User_Pwd = "UserPwd";
	/**
	 * Not final, unlike the neighbouring keys, so it can be reassigned at run time.
	 */
	public static String App_Setting = "ZJTD_TXB_App";
	public static String Setting_Is_First = "Is_First";

}
