// Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.UMSocialService): records the
// share contents set on it and each opening of the share board; it shows nothing and sends nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();
	public final List<BaseShareContent> shareMedias = new ArrayList<BaseShareContent>();
	public int openShareCount;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedias.add(content);
	}

	/**
	 * Only counts; Umeng opens the share board.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		openShareCount++;
	}
}
