// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.UMQQSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
