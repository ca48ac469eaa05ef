/*
 * Handles broadcasts from the push SDK. A client id is saved and a payload is processed, each
 * independently, so one broadcast may carry both.
 */
package net.lanledor.lottey.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

/**
 * 接收推送SDK的广播：保存ClientID，处理透传消息
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientId = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
		if (clientId != null) {
			PushUtil.saveClintId(context, clientId);
		}
		byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
		if (payload != null) {
			// new String uses the platform default charset, which is UTF-8 on Android.
			PushUtil.processData(new String(payload), context);
		}
	}
}
