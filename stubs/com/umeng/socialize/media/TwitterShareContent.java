// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.TwitterShareContent).
package com.umeng.socialize.media;

public class TwitterShareContent extends BaseShareContent {
}
