/*
 * Exercises the main screen and the JavaScript bridge its web view exposes. Covered: start page
 * loading, the splash overlay, the launcher shortcut broadcast, deep links at start and while
 * running, callbacks written back to the page as javascript: URLs, clipboard and intent effects of
 * customer-service calls, app info, per-game guide flags, web view client events and URL parameter
 * parsing. Most tests start MainActivity and fetch the bridge object registered on the web view
 * with id 100. They call a method as the page would, then read the last URL that view loaded after
 * the main looper has idled.
 */
package net.lanledor.lottey;

import static net.lanledor.lottey.TestSupport.bridge;
import static net.lanledor.lottey.TestSupport.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.push.PushUtil;
import net.lanledor.lottey.util.AppConfig;
import net.lanledor.lottey.util.UrlUtils;
import net.lanledor.lottey.webInterface.WebInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Start page every main screen loads; deep-link fragments and queries are appended to it.
	 */
	private static final String PAGE = "file:///android_asset/www/android.html";
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a view intent for a ddzcphhd link aimed explicitly at MainActivity, so it reaches
	 * that activity without intent resolution.
	 */
	private static Intent link(String data) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
	}

	/** Records whether remote debugging of web views was turned on. */
	@Implements(WebView.class)
	public static class DebuggingWebView extends ShadowWebView {
		/**
		 * Set by the shadowed static setter below in place of the platform call, so the test can
		 * see which value the app passed.
		 */
		static boolean debugging;

		/**
		 * With this shadow configured, Robolectric routes WebView.setWebContentsDebuggingEnabled
		 * here.
		 */
		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			debugging = enabled;
		}
	}

	@Test
	@Config(shadows = DebuggingWebView.class)
	public void mainLoadsStartPageUnderSplashAndSendsShortcut() {
		MainActivity main = TestSupport.startMain();
		// False means debugging was either never enabled or explicitly disabled.
		assertFalse(DebuggingWebView.debugging);
		assertEquals(PAGE, lastUrl(main));
		// View 100 is the web view, and its background must come from the screen drawable.
		assertEquals(R.drawable.screen, shadowOf(main.findViewById(100).getBackground()).getCreatedFromResId());
		// Child 1 of the content frame is the splash view. It must be visible at first and gone
		// after five seconds of looper time.
		View splash = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, splash.getVisibility());

		Intent shortcut = null;
		// Keeps the last install-shortcut broadcast. If none was sent, shortcut stays null and the
		// next assertion fails with a NullPointerException.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcut = sent;
			}
		}
		assertEquals(main.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is identified by its full resource name, in package:type/name form.
		assertEquals("net.lanledor.lottey:drawable/logo", icon.resourceName);
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void pageHidesSplash() {
		MainActivity main = TestSupport.startMain();
		View splash = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
		// Both bridge methods must hide the splash. The second is checked after reshowing it for
		// 5000 ms. idle only runs tasks already due, so the hide cannot come from that timeout.
		bridge(main).Splashscrehideen();
		TestSupport.idle();
		assertEquals(View.GONE, splash.getVisibility());
		main.showSplashScreen(5000);
		TestSupport.idle();
		bridge(main).removeSplashScreen();
		TestSupport.idle();
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void deepLinkAtStartLoadsOnlyTheStartPage() {
		// A fragment link is appended to the start page. A path link that climbs out with .. is
		// dropped, and only the plain start page loads.
		assertEquals(PAGE + "#home", lastUrl(TestSupport.startMain(link("ddzcphhd://#home"))));
		assertEquals(PAGE, lastUrl(TestSupport.startMain(link("ddzcphhd:///../x.html"))));
	}

	@Test
	public void deepLinkIntoRunningMainKeepsPageWhenInvalid() {
		// newIntent delivers each link to the already running activity. A valid query link changes
		// the page; an invalid path link leaves the previous URL as the last one loaded.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.newIntent(link("ddzcphhd://?pageName=redBag&id=7"));
		assertEquals(PAGE + "?pageName=redBag&id=7", lastUrl(controller.get()));
		controller.newIntent(link("ddzcphhd:///../x.html"));
		assertEquals(PAGE + "?pageName=redBag&id=7", lastUrl(controller.get()));
	}

	@Test
	public void pushClientIdReachesPage() {
		MainActivity main = TestSupport.startMain();
		// The saved id comes back through the page callback, quoted as a JavaScript string.
		PushUtil.saveClintId(main, "cid42");
		bridge(main).getPushClientId();
		assertEquals("javascript:getPushClientIdCallBack('cid42')", lastUrl(main));
	}

	@Test
	public void wifiStateReachesPage() {
		MainActivity main = TestSupport.startMain();
		// With Wi-Fi connected to Home, the callback gets status '1' and, as second argument, the
		// SSID wrapped in double quotes (escaped here as \").
		TestSupport.wifiConnected("Home");
		bridge(main).getWifiState();
		assertEquals("javascript:getWifiStatusCallBack('1','\"Home\"')", lastUrl(main));
	}

	/**
	 * Text of the first item of the current primary clip; throws if nothing has been copied.
	 */
	private String clip() {
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void customerServiceCopiesAndOpensByType() {
		MainActivity main = TestSupport.startMain();
		WebInterface bridge = bridge(main);
		// For qq, the number is copied and a chat link with it as uin is opened. For phone, a dial
		// intent with a tel: URI is started. For wx and other types, only a toast and the
		// clipboard change, and no activity is started.
		bridge.addCustomerService("qq", "10001");
		assertEquals("10001", clip());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(main).getNextStartedActivity().getDataString());
		bridge.addCustomerService("phone", "95086");
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:95086", call.getDataString());
		bridge.addCustomerService("wx", "lotto_wx");
		assertEquals("微信号码已复制", ShadowToast.getTextOfLatestToast());
		bridge.addCustomerService("mail", "a@b.c");
		assertEquals("号码已复制到剪切板", ShadowToast.getTextOfLatestToast());
		assertEquals("a@b.c", clip());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void copyWxNumberOpensWechatOrSaysItCannot() {
		MainActivity main = TestSupport.startMain();
		bridge(main).copyWxNumber("lotto_wx");
		assertEquals("lotto_wx", clip());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		// checkActivities(true) makes startActivity fail for intents no installed activity
		// resolves, so the second call takes the missing-WeChat branch and shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		bridge(main).copyWxNumber("lotto_wx");
		assertEquals("无法挑转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openWebUrlLoadsIt() {
		MainActivity main = TestSupport.startMain();
		bridge(main).openWebUrl("file:///android_asset/www/android.html?pageName=me");
		assertEquals("file:///android_asset/www/android.html?pageName=me", lastUrl(main));
	}

	@Test
	public void appInfoForThePage() {
		WebInterface bridge = bridge(TestSupport.startMain());
		// Values the bridge reports to the page for this build's configuration; isUpdate must be
		// true here.
		assertEquals("10086", bridge.getStationId());
		assertEquals("lanledor", bridge.getUmengChannel());
		assertEquals(1, bridge.getAppVersionCode());
		assertEquals("1.0", bridge.getAppVersionName());
		assertTrue(bridge.isUpdate());
	}

	@Test
	public void guideOfEachGameShowsOncePerVersion() {
		MainActivity main = TestSupport.startMain();
		WebInterface bridge = bridge(main);
		// While first usage is still set, the call returns true and the xj11x5 flag is stored as
		// true as well. Once first usage is false, dlt answers true once and then false, while ssq
		// is expected to answer true on every call.
		assertTrue(bridge.valideGuide("dlt"));
		assertTrue(AppConfig.getSharedPreferences(main).getBoolean("xj11x5", false));
		AppConfig.saveFirstUsage(main, false);
		assertTrue(bridge.valideGuide("dlt"));
		assertFalse(bridge.valideGuide("dlt"));
		assertTrue(bridge.valideGuide("ssq"));
		assertTrue(bridge.valideGuide("ssq"));
	}

	/**
	 * Overrides record each page event in order instead of acting on it, so the test can check
	 * that the web view client forwards every one.
	 */
	public static class RecordingMain extends MainActivity {
		final List<String> events = new ArrayList<String>();

		@Override
		public void onPageStarted(String url) {
			events.add("started " + url);
		}

		@Override
		public void onPageFinishedLoading(String url) {
			events.add("finished " + url);
		}

		@Override
		public void onReceivedError(String url) {
			events.add("error " + url);
		}
	}

	@Test
	public void pageEventsOfTheWebViewReachTheActivity() {
		// Drives the client callbacks directly. The error must reach onReceivedError with the
		// failing URL, not with the description text.
		RecordingMain main = Robolectric.buildActivity(RecordingMain.class).setup().get();
		WebView webView = (WebView) main.findViewById(100);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, PAGE, null);
		client.onPageFinished(webView, PAGE);
		client.onPageStarted(webView, "http://lotto.example/", null);
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://lotto.example/");
		assertEquals(Arrays.asList("started " + PAGE, "finished " + PAGE, "started http://lotto.example/", "error http://lotto.example/"),
				main.events);
	}

	@Test
	public void urlParametersAreReadDecoded() {
		// The value is percent-decoded, so %20 becomes a space. A missing key and an unparsable
		// string both give an empty string, not null.
		assertEquals("GW 1", UrlUtils.parseParms("http://lotto.example/a?pageName=wifiGrant&gw_id=GW%201", "gw_id"));
		assertEquals("", UrlUtils.parseParms("http://lotto.example/a?pageName=wifiGrant", "gw_id"));
		assertEquals("", UrlUtils.parseParms("not a url at all", "gw_id"));
	}
}
