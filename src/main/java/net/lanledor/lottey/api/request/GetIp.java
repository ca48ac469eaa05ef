/*
 * Queries authorization info by MAC, pulls a gw_parameter object literal out of returned text, and
 * turns gateway data into a wifiGrant query string. isAuth and Result read the JSON reply, while
 * the two toWifiQurrayParm variants build the same kind of query either from a parsed IpParm or
 * from the raw extracted JSON.
 */
package net.lanledor.lottey.api.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanledor.lottey.api.ApiResponseListener;
import net.lanledor.lottey.api.task.HttpTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetIp {

	public static HttpTask getAuth(Context context,String Mac,ApiResponseListener apiResponseListener) {
		String url="http://api.lotto-app.example/grant/getAuthInfoByMac";
		List<NameValuePair> qurryParams= new ArrayList<NameValuePair>();
		qurryParams.add(new BasicNameValuePair("app_mac",Mac ));
		Handler handler = HttpTask.getHttpHandler(apiResponseListener);
		return HttpTask.getTask(handler, context, url, HttpTask.HTTP_REQEST_TYPE_GET,qurryParams, null, null,null);
	}
	public static String parseFromAuthIfo(String s )
	{
		if(!TextUtils.isEmpty(s))
		{
			boolean isfind = false;
			int index =0;
			// Scans successive "var" occurrences until indexOf returns -1; a match needs
			// "gw_parameter" within the 20 characters that start at that "var".
			while(index >= 0&& index < s.length())
			{
			
				index = s.indexOf("var", index+1);
				if(index > 0 )
				{
					
					if(s.substring(index, Math.min(index+20, s.length())).contains("gw_parameter"))
					{
						isfind = true;
						break;
					}
					
				}
				
			}
			if(!isfind)
			{
				return null;
			}
			String result = null;
			int  begin = s.indexOf("{", index);
			int  end = s.indexOf("}", index);
			if( begin > 0&& end > 0 )
			{
				result =  s.substring(begin, end +1);
			}
			return result;
			
		}
		return null;
	}
	public static boolean isAuth(String s)
	{
		boolean is_auth = false;
		try {
			Gson gson = new Gson();
			// For an empty or null string Gson returns null, so the field access throws and the
			// catch reports false.
			Result mResult = gson.fromJson(s, Result.class);
			if(mResult.auth_stat == Result.AUTN_STAT_ALREADY)
			{
				is_auth = true;
			}
			
		} catch (Exception e) {
			is_auth = false;
		}
		return is_auth;
		
		
	}
	public static class  Result
	{
		
	
		public String code;
		public static final int AUTN_STAT_ALREADY =1;
		public int auth_stat;
		public IpParm ap_info;
		public boolean isOk()
		{
			return ap_info != null;
		}
	}
	public static class IpParm
	{
		
		
		public String ap_series;
		public String terminal_ip;
		public String terminal_mac;
		/**
		 * Concatenates the values unencoded, and a null field appears as the text "null".
		 */
		public static String toWifiQurrayParm(IpParm mIpParm) throws Exception
		{
			String s ="?pageName=wifiGrant";
			s += "&gw_id="+mIpParm.ap_series;
			s += "&ip="+mIpParm.terminal_ip;
			s += "&mac="+mIpParm.terminal_mac;
			
		
			return s;
		}
		public static String toWifiQurrayParm(String s) throws Exception
		{
			
			StringBuilder mStringBuilder = new StringBuilder("?pageName=wifiGrant");
			
			JSONObject jObject = new JSONObject(s);
			Iterator<String> iterator = jObject.keys();
			while(iterator.hasNext())
			{
				 String key = iterator.next();
				 String str = "&"+ key + "="+jObject.getString(key);
				 mStringBuilder.append(str);
			}
			
		
			return mStringBuilder.toString();
		}
		
	}
	

	
	
	

}
