// Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.SocializeConfig): holds the
// platforms and SSO handlers it is given. No SSO flow is ever started, so no request code has a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
	public SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	public final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	/**
	 * Always null; Umeng returns the registered handler.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
