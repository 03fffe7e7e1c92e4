// Stand-in for the UnionPay payment plugin's screen com.unionpay.uppay.PayActivity (billing): it takes no
// payment and finishes at once with extra "pay_result" = "cancel". Only a test may set the next answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static volatile String sNextPayResult;

	/** For tests only: the "pay_result" the next payment screen answers with. */
	public static void setNextPayResult(String payResult) {
		sNextPayResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = sNextPayResult;
		sNextPayResult = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result == null ? "cancel" : result));
		finish();
	}
}
