// Stand-in for the UnionPay payment plugin's com.unionpay.UPPayAssistEx (billing): starts the plugin
// screen for a result; the stand-in screen (com.unionpay.uppay.PayActivity) answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String orderInfo, String mode) {
		// Ignores spId, sysProvider, orderInfo and mode, so no order reaches the screen, unlike
		// the real plugin.
		activity.startActivityForResult(new Intent(activity, payActivity), 10);
	}
}
