// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.BaseShareContent): holds one
// platform's share text, title, target URL and image.
package com.umeng.socialize.media;

public class BaseShareContent {
	public String shareContent;
	public String title;
	public String targetUrl;
	public UMImage image;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
