// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.SinaShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
	public SinaShareContent(UMImage image) {
		super(image);
	}
}
