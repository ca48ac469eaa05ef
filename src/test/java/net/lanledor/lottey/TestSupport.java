package net.lanledor.lottey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.Callable;

import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.webInterface.WebInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app's screens and waits for what its threads hand to the main thread. */
public class TestSupport {

	public static MainActivity startMain(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		return controller.setup().get();
	}

	public static MainActivity startMain() {
		return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The bridge as the page reaches it: the object registered on the web view. */
	public static WebInterface bridge(Activity activity) {
		WebView webView = (WebView) activity.findViewById(100);
		return (WebInterface) shadowOf(webView).getJavascriptInterface(BaseDroidGapActivity.JS_INTERFACE_NAME);
	}

	public static String lastUrl(Activity activity) {
		idle();
		return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
	}

	/** This device on the Wi-Fi network ssid, or on none where ssid is null. */
	public static void wifiConnected(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
		// a device names each network's type
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}
}
