/*
 * Shows a three-page full-screen swipe guide and then moves to MainActivity. onCreate runs
 * bindView before init because init configures the pager that bindView looks up. The adapter
 * builds each page on demand with its own dot row and background image. Only the last page shows
 * the go-home button, whose click clears the first-usage flag that LogoActivity reads.
 */
package net.lanledor.lottey.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.HashMap;

import net.lanledor.lottey.R;
import net.lanledor.lottey.customView.MyViewPager;
import net.lanledor.lottey.util.AppConfig;
import net.lanledor.lottey.util.DepthPageTransformer;

/**
 * 引导页
 * 
 */
public class GuideViewActivity extends BaseActivity {
	private static final String TAG = "GuideViewActivity";
	private MyViewPager vp;
	private View btn_gohome;
	private ImageView iv_num_select;

	private HashMap<Integer, View> view_map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, since Android rejects window features once content has
		 // been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		bindView();
		init();
		setListener();
	}

	private void setListener() {
	}

	private void init() {
		vp.setPageTransformer(true, new DepthPageTransformer());// 设置viewpager动画
		vp.setAdapter(new GuideViewAdapter());
		// On API 19 and above, immersive-sticky mode hides the bars so that a swipe shows them
		// only briefly. API 12 to 18 get the first branch, without sticky mode.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // API 11 and below match neither branch, so the bars are not hidden there.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
	}

	/**
	 * 初始化id
	 */
	private void bindView() {
		vp = (MyViewPager) this.findViewById(R.id.vp);
		btn_gohome = this.findViewById(R.id.btn_go_home);

		vp.addOnPageChangeListener(new MyOnPageChangerListener());
	}

	
	class GuideViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Positions run 0 to 2, matching the branches and switch cases below; a larger count
			// would yield pages that keep the layout's default images and button visibility.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {
			// 载入layout
			View v = getLayoutInflater().inflate(R.layout.guide_page_item, null);
			ImageView iv_bg = (ImageView) v.findViewById(R.id.page_item_iv_bg);
			final ImageView iv_num_1 = (ImageView) v.findViewById(R.id.page_num_iv1);
			final ImageView iv_num_2 = (ImageView) v.findViewById(R.id.page_num_iv2);
			final ImageView iv_num_3 = (ImageView) v.findViewById(R.id.page_num_iv3);
			View btn_go_home = v.findViewById(R.id.btn_go_home);

			// Each page carries its own copy of the three dots with its own position selected,
			// e.g. position 1 selects iv_num_2; the go-home button is visible only at position 2.
			if (position == 0) {
				iv_num_1.setImageResource(R.drawable.guide_point_selected);
				iv_num_2.setImageResource(R.drawable.guide_point_unselect);
				iv_num_3.setImageResource(R.drawable.guide_point_unselect);
				btn_go_home.setVisibility(View.INVISIBLE);
			}
			else if(position == 1) {
				iv_num_2.setImageResource(R.drawable.guide_point_selected);
				iv_num_1.setImageResource(R.drawable.guide_point_unselect);
				iv_num_3.setImageResource(R.drawable.guide_point_unselect);
				btn_go_home.setVisibility(View.INVISIBLE);
			}
			else if(position == 2) {
				iv_num_3.setImageResource(R.drawable.guide_point_selected);
				iv_num_2.setImageResource(R.drawable.guide_point_unselect);
				iv_num_1.setImageResource(R.drawable.guide_point_unselect);
				btn_go_home.setVisibility(View.VISIBLE);
			}
			// Every page gets this listener, but an invisible view receives no clicks, so only the
			// last page can trigger it.
			btn_go_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转至主页
					AppConfig.saveFirstUsage(getApplicationContext(), false);
					// With the first-usage flag now false, LogoActivity sends later launches
					// straight to MainActivity.
					AppManager.getAppManager().intentToAtcivity(GuideViewActivity.this,MainActivity.class);
				}
			});
			switch (position) {
			case 0:
				iv_bg.setImageResource(R.drawable.guide_page1);
				break;
			case 1:
				iv_bg.setImageResource(R.drawable.guide_page2);
				break;
			case 2:
				iv_bg.setImageResource(R.drawable.guide_page3);
				break;
			}
			((ViewPager) container).addView(v,0);
			// Returning the View added to the container is what lets isViewFromObject match it by
			// identity and destroyItem remove it.
			return v;

		}
	}

	/**
	 * 引导页面 滑动 监听
	 * 
	 */
	private class MyOnPageChangerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Nothing is needed on selection because the highlighted dot is built into each page, not
		 * kept in a shared indicator.
		 */
		@Override
		public void onPageSelected(int position) {
		}

	}

}
