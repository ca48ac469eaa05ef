/*
 * Entry screen that starts the push SDK and then routes by the stored first-usage flag. It goes to
 * GuideViewActivity while the flag is set and to MainActivity otherwise. It sets no content view
 * of its own, and all routing happens inside onCreate.
 */
package net.lanledor.lottey.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.igexin.sdk.PushManager;

import net.lanledor.lottey.api.SimpleResponseListener;
import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.util.AppConfig;

public class LogoActivity extends BaseActivity {
	
	private static final String TAG = "LogoActivity";
	
	Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init_push();
		
		// GuideViewActivity clears this flag when its go-home button is tapped, so the guide keeps
		// appearing on each launch until then.
		if(AppConfig.getFirstUsage(getApplicationContext())) {
			AppManager.getAppManager().intentToAtcivity(this, GuideViewActivity.class);
		}
		else {
			AppManager.getAppManager().intentToAtcivity(this, MainActivity.class);
		}
	}

	private void init_push() {
		PushManager.getInstance().initialize(this.getApplicationContext(), null);

	}

	SimpleResponseListener simpleResponseListener = new SimpleResponseListener() {
		@Override
		public void onGetResult(String responsCode, ExcuterResult er) {
			super.onGetResult(responsCode, er);

		}

		@Override
		public void onWrongResponse(String responsCode, ExcuterResult er) {

			super.onWrongResponse(responsCode, er);
		}

	};

}
