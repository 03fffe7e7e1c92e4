/*
 * Callback activity for Yixin sharing; all of its behaviour is inherited from YXCallbackActivity.
 */
package com.common.mall.yxapi;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity
{
}
