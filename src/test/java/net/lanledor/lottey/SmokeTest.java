package net.lanledor.lottey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.lanledor.lottey.activity.LogoActivity;
import net.lanledor.lottey.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launch() {
		LogoActivity a = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("NEXT " + next);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("URL " + shadowOf((android.webkit.WebView) m.findViewById(100)).getLastLoadedUrl());
	}
}
