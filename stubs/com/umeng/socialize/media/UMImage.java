// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.UMImage): holds an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String url;
	public String title;
	public String thumb;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
