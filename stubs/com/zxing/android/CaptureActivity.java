// Stand-in for the camera QR-code scanner screen com.zxing.android.CaptureActivity (a device):
// there is no camera, so it finishes at once with RESULT_CANCELED and no scan.
package com.zxing.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
