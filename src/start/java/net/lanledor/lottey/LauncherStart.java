/*
 * Starts the app under Robolectric from its launcher activity and follows each activity it starts
 * until no more are started. It then walks the last activity's view tree and prints what is
 * visibly shown: web view URLs, texts and image resource names. ApiServer runs from a temporary
 * folder for the whole run and is stopped even on failure.
 */
package net.lanledor.lottey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/**
 * Starts the app as the launcher would, with the stand-in API server running, follows each
 * activity that the app starts, and prints what the screen it lands on shows. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

	@Test
	public void start() throws Exception {
		ApiServer server = new ApiServer(Files.createTempDirectory("api").toFile());
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Takes the first launcher activity in this package; the run fails here if there is
			// none.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			Activity activity = null;
			while (intent != null) {
				System.out.println("started: " + intent.getComponent().getClassName());
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, intent).setup().get();
				// Advancing one second of main-looper time lets delayed posts, such as timed
				// activity switches, fire before the next activity is checked.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				// null ends the loop; activity then holds the last screen reached.
				intent = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("screen: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		// Skips hidden, fully transparent or off-screen views together with all their children.
		if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  web view: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			// A resource id of 0 or less means the drawable was not loaded from a resource, so it
			// prints bitmap.
			System.out.println("  image: " + (res > 0 ? view.getResources().getResourceEntryName(res) : "bitmap"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
