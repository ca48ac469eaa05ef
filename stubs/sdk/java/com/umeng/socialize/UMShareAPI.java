package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UMeng's share and sign-in SDK, which no registry serves; it reaches no service and
 * makes no key or account. A share or a sign-in waits for the platform's app, whose answer comes
 * back through WXCallbackActivity (the app's WXEntryActivity): errCode 0 completes it, with the
 * user's uid, name and iconurl for a sign-in; any other answer reports failure. A sign-in on a
 * platform that the app gave no key fails at once.
 */
public class UMShareAPI {
	public static final int ACTION_GET_PROFILE = 2;

	static ShareAction pendingShare;
	private static SHARE_MEDIA authPlatform;
	private static UMAuthListener pendingAuth;

	private static final UMShareAPI instance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (!PlatformConfig.keys.containsKey(platform)) {
			listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no key for " + platform));
			return;
		}
		authPlatform = platform;
		pendingAuth = listener;
	}

	/** The platform app's answer, as WXCallbackActivity receives it. */
	public static void onAppAnswer(Intent answer) {
		boolean ok = answer.getIntExtra("errCode", -1) == 0;
		if (pendingAuth != null) {
			UMAuthListener listener = pendingAuth;
			pendingAuth = null;
			if (ok) {
				Map<String, String> data = new HashMap<String, String>();
				for (String key : new String[] { "uid", "name", "iconurl" }) {
					data.put(key, answer.getStringExtra(key));
				}
				listener.onComplete(authPlatform, ACTION_GET_PROFILE, data);
			} else {
				listener.onError(authPlatform, ACTION_GET_PROFILE, new Exception("sign-in failed"));
			}
		} else if (pendingShare != null) {
			ShareAction share = pendingShare;
			pendingShare = null;
			if (share.listener == null) {
				return;
			}
			if (ok) {
				share.listener.onResult(share.platform);
			} else {
				share.listener.onError(share.platform, new Exception("share failed"));
			}
		}
	}
}
