// Stand-in for the camera code scanner screen (com.google.zxing.android.CaptureActivity): no camera here, so it
// returns no scan (RESULT_CANCELED) and closes.
package com.google.zxing.android;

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
