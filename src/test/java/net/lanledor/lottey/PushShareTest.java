/*
 * Checks push and share paths. Starting the logo screen saves a push client id that the page can
 * read. Push payloads of known categories open main on ddzcphhd deep links, and share and sign-in
 * answers delivered through WXEntryActivity call back into the page. Analytics events carry their
 * parsed maps. Push messages go through PushManager.sendMessage, which broadcasts the payload to
 * the app's own receiver, and platform answers are played by starting WXEntryActivity with answer
 * extras.
 */
package net.lanledor.lottey;

import static net.lanledor.lottey.TestSupport.bridge;
import static net.lanledor.lottey.TestSupport.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.lanledor.lottey.activity.LogoActivity;
import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.push.PushUtil;
import net.lanledor.lottey.webInterface.WebInterface;
import net.lanledor.lottey.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushShareTest {

	/** The platform's app answering through WeChat's callback entry. */
	private static void appAnswers(Intent answer) {
		// Starts the WeChat entry activity with the given extras as its intent. In these tests,
		// errCode 0 leads to the success callback and -2 does not.
		Robolectric.buildActivity(WXEntryActivity.class, answer.setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup();
	}

	private static Intent nextStarted() {
		// Idles first so an activity started by work posted from a receiver is recorded before the
		// read; returns null when nothing was started.
		TestSupport.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launchSavesPushClientIdForThePage() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		TestSupport.idle();
		String clientId = PushUtil.getClientId(RuntimeEnvironment.getApplication());
		// The client id is a random UUID with its dashes removed, hence 32 characters.
		assertEquals(32, clientId.length());
		MainActivity main = TestSupport.startMain();
		bridge(main).getPushClientId();
		assertEquals("javascript:getPushClientIdCallBack('" + clientId + "')", lastUrl(main));
	}

	@Test
	public void pushMessagesOpenMainOnTheirDeepLinks() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		// Drains the guide or main start from the logo screen, so later reads see only intents
		// caused by push messages.
		nextStarted();
		// openPrize takes its type from content.summary and remind takes its id from content.id.
		// An unknown category starts nothing.
		PushManager.getInstance().sendMessage("{\"category\":\"openPrize\",\"content\":{\"summary\":\"ssq\"}}".getBytes());
		Intent prize = nextStarted();
		assertEquals(MainActivity.class.getName(), prize.getComponent().getClassName());
		assertEquals("ddzcphhd://?pageName=numKaijiang&type=ssq", prize.getDataString());
		PushManager.getInstance().sendMessage("{\"category\":\"remind\",\"content\":{\"id\":\"88\"}}".getBytes());
		assertEquals("ddzcphhd://?pageName=redBag&id=88", nextStarted().getDataString());
		PushManager.getInstance().sendMessage("{\"category\":\"other\"}".getBytes());
		assertEquals(null, nextStarted());
	}

	@Test
	public void completedShareAddsScoreAndFailedOneDoesNot() {
		MainActivity main = TestSupport.startMain();
		WebInterface bridge = bridge(main);
		bridge.shareContent(0, "title", "text", "http://lotto.example/p", "http://lotto.example/i.png", "page1");
		// errCode 0 runs shareSucAddScore with the page name. The -2 answer for page2 leaves the
		// last URL at page1's callback.
		appAnswers(new Intent().putExtra("errCode", 0));
		assertEquals("javascript:shareSucAddScore('page1')", lastUrl(main));
		bridge.shareContent(1, "title", "text", "http://lotto.example/p", "http://lotto.example/i.png", "page2");
		appAnswers(new Intent().putExtra("errCode", -2));
		assertEquals("javascript:shareSucAddScore('page1')", lastUrl(main));
	}

	@Test
	public void screenShotShareAddsScore() {
		MainActivity main = TestSupport.startMain();
		// Both screenshot overloads, with and without title and text, must lead to the same score
		// callback.
		bridge(main).shareScreenShot(2, "page3");
		appAnswers(new Intent().putExtra("errCode", 0));
		assertEquals("javascript:shareSucAddScore('page3')", lastUrl(main));
		bridge(main).shareScreenShot(4, "page4", "title", "text");
		appAnswers(new Intent().putExtra("errCode", 0));
		assertEquals("javascript:shareSucAddScore('page4')", lastUrl(main));
	}

	@Test
	public void signInInfoReachesPage() {
		MainActivity main = TestSupport.startMain();
		bridge(main).getPlatformInfo("login", "weixin", "wxid", "wxsecret");
		appAnswers(new Intent().putExtra("errCode", 0).putExtra("uid", "u1").putExtra("name", "Li's")
				.putExtra("iconurl", "http://lotto.example/u1.png"));
		// The single quote in the name is escaped with a backslash so the JavaScript string
		// argument stays closed.
		assertEquals("javascript:socialAuthCallBack('login','weixin','u1','Li\\'s','http://lotto.example/u1.png')", lastUrl(main));
	}

	@Test
	public void eventAndItsMapReachAnalytics() {
		// The JSON string becomes the event's map. Each of its keys appears with its value, and no
		// key outside the JSON does.
		bridge(TestSupport.startMain()).onEventValue("bet", "{\"game\":\"dlt\",\"times\":\"2\"}");
		Map.Entry<String, Map<String, String>> event = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
		assertEquals("bet", event.getKey());
		assertEquals("dlt", event.getValue().get("game"));
		assertEquals("2", event.getValue().get("times"));
		assertFalse(event.getValue().containsKey("other"));
	}
}
