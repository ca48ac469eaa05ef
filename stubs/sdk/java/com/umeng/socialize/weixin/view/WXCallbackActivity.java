package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

/**
 * Stand-in for the share SDK's WeChat callback entry: the platform app opens it with its answer
 * (see UMShareAPI), which it hands on before it closes.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.onAppAnswer(getIntent());
		finish();
	}
}
