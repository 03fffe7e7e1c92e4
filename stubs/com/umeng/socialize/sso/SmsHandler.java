// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.SmsHandler).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
