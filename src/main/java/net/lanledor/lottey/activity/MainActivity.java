package net.lanledor.lottey.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

import net.lanledor.lottey.BaseDroidGapActivity;
import net.lanledor.lottey.R;
import net.lanledor.lottey.util.AdsPopwindowUtil;

public class MainActivity extends BaseDroidGapActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
		
		// setWebContentsDebuggingEnabled exists only from API 19, and the flag test limits it to
		// debuggable builds.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			android.webkit.WebView.setWebContentsDebuggingEnabled(true);
		    
		appView.getView().setBackgroundResource(R.drawable.screen);
		
		String hash = "";
        String data = getIntent().getDataString();
        if (!TextUtils.isEmpty(data))
        	hash = data.replace("ddzcphhd://", "");
        if (!TextUtils.isEmpty(hash) && isStartPageUrl("file:///android_asset/www/android.html"+hash))
        	loadUrl("file:///android_asset/www/android.html"+hash);
        else
        	loadUrl("file:///android_asset/www/android.html");
        addShortcut();
        showSplashScreen(5000);
        
        AdsPopwindowUtil.requestAdsInfo(this);
        new Handler().postDelayed(new Runnable() {
			public void run() {
				AdsPopwindowUtil.showAdsPopWindow(MainActivity.this);
			}
        }, 150);
    }
	

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Prefixing an empty string turns a null URL into the text null, so the equals below
		// cannot throw.
		String oldData = ""+appView.getUrl();
		setIntent(intent);
		String data = getIntent().getDataString();
		// A null data string or a target equal to the page already shown leaves the web view
		// unchanged.
		if (data != null && !oldData.equals("file:///android_asset/www/android.html"+data.replace("ddzcphhd://", "")))
        {
        	String hash = data.replace("ddzcphhd://", "");
			if (!TextUtils.isEmpty(hash) && isStartPageUrl("file:///android_asset/www/android.html"+hash))
	        	loadUrl("file:///android_asset/www/android.html"+hash);
        }
	}

	private boolean isStartPageUrl(String url) {
		try {
			URI uri = new URI(url).normalize();
			return "file".equals(uri.getScheme())
					&& TextUtils.isEmpty(uri.getRawAuthority())
					&& "/android_asset/www/android.html".equals(uri.getPath());
		} catch (URISyntaxException e) {
			return false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    private void addShortcut() 
    {
        //Adding shortcut for MainActivity on Home screen
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // This runs on every onCreate, so duplicate set to false asks the launcher not to add
        // another icon each time.
        shortcutIntent.putExtra("duplicate", false);
        String app_name = getResources().getString(R.string.app_name);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_name);  
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.logo));
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClass(this, MainActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        sendBroadcast(shortcutIntent);   
    }
    
    @Override
	public void onPageStarted(String url) {
		super.onPageStarted(url);
		 Log.e("TAG", "onPageStarted"+url);
	}
    
    @Override
    public void onPageFinishedLoading(String url) {
    	super.onPageFinishedLoading(url);
    	Log.e("TAG", "onPageFinishedLoading"+url);
    }
}
