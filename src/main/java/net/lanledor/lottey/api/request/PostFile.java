/*
 * Builds a POST task that uploads the given files under the field name "upfile", with no query or
 * body parameters, and declares a minimal Result shape for the reply.
 */
package net.lanledor.lottey.api.request;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lanledor.lottey.api.ApiResponseListener;
import net.lanledor.lottey.api.task.HttpTask;

import org.apache.http.NameValuePair;

public class PostFile {
	public static HttpTask postFile(Context context,ApiResponseListener apiResponseListener,ArrayList<File> fileArray )
	{
		String url = "http://api.lotto-app.example/api/api?m=system.AppInfo.getSplashPic";
		List<NameValuePair> qurryParams= new ArrayList<NameValuePair>();
		Handler handler = HttpTask.getHttpHandler(apiResponseListener);
		// The file list and field name are handed to getTask unchanged and reach
		// HttpConnect.request when the task runs.
		return HttpTask.getTask(handler, context, url, HttpTask.HTTP_REQEST_TYPE_POST,qurryParams, null, fileArray,"upfile");
	}
	public static class Result
	{
		public static class Image
		{
			private String link_url;
		}
		public ArrayList<Image> imagearray;
	}

}
