// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). It never takes a payment: pay answers
// "cancelled by the user" (resultStatus 6001). Only a test may set the status of the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String sNextResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus the next pay call answers with. */
	public static void setNextResultStatus(String resultStatus) {
		sNextResultStatus = resultStatus;
	}

	/**
	 * This ignores orderInfo and returns at once, whereas the Alipay SDK opens its payment screen.
	 */
	public String pay(String orderInfo) {
		String status = sNextResultStatus;
		sNextResultStatus = null;
		if (status == null)
			return "resultStatus={6001};memo={用户取消};result={}";
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
