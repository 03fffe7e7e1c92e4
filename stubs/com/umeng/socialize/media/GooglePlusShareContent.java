// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.GooglePlusShareContent).
package com.umeng.socialize.media;

public class GooglePlusShareContent extends BaseShareContent {
}
