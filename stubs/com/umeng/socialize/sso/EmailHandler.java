// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.EmailHandler).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
