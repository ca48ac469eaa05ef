/*
 * Wraps the shared "config_all" preferences file with getters and setters for first-use tracking,
 * download bookkeeping, cached JSON and guide flags, plus a reader for manifest meta-data. Every
 * method opens the same file, and each write commits synchronously before returning.
 */
package net.lanledor.lottey.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {
	public final static String PREFERENCE_CONFIG_CURRENT_USER = "config_all";

	/**
	 * True whenever the stored version differs from the installed versionName, including the first
	 * launch, when the default "" never matches.
	 */
	public static boolean getFirstUsage(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		boolean result = false;

		try {
			final PackageManager pm = context.getPackageManager();
			// Prefixing "" turns a null versionName into the text "null", so the comparison never
			// sees null.
			String appVersionName = "" + pm.getPackageInfo(context.getPackageName(), 0).versionName;
			String version = sp.getString("firstUsage_version", "");

			if (!version.equals(appVersionName)) {

				result = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Records the installed version so getFirstUsage returns false until the app's versionName
	 * changes.
	 */
	public static void saveFirstUsage(Context context, boolean firstUsage) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG_CURRENT_USER, Context.MODE_PRIVATE);
		try {
			final PackageManager pm = context.getPackageManager();
			String appVersionName = "" + pm.getPackageInfo(context.getPackageName(), 0).versionName;

			sp.edit().putString("firstUsage_version", appVersionName).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取SharePreference实例
	 * 
	 * @param context
	 *            上下文
	 * @return 共享参数
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG_CURRENT_USER, Context.MODE_PRIVATE);
		return sp;
	}

	public static void saveDownLoadReference(Context main, String version, long reference, String filePath) {
		SharedPreferences sp = getSharedPreferences(main);
		SharedPreferences.Editor edt = sp.edit();
		// The reference is keyed per version and latestVersion points at the newest one, e.g.
		// version "2.1" is stored under version_reference_2.1.
		edt.putLong("version_reference_" + version, reference);
		edt.putString("latestVersion", version);
		edt.putString("version_downLoad", filePath);
		edt.commit();
	}

	public static long getDownLoadReference(Context main) {
		SharedPreferences sp = getSharedPreferences(main);
		String version = sp.getString("latestVersion", "");
		// Returns 0 when no download was saved, since latestVersion defaults to "" and that key is
		// then missing.
		return sp.getLong("version_reference_" + version, 0l);
	}

	public static String getlatestVersionPath(Context main) {
		SharedPreferences sp = getSharedPreferences(main);
		String path = sp.getString("version_downLoad", "");
		return path;
	}

	/**
	 * 缓存json
	 * 
	 * @param mContext
	 * @param key
	 * @param json
	 */
	public static void saveJson(Context mContext, String key, String json) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putString(key, json).commit();
	}
	
	
	/**
	 * Returns "" when the key was never saved.
	 */
	public static String getJson(Context mContext, String key) {
		SharedPreferences sp = getSharedPreferences(mContext);
		String json = sp.getString(key, "");
		return json;
	}
	
	/**
	 * 玩法介绍：为每个玩法的引导key写入true
	 * 
	 * @param context
	 */
	public static void saveGuideKey(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor edt = sp.edit();
		edt.putBoolean("sxq", true);
		edt.putBoolean("dlt", true);

		edt.putBoolean("gxk3", true);

		edt.putBoolean("fc3d", true);

		edt.putBoolean("jzht", true);
		edt.putBoolean("jz2x1", true);

		edt.putBoolean("sfc", true);
		edt.putBoolean("rx9", true);

		edt.putBoolean("pl3", true);

		edt.putBoolean("pl5", true);

		edt.putBoolean("jclq", true);

		edt.putBoolean("gd11x5", true);
		edt.putBoolean("sd11x5", true);
		edt.putBoolean("xj11x5", true);

		// All the flags go out in one commit, so they are written together rather than one by one.
		edt.commit();
	}


	/**
	 * 读取key对应的value
	 * 
	 * @param ctx
	 *            上下文
	 * @param key
	 *            键
	 * @return value
	 */
	public static String getAppMetaData(Context ctx, String key) {
		// Returns null for a null context, an empty key, missing meta-data or a key absent from
		// the manifest.
		if (ctx == null || key.equals("")) {
			return null;
		}
		String value = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						value = applicationInfo.metaData.getString(key);
					}

				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

}
