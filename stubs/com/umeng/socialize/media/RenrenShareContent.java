// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.RenrenShareContent).
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
	public String appWebSite;

	public void setAppWebSite(String url) {
		appWebSite = url;
	}
}
