// Stand-in for the share SDK's Weibo share callback screen (com.umeng.socialize.media.WBShareCallBackActivity).
// No Weibo app answers here, so the screen has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
