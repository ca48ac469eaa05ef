/*
 * Tracks live activities in one lazily created, shared instance. Activities add themselves on
 * create and remove themselves on destroy, and isActivityAlive searches that list.
 */
package net.lanledor.lottey.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive; each registers itself while it lives.
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 打开cls并关闭当前activity
	 */
	public void intentToAtcivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/**
	 * Needs an exact class match, so subclasses don't count, and an activity that is finishing is
	 * treated as gone.
	 */
	public boolean isActivityAlive(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass() == cls && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}
}
