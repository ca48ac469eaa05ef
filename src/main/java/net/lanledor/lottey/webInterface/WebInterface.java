/*
 * Exposes a set of methods that page script in a WebView can call, each running native Android
 * work for the page. Most methods hand the call straight to the host activity, which keeps the
 * page-facing behaviour. The rest use system services directly: the download manager, the
 * clipboard, the package manager, shared preferences and activity intents. Getters return their
 * value to the script at once, while void methods only start work in the activity. The activity
 * given to the constructor is the only state, and every method reads it.
 */
package net.lanledor.lottey.webInterface;

import android.Manifest;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import net.lanledor.lottey.BaseDroidGapActivity;
import net.lanledor.lottey.PackegeConfig;
import net.lanledor.lottey.push.PushUtil;
import net.lanledor.lottey.receiver.DownloadReceiver;
import net.lanledor.lottey.util.AppConfig;
import net.lanledor.lottey.util.ImageUtils;
import net.lanledor.lottey.util.ToastUtill;

import org.json.JSONObject;

public class WebInterface {    
	
	public static final String TAG = "WebInterface";

	/**
	 * Only the two splash-removal methods check this for null; every other bridge method
	 * dereferences it directly.
	 */
	private BaseDroidGapActivity activity;
	


	public WebInterface(BaseDroidGapActivity activity) {
		this.activity = activity;

	}
	/**
	 * Does the same work as removeSplashScreen below, so the page can hide the splash through
	 * either name.
	 */
	@JavascriptInterface
	public void Splashscrehideen(){
		//隐藏启动图
		if(activity != null){
			activity.removeSplashScreen();
		}

	}
	
	@JavascriptInterface
	public void hideSplashscreen(){
	}
	
	@JavascriptInterface
	public void shareContent(int type,String title,String content,String url,String imgurl,String pageId){
		activity.share(type,title,content,url,imgurl,pageId);
	}
	
	@JavascriptInterface
	public boolean downLoadApk(String version,String downLoadUrl){
		DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);  
		Uri uri = Uri.parse(downLoadUrl);  
		Request request = new Request(uri);  
		String channel = AppConfig.getAppMetaData(activity.getApplicationContext(), "UMENG_CHANNEL");
		String pre = "caipiao_" + channel;
		// With channel "abc" and version "2.1" the target is the external cache dir plus
		// "/caipiao_abc2.1.apk", so one file path per channel and version.
		String downLoadPath = activity.getExternalCacheDir()+ "/" + pre + version +".apk";
		File file = new File(downLoadPath);
		// Any file left from an earlier download of the same version is removed, so the new
		// download lands on the path that is saved below.
		if(file.exists()){
			file.delete();
		}
		request.setVisibleInDownloadsUi(true);  
		request.setDestinationUri(Uri.fromFile(file));
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// enqueue only queues the download, which goes on in the background, so the returned value
		// is whatever the shared receiver flag holds just after this reset and the enqueue call.
		DownloadReceiver.isSuccess = false;
        long reference = downloadManager.enqueue(request); 
        AppConfig.saveDownLoadReference(activity, version, reference,file.getAbsolutePath());
		return DownloadReceiver.isSuccess;
	}

	@JavascriptInterface
	public void scanQRCode(String keyType){
		String[] str_permissions = {
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO};				
		// Only the camera permission is checked, though both permissions are requested. When it is
		// missing, this call starts no scan, so the page must call again once the user grants it.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {	
			ActivityCompat.requestPermissions(activity, str_permissions, 1);
		}else{
			Intent intent = new Intent(activity,CaptureActivity.class);
			intent.putExtra("key_type", keyType);
			// The scan result comes back to the activity under REQUEST_SCAN_QRCODE, and the
			// caller's keyType rides along as the "key_type" extra.
			activity.startActivityForResult(intent, BaseDroidGapActivity.REQUEST_SCAN_QRCODE);	

		}

	}


	@JavascriptInterface
	public void getPushClientId() {
		//通知客户端获取个推的ClientID
		String clientId = PushUtil.getClientId(activity);
		Log.e(TAG,"getPushClientId="+clientId);
		activity.noticePushClientId(clientId);
	}	

	@JavascriptInterface
	public void getWifiState() {
		activity.noticeWifiStatusChange();
	}	

	@JavascriptInterface
	public void scanWifi() {
		activity.serchWifi(true);
	}	
	@JavascriptInterface
	public void onEventValue(String eventId,String map) {
		HashMap<String,String> hashMap = new HashMap<String,String>();
		// The map argument must be a JSON object. If parsing fails, the event is still sent with
		// whatever pairs were read before the failure, which may be none.
		try {
			JSONObject jObject = new JSONObject(map);
			Iterator<String> it = jObject.keys();
			while(it.hasNext()){
				String key = it.next();
				// getString turns non-string values into text, so {"count":3} becomes count ->
				// "3".
				hashMap.put(key, jObject.getString(key));
			}
		} catch (Exception e) {
		}	
		try{
			activity.onEventValue(eventId, hashMap);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void getCamraImage(String titlename,String num){	
		activity.getCamraImage(titlename, num);
	}	
	

	@JavascriptInterface
	public void payWeixin(String json,String pay_channel){
	}

	@JavascriptInterface
	public void addCustomerService(String type,String num){
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setPrimaryClip(ClipData.newPlainText(null, num));
		if(type.equals("qq")){
			Toast.makeText(activity, "号码已复制到剪切板,正在为您打开qq", Toast.LENGTH_SHORT).show();
			String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+num;
			Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl));
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			chatIntent.setAction("android.intent.action.VIEW");
			activity.startActivity(chatIntent); 
		}else if(type.equals("wx")){			
			Toast.makeText(activity, "微信号码已复制", Toast.LENGTH_SHORT).show();
		}
		else if(type.equals("phone")){
			Toast.makeText(activity, "号码已复制到剪切板,正在为您拨号", Toast.LENGTH_SHORT).show();
			// ACTION_DIAL only opens the dialer with the number filled in and places no call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:"+num);
			intent.setData(data);
			activity.startActivity(intent);
		}else{
			Toast.makeText(activity, "号码已复制到剪切板", Toast.LENGTH_SHORT).show();
		}

	}


	@JavascriptInterface
	public void saveScreenShot(String filename){
		View view=activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		// The cached bitmap is saved without a copy, so the save must finish before the cache is
		// turned off below.
		Bitmap bmp = view.getDrawingCache();
		try {
			ImageUtils.saveImageToSD(activity,PackegeConfig.CASH_DIR+filename,bmp,90);
			ToastUtill.showToast(activity, "图片保存至"+PackegeConfig.CASH_DIR);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtill.showToast(activity,"图片保存失败");
		}
		view.setDrawingCacheEnabled(false);
	}	
	
	@JavascriptInterface
	public void shareScreenShot(int type,String pageId,String title,String content){
		View view=activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		// A copy is taken because turning the drawing cache off frees the cached bitmap, and
		// sharing may use the image later.
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		activity.shareImage(type,bmp,pageId);
	}	
		
	@JavascriptInterface
	public void shareScreenShot(int type,String pageId){
		View view=activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		activity.shareImage(type,bmp,pageId);
	}	
	@JavascriptInterface
	public void openWebUrl(String url){
		activity.loadUrl(url);
	}	
	@JavascriptInterface
	public String getStationId(){
		String result;
		result = AppConfig.getAppMetaData(activity.getApplicationContext(), "STATION_ID");
		// Drops the first character of the station meta-data, so "X42" becomes "42". Null and
		// empty values are returned unchanged.
		if(result!=null && !result.equals("")){
			result = result.substring(1);
		}
		return result;
	}
	
	@JavascriptInterface
	public String getUmengChannel(){
		String result;
		result = AppConfig.getAppMetaData(activity.getApplicationContext(), "UMENG_CHANNEL");
		return result;
	}		
	
	@JavascriptInterface
	public void removeSplashScreen(){
		if(activity != null){
			activity.removeSplashScreen();
		}
	}	


	@JavascriptInterface
	public int getAppVersionCode(){
		Context ctx = activity.getApplicationContext();
		// Stays 0 when the package lookup fails, so the page gets 0 rather than an error.
		int localVersion = 0;
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionCode;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	@JavascriptInterface
	public String getAppVersionName(){
		// Stays empty when the package lookup fails.
		String localVersion = "";
		Context ctx = activity.getApplicationContext();
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	
	@JavascriptInterface
	public void getPlatformInfo(String type, String platform, String id, String secret){
		activity.getPlatformInfo(type, platform, id, secret);
	}
	
	@JavascriptInterface
	public void copyWxNumber(String WxNumber){
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip = ClipData.newPlainText("text", WxNumber);
		cm.setPrimaryClip(myClip);
		ToastUtill.showToast(activity, "复制成功");
		try {				
			Intent intent = new Intent(); 
			// The launcher activity is named explicitly, so the start throws when that app is not
			// installed, and the catch below shows the failure toast instead.
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN); 
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setComponent(cmp);
			activity.startActivity(intent);  

		}catch(Exception e){   			 
			ToastUtill.showToast(activity,"无法挑转到微信，请检查您是否安装了微信！");   
		}  

	}

	@JavascriptInterface
	public boolean isUpdate(){
		return PackegeConfig.IS_UPDATE;
	}

	/**
	 * Tells the page whether to show a guide for the given name: true the first time, false after
	 * that.
	 */
	@JavascriptInterface
	public boolean valideGuide(String name){
		boolean isOne = true;
		// On the app's first usage only the general guide key is saved. The per-name flag is left
		// alone and true is returned, so the next call for that name also returns true.
		if(AppConfig.getFirstUsage(activity)){
			AppConfig.saveGuideKey(activity);
		}else{
			// For each known name the flag defaults to true and is set to false when first read.
			// For example, "dlt" gives true once and then false on every later call. An unknown
			// name writes nothing and always returns true.
			SharedPreferences sp = AppConfig.getSharedPreferences(activity);
			SharedPreferences.Editor edt = sp.edit();
			if(name.equals("sxq")){
				isOne = sp.getBoolean("sxq", true);
				if(isOne){
					edt.putBoolean("sxq", false);
				}
			}
			else if(name.equals("dlt")){
				isOne = sp.getBoolean("dlt", true);
				if(isOne){
					edt.putBoolean("dlt", false);
				}
			} else if(name.equals("gxk3")){
				isOne = sp.getBoolean("gxk3", true);
				if(isOne){
					edt.putBoolean("gxk3", false);
				}
			}else if(name.equals("fc3d")){
				isOne = sp.getBoolean("fc3d", true);
				if(isOne){
					edt.putBoolean("fc3d", false);
				}
			} else if(name.equals("jzht")){
				isOne = sp.getBoolean("jzht", true);
				if(isOne){
					edt.putBoolean("jzht", false);
				}
			}  else if(name.equals("jz2x1")){
				isOne = sp.getBoolean("jz2x1", true);
				if(isOne){
					edt.putBoolean("jz2x1", false);
				}
			} else if(name.equals("sfc")){
				isOne = sp.getBoolean("sfc", true);
				if(isOne){
					edt.putBoolean("sfc", false);
				}
			} else if(name.equals("rx9")){
				isOne = sp.getBoolean("rx9", true);
				if(isOne){
					edt.putBoolean("rx9", false);
				}
			} else if(name.equals("pl3")){
				isOne = sp.getBoolean("pl3", true);
				if(isOne){
					edt.putBoolean("pl3", false);
				}
			} else if(name.equals("pl5")){
				isOne = sp.getBoolean("pl5", true);
				if(isOne){
					edt.putBoolean("pl5", false);
				}
			} else if(name.equals("jclq")){
				isOne = sp.getBoolean("jclq", true);
				if(isOne){
					edt.putBoolean("jclq", false);
				}
			} else if(name.equals("gd11x5")){
				isOne = sp.getBoolean("gd11x5", true);
				if(isOne){
					edt.putBoolean("gd11x5", false);
				}
			}  else if(name.equals("sd11x5")){
				isOne = sp.getBoolean("sd11x5", true);
				if(isOne){
					edt.putBoolean("sd11x5", false);
				}
			}  else if(name.equals("xj11x5")){
				isOne = sp.getBoolean("xj11x5", true);
				if(isOne){
					edt.putBoolean("xj11x5", false);
				}
			} 
			// apply writes in the background, and with no edits for an unknown name it changes
			// nothing.
			edt.apply();
			
		}

		return isOne;
	}

}
