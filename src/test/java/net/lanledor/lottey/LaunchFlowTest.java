/*
 * Checks the launch path under Robolectric. The logo screen finishes during setup and starts
 * either the guide or the main screen, depending on the first-usage flag and its stored version.
 * The guide pager shows three pages with matching dots and a go-home button only on the last page.
 * A pager with scrolling turned off rejects touch events. Guide pages are found by the resource
 * their background image was created from, not by child index.
 */
package net.lanledor.lottey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.lanledor.lottey.activity.GuideViewActivity;
import net.lanledor.lottey.activity.LogoActivity;
import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.customView.MyViewPager;
import net.lanledor.lottey.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

	/**
	 * Builds and fully starts the logo screen. It must already be finishing after setup, so the
	 * intent it started is the one returned to the caller.
	 */
	private Intent launch() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(logo.isFinishing());
		return shadowOf(logo).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensGuideAndLaterStartOpensMain() {
		// With fresh preferences the first start goes to the guide. Once first usage is saved as
		// false, a second launch must go straight to main.
		assertEquals(GuideViewActivity.class.getName(), launch().getComponent().getClassName());
		AppConfig.saveFirstUsage(RuntimeEnvironment.getApplication(), false);
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void newVersionShowsGuideAgain() {
		// Stores an older version under the first-usage version key. The test expects that a
		// stored version other than the running one brings the guide back.
		AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("firstUsage_version", "0.9").commit();
		assertEquals(GuideViewActivity.class.getName(), launch().getComponent().getClassName());
	}

	private static int drawableOf(View page, int id) {
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Finds the attached page whose background came from bg rather than relying on child order.
	 * Throws AssertionError when no attached child matches, for example a page the pager has not
	 * kept.
	 */
	private static View page(MyViewPager vp, int bg) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (drawableOf(vp.getChildAt(i), R.id.page_item_iv_bg) == bg) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + bg);
	}

	@Test
	public void guideShowsThreePagesAndGoHomeOnTheLast() {
		GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
		MyViewPager vp = (MyViewPager) guide.findViewById(R.id.vp);
		int[] bgs = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };
		int[] dots = { R.id.page_num_iv1, R.id.page_num_iv2, R.id.page_num_iv3 };
		for (int p = 0; p < 3; p++) {
			// Jumps without animation, then idles the main looper so page-change work has run
			// before the dots and button are checked. For p = 1, only the second dot may be
			// selected and the button must be invisible.
			vp.setCurrentItem(p, false);
			TestSupport.idle();
			View page = page(vp, bgs[p]);
			for (int d = 0; d < 3; d++) {
				assertEquals(d == p ? R.drawable.guide_point_selected : R.drawable.guide_point_unselect, drawableOf(page, dots[d]));
			}
			assertEquals(p == 2 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.btn_go_home).getVisibility());
		}
		page(vp, R.drawable.guide_page3).findViewById(R.id.btn_go_home).performClick();
		assertFalse(AppConfig.getFirstUsage(guide));
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// back on the first page, the pager holds it and its neighbour only
		vp.setCurrentItem(0, false);
		TestSupport.idle();
		// From page 0, only page 0 and page 1 stay attached, so the pager holds two children, not
		// three.
		assertEquals(2, vp.getChildCount());
	}

	@Test
	public void lockedPagerIgnoresSwipes() {
		Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
		MyViewPager vp = (MyViewPager) guide.findViewById(R.id.vp);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// With scrolling disabled, both touch handling and interception must return false for a
		// down event at (10, 10). Re-enabling scrolling lets the pager consume the same event.
		vp.setCan_scrool(false);
		assertFalse(vp.onTouchEvent(down));
		assertFalse(vp.onInterceptTouchEvent(down));
		vp.setCan_scrool(true);
		assertTrue(vp.onTouchEvent(down));
	}
}
