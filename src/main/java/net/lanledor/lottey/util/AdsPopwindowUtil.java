/*
 * Downloads and caches splash ads, then shows one as a full-screen popup with a countdown skip
 * label. requestAdsInfo fetches the list, stores its JSON under "ads" via AppConfig and prefetches
 * each image into the ImageLoader disk cache; showAdsPopWindow later reads that cached list and
 * shows a random image only if its file is already on disk. The static seconds counter is shared
 * by every popup and drives the countdown.
 */
package net.lanledor.lottey.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Random;

import net.lanledor.lottey.R;
import net.lanledor.lottey.api.ApiClinet;
import net.lanledor.lottey.api.SimpleResponseListener;
import net.lanledor.lottey.api.bean.Data;
import net.lanledor.lottey.api.request.GetAds;
import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.api.task.HttpTask;

public class AdsPopwindowUtil {
	public static final String TAG="AdsPopwindowUtil";
	public static PopupWindow  showAdsPopWindow(final Activity mActivity)
	{
		// Resets the shared counter so each popup starts a fresh 4-second countdown.
		seconds =4 ;
		View v = mActivity.getLayoutInflater().inflate(R.layout.pop_ads, null);
		PopupWindow pw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		final ImageView iView =(ImageView) v.findViewById(R.id.pop_ads_iv);
		final TextView tv =(TextView) v.findViewById(R.id.pop_ads_tv_skip);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity.getApplicationContext()).memoryCacheSizePercentage(15).build();
		ImageLoader.getInstance().init(config);
		// Reads only the list cached by requestAdsInfo; no network call happens here, so with
		// nothing cached the method returns null.
		GetAds.Result result = AdsPopwindowUtil.getAdsInfo(mActivity.getApplicationContext());
		if(result ==null)
		{
			return null;
		}
		if(result.imagearray == null||result.imagearray.size() ==0)
		{
			return null;
		}
		Random random = new Random();
		// Picks one ad uniformly at random, e.g. with 3 images nextInt(3) yields index 0, 1 or 2.
		final GetAds.Result.Image image = result.imagearray.get(random.nextInt(result.imagearray.size()));
		if(TextUtils.isEmpty(image.getPic_url()))
		{
			return null;
		}
		// The ad is shown only once its image sits in the disk cache, so an image still
		// downloading makes this call return null.
		File file = ImageLoader.getInstance().getDiskCache().get(image.getPic_url());
		if(!file.exists())
		{
			Log.e(TAG, "56");
			return null;
		}
		iView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// A failure to open the link, such as no app handling the URI, is swallowed so a
				// tap cannot crash the popup.
				try {
					if(!TextUtils.isEmpty(image.getLink_url()))
					{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(image.getLink_url());
						intent.setData(content_url);
						mActivity.startActivity(intent);
					}
				} catch (Exception e) {
				}
				
			}
			
		});
		final PopupWindow window = pw;
		tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
				
			}
			
		});
		pw.setOutsideTouchable(false);

		if (pw != null && !pw.isShowing()) {
			pw.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		 // Reposts itself on the popup root view every second: the label starts at 4, the ticks
		 // show 3, 2, 1, 0, and the popup dismisses itself at 0, about 4 seconds after it appears.
		 Runnable runnable=new Runnable() {
		    	   
		    	   @Override 
		    	   public void run() { 
		    	       seconds--;
		    	       // If the counter was raised above 4, e.g. to 10, the label keeps showing 3
		    	       // until the count falls to 3.
		    	       if(seconds >3)
		    	       {
		    	    	   tv.setText("跳过  "+3);
		    	       }
		    	       else
		    	       {
		    	    	   tv.setText("跳过  "+seconds);
		    	       }
		    	      
		    	       if(seconds <=0)
		    	       {
		    	    	   window.dismiss();
		    	       }
		    	       else
		    	       {
		    	    	   v.postDelayed(this, 1000); 
		    	       }
		    	      
		    	   } 
		    	};
		    	v.postDelayed(runnable, 1000);
		    	tv.setText("跳过  "+seconds);
		    	try {
		    		// Loads on the calling thread; the file was already checked to exist on disk,
		    		// and a failure leaves the image view empty while the popup still shows.
		    		Bitmap bitmap=	ImageLoader.getInstance().loadImageSync(image.getPic_url());
		    		iView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			   return pw;
		

		
	}
	public static  int seconds = 4;


	
	/**
	 * Because the counter is shared, putting it back to 4 also lengthens the countdown of any
	 * popup still ticking.
	 */
	public static void setStopTime() {
		seconds = 4;
	
	}

	public static void requestAdsInfo(final Context mActivity )
	{
		// Initializes with the default configuration only if nothing else has, while
		// showAdsPopWindow initializes with its own configuration.
		if(!ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mActivity.getApplicationContext()));
		}
		SimpleResponseListener simpleResponseListener = new SimpleResponseListener()
		{
			@Override
			public void onGetResult(String responsCode, ExcuterResult er) {
			try {
				Gson gson = new Gson();
				// The reply wraps the ad JSON as a string in Data.info, so it is parsed twice:
				// once for the envelope and once for GetAds.Result.
				Data data = gson.fromJson(er.getResult(), Data.class);
				if(data != null)
				{
				
				if(data.getInfo() != null)
				{
					// cacheOnDisk(true) makes each prefetched image land in the disk cache that
					// showAdsPopWindow checks.
					DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
					GetAds.Result gr = gson.fromJson(data.getInfo(), GetAds.Result.class);
					// Saved before prefetching, so a popup shown meanwhile can pick an ad whose
					// image is not on disk yet and then returns null.
					AdsPopwindowUtil.saveAdsInfo(mActivity.getApplicationContext(), gr);
					if(gr.imagearray != null)
					{
						for(int i=0;i<gr.imagearray.size();i++)
						{
							String url = gr.imagearray.get(i).getPic_url();
							File file = ImageLoader.getInstance().getDiskCache().get(url);
							if(!file.exists())
							{
								// The listener callbacks are empty; the only goal is the
								// disk-cache side effect.
								ImageLoader.getInstance().loadImage(url,imageOptions, new ImageLoadingListener()
								{

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										
									}

									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
										
									}

									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {
										
									}

									
									
								});
							}
						}
					}
				}
				
				}
			} catch (Exception e) {
			}
			}
		};
		HttpTask httpTask = GetAds.getads(mActivity.getApplicationContext(), simpleResponseListener);
		// GetAds.getads only builds the task; ApiClinet is what runs it.
		ApiClinet.getInstance().doHttpTask(httpTask, simpleResponseListener);
		
	}

	

	/**
	 * Returns null when nothing is cached, since the stored default is "" and Gson parses empty
	 * text to null, or when the JSON fails to parse.
	 */
	public static GetAds.Result getAdsInfo(Context mContext)
	{
		GetAds.Result result = null;
		try {
			Gson gson = new Gson();
			String json = AppConfig.getJson(mContext, "ads");
			result = gson.fromJson(json, GetAds.Result.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void saveAdsInfo(Context mContext,GetAds.Result result)
	{
		try {
			Gson gson = new Gson();
			String json = gson.toJson(result);
			AppConfig.saveJson(mContext, "ads",json );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
