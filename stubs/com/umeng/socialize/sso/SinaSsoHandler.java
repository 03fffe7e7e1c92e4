// Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.SinaSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
