// Stand-in for the Umeng social share SDK (com.umeng.socialize.yixin.controller.activity.YXCallbackActivity).
package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;

// The share callback screen; with no share client nothing calls back, so it does nothing.
public class YXCallbackActivity extends Activity {
}
