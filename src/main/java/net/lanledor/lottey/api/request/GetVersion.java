/*
 * Builds the GET request that sends the app's version name to the server and defines the Gson
 * shape of its reply, which carries an enable flag and package details.
 */
package net.lanledor.lottey.api.request;

import android.content.Context;
import android.os.Handler;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.lanledor.lottey.api.ApiResponseListener;
import net.lanledor.lottey.api.bean.PackageInfo;
import net.lanledor.lottey.api.task.HttpTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetVersion {
	public static HttpTask getVersionInfo(Context context,String versionName,ApiResponseListener apiResponseListener)
	{
		 String url ="http://api.lotto-app.example/api/api/system/AppInfo/getapp";
		List<NameValuePair> qurryParams= new ArrayList<NameValuePair>();
		// Both values travel as URL query parameters of the GET.
		qurryParams.add(new BasicNameValuePair("versionName",versionName));
		qurryParams.add(new BasicNameValuePair("appKey","YOUR_APP_KEY"));
		Handler handler = HttpTask.getHttpHandler(apiResponseListener);
		return HttpTask.getTask(handler, context, url, HttpTask.HTTP_REQEST_TYPE_GET,qurryParams, null, null,null);
	}
	public static class Result
	{
		
		private boolean enable;
		/**
		 * Maps the JSON key "package", which cannot be a Java field name because it is a reserved
		 * word.
		 */
		@SerializedName("package")
		private PackageInfo packageInfo;
		public boolean isEnable() {
			return enable;
		}
		public void setEnable(boolean enable) {
			this.enable = enable;
		}
		public PackageInfo getPackageInfo() {
			return packageInfo;
		}
		public void setPackageInfo(PackageInfo packageInfo) {
			this.packageInfo = packageInfo;
		}
	}
}
