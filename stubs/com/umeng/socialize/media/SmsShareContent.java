// Stand-in for the Umeng social share SDK (com.umeng.socialize.media.SmsShareContent).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
