/*
 * Stores the push client id in a private preferences file and turns push payload JSON into deep
 * links that open MainActivity. processData reads "category" and a content field, builds a
 * ddzcphhd URI with a page name and that value, and starts the activity; other categories are
 * ignored.
 */
package net.lanledor.lottey.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import net.lanledor.lottey.activity.MainActivity;

import org.json.JSONObject;

public class PushUtil {

	public static void saveClintId(Context context, String str) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				"PushUtil", Context.MODE_PRIVATE);
		sPreferences.edit().putString("clintId", str).commit();
	}

	public static String getClientId(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				"PushUtil", Context.MODE_PRIVATE);
		// Returns "" when no id has been saved.
		String str = sPreferences.getString("clintId", "");
		return str;
	}

	public static void processData(String data, Context context) {
		try {
			Log.e("PushUtil", data);

			JSONObject jObject = new JSONObject(data);
			String category = jObject.getString("category");
			if ("openPrize".equals(category)) {
				JSONObject content = jObject.getJSONObject("content");
				String summary = content.getString("summary");
				Intent intent = new Intent(context, MainActivity.class);// 跳转
				Uri uri = Uri
						.parse("ddzcphhd://?pageName=numKaijiang&type="
								+ summary);
				intent.setData(uri);// 设置跳转数据
				// Needed because the context may not be an activity, for example a receiver or
				// service.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if ("remind".equals(category)) {
				String summary = jObject.getJSONObject("content").getString("id");
				Intent intent = new Intent(context, MainActivity.class);// 跳转
				Uri uri = Uri
						.parse("ddzcphhd://?pageName=redBag&id=" + summary);
				intent.setData(uri);// 设置跳转数据
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
