/*
 * Builds the GET request that fetches the splash ad list and defines the Gson shape of its
 * payload. getads only prepares an HttpTask whose response is posted to the listener on the main
 * thread, and nothing is sent until the task is run.
 */
package net.lanledor.lottey.api.request;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import net.lanledor.lottey.api.ApiResponseListener;
import net.lanledor.lottey.api.task.HttpTask;

import org.apache.http.NameValuePair;

public class GetAds {
	public static HttpTask getads(Context context,ApiResponseListener apiResponseListener)
	{
		 String url ="http://api.lotto-app.example/api/api?m=system.AppInfo.getSplashPic";
		// No query parameters are sent; the URL alone selects the endpoint.
		List<NameValuePair> qurryParams= new ArrayList<NameValuePair>();
		Handler handler = HttpTask.getHttpHandler(apiResponseListener);
		return HttpTask.getTask(handler, context, url, HttpTask.HTTP_REQEST_TYPE_GET,qurryParams, null, null,null);
	}
	public static class Result
	{
		public static class Image
		{
			private String link_url;
			private String pic_url;
			private long pic_time;
			public String getLink_url() {
				return link_url;
			}
			public void setLink_url(String link_url) {
				this.link_url = link_url;
			}
			public String getPic_url() {
				return pic_url;
			}
			public void setPic_url(String pic_url) {
				this.pic_url = pic_url;
			}
			public long getPic_time() {
				return pic_time;
			}
			public void setPic_time(long pic_time) {
				this.pic_time = pic_time;
			}
		}
		/**
		 * Gson fills this list from the JSON key of the same name, and it stays null when that key
		 * is absent.
		 */
		public ArrayList<Image> imagearray;
	}
}
