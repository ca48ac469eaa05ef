package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK, which no registry serves; it reaches no push server. initialize
 * hands the app this device's client id, and sendMessage hands it a message's payload as the
 * push server would, each as a broadcast of ACTION to the app's own receiver.
 */
public class PushManager {
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	public static final String EXTRA_CLIENT_ID = "clientid";
	public static final String EXTRA_PAYLOAD = "payload";

	private static PushManager instance;
	private Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context, Class<?> userPushService) {
		this.context = context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
		String clientId = sp.getString("client_id", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("client_id", clientId).commit();
		}
		send(new Intent(ACTION).putExtra(EXTRA_CLIENT_ID, clientId));
	}

	/** What the push server does: delivers a message to the app. */
	public void sendMessage(byte[] payload) {
		send(new Intent(ACTION).putExtra(EXTRA_PAYLOAD, payload));
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
