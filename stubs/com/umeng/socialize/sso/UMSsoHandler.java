// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.UMSsoHandler).
package com.umeng.socialize.sso;

import android.content.Intent;

// Holds the settings it is given; adding it to the SDK and SSO callbacks do nothing here.
public class UMSsoHandler {
	public String targetUrl;
	public boolean toCircle;

	public void addToSocialSDK() {
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
