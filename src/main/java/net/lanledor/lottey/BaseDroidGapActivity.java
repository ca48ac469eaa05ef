/*
 * Hosts the Cordova web page and links it to native features. A WebInterface is exposed to page
 * script under JS_INTERFACE_NAME. The page's requests for splash, sharing, social login, Wi-Fi,
 * analytics, QR scanning and photos arrive in this activity's public methods. Page script calls in
 * off the UI thread, so methods that touch views or dialogs wrap their work in runOnUiThread.
 * Answers go back to the page through webInvoke, both from SDK listeners and from
 * onActivityResult. That method sends REQUEST_SCAN_QRCODE results to the scan callback and other
 * successful results to the pending GetCropPhotoUtil.
 */
package net.lanledor.lottey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;

import com.karics.library.zxing.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.lanledor.lottey.activity.AppManager;
import net.lanledor.lottey.util.GetCropPhotoUtil;
import net.lanledor.lottey.util.WifiUtil;
import net.lanledor.lottey.webInterface.WebInterface;
import net.lanledor.lottey.webInterface.WebInvoke;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.inteface.WebViewInterface;
import org.json.JSONObject;

/**
 * Cordova的web容器：注册页面的JS接口，启动图，分享、登录、统计，以及扫码和选图的返回
 */
public class BaseDroidGapActivity extends CordovaActivity implements WebViewInterface {
	/** 页面调用WebInterface所用的名字，android.html中使用 */
	public static final String JS_INTERFACE_NAME = "lottey";
	/**
	 * Request code that onActivityResult uses to tell a scanner result apart from photo-step
	 * results; any other code is treated as a photo step.
	 */
	public static final int REQUEST_SCAN_QRCODE = 101;
	// 分享类型对应的平台：0微信，1朋友圈，2QQ，3QQ空间，4新浪微博
	private static final SHARE_MEDIA[] SHARE_PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };

	public WebInvoke webInvoke;
	/**
	 * Non-null only from getCamraImage until its final photo step is handled; a new request
	 * replaces any pending one.
	 */
	private GetCropPhotoUtil cropPhotoUtil;
	/**
	 * Slot value from the page, echoed back with the image so the page knows where it belongs.
	 */
	private String cameraImageNum;
	/**
	 * Built on the first showSplashScreen and reused afterwards, so the view is added to the
	 * window only once.
	 */
	private ImageView splash;
	private final Handler handler = new Handler();
	/**
	 * Removes its own pending posts, so a manual removeSplashScreen also cancels the timer; the
	 * null check covers hiding before any splash was shown.
	 */
	private final Runnable hideSplash = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(this);
			if (splash != null) {
				splash.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webInvoke = new WebInvoke(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void init() {
		super.init();
		((WebView) appView.getEngine().getView()).addJavascriptInterface(new WebInterface(this), JS_INTERFACE_NAME);
	}

	@Override
	public void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** 页面在自己的线程调用接口，加载一律回到UI线程 */
	@Override
	public void loadUrl(final String url) {
		// runOnUiThread runs at once on the UI thread and posts otherwise, so calls from the
		// page's interface thread are safe to pass through.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The qualified super is needed; a plain loadUrl(url) here would call this
				// override again without end.
				BaseDroidGapActivity.super.loadUrl(url);
			}
		});
	}

	/**
	 * time is in milliseconds, and each call restarts the timer: show(3000), then show(1000) half
	 * a second later, hides at 1.5 s, not 3 s.
	 */
	public void showSplashScreen(final int time) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (splash == null) {
					splash = new ImageView(BaseDroidGapActivity.this);
					splash.setBackgroundResource(R.drawable.screen);
					splash.setImageResource(R.drawable.logo);
					splash.setScaleType(ImageView.ScaleType.CENTER);
					addContentView(splash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				splash.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideSplash);
				handler.postDelayed(hideSplash, time);
			}
		});
	}

	public void removeSplashScreen() {
		runOnUiThread(hideSplash);
	}

	/**
	 * type indexes SHARE_PLATFORMS and must be 0 to 4; any other value throws
	 * ArrayIndexOutOfBoundsException inside the UI runnable.
	 */
	public void share(final int type, final String title, final String content, final String url, final String imgurl, final String pageId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ShareAction(BaseDroidGapActivity.this).setPlatform(SHARE_PLATFORMS[type]).withTitle(title).withText(content)
						.withTargetUrl(url).withMedia(new UMImage(BaseDroidGapActivity.this, imgurl))
						.setCallback(shareListener(pageId)).share();
			}
		});
	}

	public void shareImage(final int type, final Bitmap bmp, final String pageId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ShareAction(BaseDroidGapActivity.this).setPlatform(SHARE_PLATFORMS[type])
						.withMedia(new UMImage(BaseDroidGapActivity.this, bmp)).setCallback(shareListener(pageId)).share();
			}
		});
	}

	/**
	 * Only a successful share reaches the page, with the pageId it started with; errors and
	 * cancels send nothing back.
	 */
	private UMShareListener shareListener(final String pageId) {
		return new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				webInvoke.shareSucess(pageId);
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		};
	}

	/** platform为SHARE_MEDIA的名字，如weixin、qq、sina */
	public void getPlatformInfo(final String type, final String platform, String id, String secret) {
		// Upper-casing with Locale.US keeps names such as sina matching the enum under locales
		// like Turkish, where i becomes a dotted capital; an unknown name makes valueOf throw
		// before any SDK call.
		SHARE_MEDIA media = SHARE_MEDIA.valueOf(platform.toUpperCase(Locale.US));
		PlatformConfig.setPlatform(media, id, secret);
		UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
				// Missing keys reach the page as null; type is echoed unchanged.
				webInvoke.socialAuthCallBack(type, platform, data.get("uid"), data.get("name"), data.get("iconurl"));
			}

			@Override
			public void onError(SHARE_MEDIA media, int action, Throwable t) {
			}

			@Override
			public void onCancel(SHARE_MEDIA media, int action) {
			}
		});
	}

	public void noticePushClientId(String clientId) {
		webInvoke.getPushClientIdCallBack(clientId);
	}

	public void noticeWifiStatusChange() {
		// First argument is 1 when Wi-Fi is active and 0 otherwise.
		webInvoke.noticeWifiStatusChange(WifiUtil.isWiFiActive(this) ? 1 : 0, WifiUtil.getWifiState(this));
	}

	public void serchWifi(final boolean isUserClick) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WifiUtil.serchWifi(BaseDroidGapActivity.this, isUserClick);
			}
		});
	}

	public void onEventValue(String eventId, HashMap<String, String> map) {
		MobclickAgent.onEvent(this, eventId, map);
	}

	/** 从相册或相机取图，压缩后以base64交给页面 */
	public void getCamraImage(final String titlename, final String num) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stored before the dialog opens, because the image arrives later in
				// onActivityResult, where this value is read.
				cameraImageNum = num;
				cropPhotoUtil = new GetCropPhotoUtil(BaseDroidGapActivity.this);
				cropPhotoUtil.imageChooseItem("photo", titlename, new CharSequence[] { "相册", "拍照" });
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Called first, so Cordova still receives every result; this activity's own handling comes
		// after.
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_SCAN_QRCODE) {
			// A cancelled scan or one without data sends nothing to the page.
			if (resultCode == RESULT_OK && intent != null) {
				webInvoke.getScanQRCodeCallback(intent.getStringExtra("key_type"),
						intent.getStringExtra(CaptureActivity.DECODED_CONTENT_KEY));
			}
		} else if (cropPhotoUtil != null && resultCode == RESULT_OK) {
			cropPhotoUtil.doRequest(requestCode, resultCode, intent);
			// A step that only leads on to another one, such as camera before crop, leaves
			// cropPhotoUtil in place for the next result.
			if (cropPhotoUtil.is_get_photo(requestCode) && cropPhotoUtil.getPhotoPath() != null) {
				try {
					File file = new File(cropPhotoUtil.getPhotoPath());
					byte[] bytes = new byte[(int) file.length()];
					FileInputStream in = new FileInputStream(file);
					in.read(bytes);
					in.close();
					// NO_WRAP keeps line breaks out of the base64, so the text can go into a
					// single javascript: string.
					webInvoke.getCamraImageCallback(Base64.encodeToString(bytes, Base64.NO_WRAP), cameraImageNum, "photo");
				} catch (Exception e) {
					e.printStackTrace();
				}
				cropPhotoUtil = null;
			}
		}
	}

	/** Cordova以消息报告页面事件，转给WebViewInterface的方法 */
	@Override
	public Object onMessage(String id, Object data) {
		// Expects a String url for start and finish messages, and a JSONObject with a url field
		// for errors.
		if ("onPageStarted".equals(id)) {
			onPageStarted((String) data);
		} else if ("onPageFinished".equals(id)) {
			onPageFinishedLoading((String) data);
		} else if ("onReceivedError".equals(id)) {
			onReceivedError(((JSONObject) data).optString("url"));
		}
		// Passed on to super in every case, so Cordova's own handling of these messages continues.
		return super.onMessage(id, data);
	}

	@Override
	public void onPageStarted(String url) {
	}

	@Override
	public void onPageFinishedLoading(String url) {
	}

	@Override
	public void onReceivedError(String url) {
	}
}
