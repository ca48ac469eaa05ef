/*
 * Wraps one HTTP call in a FutureTask and routes its outcome to an ApiResponseListener on the main
 * thread. getTask captures the request arguments in a Callable; when something runs the task,
 * HttpConnect.request executes on that thread and the HttpResult is posted to a Handler from
 * getHttpHandler, which picks the success or failure callback. The future's own return value is a
 * fresh, empty ExcuterResult, so callers read results through the listener, not through get().
 */
package net.lanledor.lottey.api.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import net.lanledor.lottey.api.ApiResponseListener;
import net.lanledor.lottey.api.http.HttpConnect;
import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.api.result.HttpResult;

import org.apache.http.NameValuePair;

public class HttpTask extends FutureTask<ExcuterResult> {
	private static final String TAG ="HttpTask";
	public static final int HTTP_REQEST_TYPE_GET =1;
	public static final int HTTP_REQEST_TYPE_POST =2;
	public static final int HTTP_REQEST_TYPE_PUT =3;
	public static final int HTTP_REQEST_TYPE_DELETE =4;		
	public static final int RESULT_CODE_OK = 1;
	public static final int RESULT_CODE_FAILUR = -1;
	
	public static Handler getHttpHandler(final ApiResponseListener apiResponseListener)
	{
		// Bound to the main looper so listener callbacks run on the UI thread no matter which
		// thread runs the task.
		Handler handler = new Handler(Looper.getMainLooper()){
			 @Override
			    public void handleMessage(Message msg) {
			        super.handleMessage(msg);
			        switch (msg.what) {
			        
			        case HttpTask.HTTP_REQEST_TYPE_GET:
			        	HttpResult hr = (HttpResult)msg.obj;
			        	Log.d(TAG, "63 code="+hr.getSc()+ "hr.getdate"+hr.getDate());
			        	ExcuterResult  er = ExcuterResult.parseErrorFromHttpResultCode(hr) ;
			        	// Only status 200 or 201 counts as success, reported with code "1";
			        	// anything else, e.g. 404, goes to onWrongResponse with "-1". Both
			        	// callbacks receive the ExcuterResult built from the same HttpResult.
			        	if (hr.getSc() !=200 && hr.getSc() !=201)
			        	{
			        		 apiResponseListener.onWrongResponse(RESULT_CODE_FAILUR+"", er);
			 	        	
			        	}
			        	else
			        	{
			        		  apiResponseListener.onGetResult(RESULT_CODE_OK+"", er);
			        	}
			        	
			            break;
			     
			       

			        default:
			            break;
			        }
			    }
			
	        };
	        
	        return handler;
		
	}
	
	public static HttpTask getTask(final Handler handler,final Context context,final  String url,final int http_type,final List<NameValuePair> qurryParams, final List<NameValuePair>bodyParams,final List<File> file_array,final String file_type )
	{
		Log.d(TAG, "url="+url+"\nqurryParams"+qurryParams+"\nbodyParams"+bodyParams+"\nfile_array"+file_array);
		Callable<ExcuterResult> call = new Callable<ExcuterResult>() {

			@Override
			public ExcuterResult call() throws Exception {
				ExcuterResult er = new ExcuterResult();
				HttpResult result= HttpConnect.request(context, url, http_type, qurryParams, bodyParams,file_array,file_type);
				Message msg = new Message();
				msg.obj= result;
				// every request type is delivered through the same message code
				msg.what =HTTP_REQEST_TYPE_GET;
				handler.sendMessage(msg);
				return er;
			}
		};
		
		return new HttpTask(call);
		
		
		
	}
	
	
	/**
	 * Private so that tasks are only created through getTask.
	 */
	private HttpTask(Callable<ExcuterResult> callable) {
		super(callable);
	}


}
