// Stand-in for the Umeng social share SDK (com.umeng.socialize.yixin.controller.UMYXHandler).
package com.umeng.socialize.yixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMYXHandler extends UMSsoHandler {
	public UMYXHandler(Context context, String appId) {
	}

	public void enableLoadingDialog(boolean enable) {
	}
}
