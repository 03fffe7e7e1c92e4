// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.RenrenSsoHandler).
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {
	public RenrenSsoHandler(Context context, String appId, String apiKey, String secretKey) {
	}
}
