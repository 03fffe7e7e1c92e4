// Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Fewer platforms than the Umeng enum.
	 */
	SINA, TENCENT, RENREN, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, YIXIN, SMS, EMAIL, GOOGLEPLUS, TWITTER
}
