/*
 * Finds a nearby WiFi hotspot whose SSID contains a fixed text, offers to join it as an open
 * network, then asks a server through GetIp.getAuth for its authentication data and loads the
 * resulting portal URL into the activity's web view. serchWifi scans and picks the first match; if
 * already on it, it waits one second and queries with this device's MAC addresses, otherwise it
 * shows showWifiConnectDialog, whose positive button joins and polls after a delay with one retry.
 * The static isSearching flag blocks overlapping searches, and the static runnable holds the
 * pending poll, with null acting as the stop signal. The remaining helpers read WiFi state, scan,
 * and build a comma-separated hex MAC list from local IPv4 addresses.
 */
package net.lanledor.lottey.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.lanledor.lottey.BaseDroidGapActivity;
import net.lanledor.lottey.activity.AppManager;
import net.lanledor.lottey.api.ApiClinet;
import net.lanledor.lottey.api.SimpleResponseListener;
import net.lanledor.lottey.api.request.GetIp;
import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.api.task.HttpTask;

public class WifiUtil {
	/**
	 * Set at the start of a search and cleared when a dialog is dismissed or a branch ends without
	 * showing one; a search call returns at once while it is true.
	 */
	public static boolean isSearching=false;
	/**
	 * Shared by the retry chain: callbacks repost it only while it is non-null, so nulling it ends
	 * polling, and a new tap replaces it.
	 */
	private static Runnable runnable=null;
	public static void serchWifi(final BaseDroidGapActivity context,boolean isUserClick){
		if(!isSearching){
			isSearching=true;
			final List<ScanResult>enableResults =new ArrayList<ScanResult>();//免费的WiFi结果
			// startScan only requests a scan and getScanResults returns the latest available
			// results, so this list may come from an earlier scan and can be null.
			List<ScanResult>results=	getWifiList(context);
			Log.e("WifiUtil", String.valueOf(results));
			if(results!=null&&results.size()>0){
				for(int i=0;i<results.size();i++){
					Log.e("WifiUtil", results.get(i).SSID);
				      // Only SSIDs containing the fixed text are kept, in scan order.
				      if (results.get(i).SSID.contains("体彩云")) {
				      enableResults.add(results.get(i));
				      
				}
				}
				
			}
			// No dialog will be shown, so no dismiss listener can reset the flag; it is cleared
			// here instead.
			if(enableResults.isEmpty()){
				Toast.makeText(context, "未发现免费的wifi热点", Toast.LENGTH_SHORT).show();
				isSearching=false;
			}else{
			// Only the first match is offered; with matches A then B in scan order, A is used.
			final String ssid=enableResults.get(0).SSID;
			// getSSID usually wraps the name in quotes, for example "\"X\"", which is why contains
			// is used instead of equals.
			if(isWiFiActive(context)&& getWifiSsid(context.getApplicationContext()).contains(ssid)){//已连接该WiFi 
				 // Stays up until a response arrives; both listener callbacks dismiss it.
				 final AlertDialog	aDialog=	showGetAuthInfoDilog(context);
							 //等待1S后再判断wifi是否仍连接并获取认证信息
							 new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										
										SimpleResponseListener simpleResponseListener = new SimpleResponseListener() {
											@Override
											public void onGetResult(String responsCode, ExcuterResult er) {
												super.onGetResult(responsCode, er);
												try {
													if (aDialog!=null&&aDialog.isShowing())
														aDialog.dismiss();
												} catch (Exception e) {
												}
												final String result=er.getResult();
												// Already authenticated: only a toast, the flag is
												// cleared and no dialog follows.
												if(GetIp.isAuth(result)){
													ToastUtill.showToast(context,"“"+ssid+"”"+"已连接成功！");
													isSearching=false;
												}else{
													// The result is first parsed as GetIp.Result JSON;
													// parse failures leave data null and fall through to
													// GetIp.parseFromAuthIfo on the raw text, and
													// exceptions from toWifiQurrayParm are only logged.
													Gson gson=new Gson();
												String jump_wifi_auth=null;
												GetIp.Result data=null;
												try {
													  data = gson.fromJson(result, GetIp.Result.class);
												} catch (Exception e) {
												}
												  if(data!=null&&data.isOk()){
												 try {
													   jump_wifi_auth=GetIp.IpParm.toWifiQurrayParm(data.ap_info);
												} catch (Exception e) {
													e.printStackTrace();
												} 
												  }else{
													String auth=	GetIp.parseFromAuthIfo(result);
													try {
														jump_wifi_auth=GetIp.IpParm.toWifiQurrayParm(auth);
													} catch (Exception e) {
														e.printStackTrace();
													}
													  
												  }
														// The built URL is only tested for emptiness here;
														// both branches show the plain connect dialog, and
														// the empty branch also clears the flag instead of
														// waiting for the dismiss listener.
														if(!TextUtils.isEmpty(jump_wifi_auth)){
												try {
															showWifiConnectDialog(context, ssid,false);
												} catch (Exception e) {
													// If showing the dialog throws, the flag is cleared
													// and the reconnect variant is tried.
													isSearching=false;//未认证
													showWifiConnectDialog(context, ssid,true);
													e.printStackTrace();
												} 
														
											}else{
												showWifiConnectDialog(context, ssid,false);
												isSearching=false;
											}
										
									     
									
												}
											
											
								       }
										@Override
										public void onWrongResponse(String responsCode,ExcuterResult er) {
											// A failed request closes the progress dialog and
											// offers the reconnect variant, whose first poll runs
											// after 100 ms.
											aDialog.dismiss();
											isSearching=false;
											showWifiConnectDialog(context, ssid,true);
										
											super.onWrongResponse(responsCode, er);
										}
										};
						 
						 // Checked again after the one-second wait because the device may have
						 // left the hotspot; if so the reconnect dialog is offered without a
						 // query.
						 if(getWifiSsid(context.getApplicationContext()).contains(ssid)){
									try {
											// The MAC list may be empty if no interface reports a
											// hardware address; the request is still sent, with
											// the same listener given to both calls.
											HttpTask httpTask = GetIp.getAuth(context,getLocalMacAddressFromIp(context),simpleResponseListener);
											ApiClinet.getInstance().doHttpTask(httpTask, simpleResponseListener);
									} catch (Exception e) {
										e.printStackTrace();
										isSearching=false;
										showWifiConnectDialog(context, ssid,true);
									}
											
									}else{
										isSearching=false;
										showWifiConnectDialog(context, ssid,true);
									 }
						 
					
					}
					 },1000 );
					
				
				
			}else{
				// Not on the hotspot yet: the join dialog is shown and the flag stays set until it
				// is dismissed.
				showWifiConnectDialog(context, ssid,false);
				
			}}
		}
	}
	
	
	
	
	/**
	 * isReAuth changes the message and button text and shortens the wait before the first poll: a
	 * first join waits 5000 ms after the tap, a reconnect 100 ms.
	 */
	public static void showWifiConnectDialog(final BaseDroidGapActivity activity,final String ssid,boolean isReAuth){
		String message="是否链接“"+ssid+"”上网？";
	 	String str_Positive="免费接入";
	    long delay_time=5000;
       if(isReAuth){
    	   message="获取WiFi认证超时失败... 是否重新连接？";
    	   str_Positive="重新连接";
    	   delay_time=100;
       }
		
        // Final copy so the click listener can read the chosen delay.
        final long l=delay_time;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消",null)
                .setPositiveButton(str_Positive, new DialogInterface.OnClickListener() {
                    // Counts failed polls for this button; reset to 0 on each tap, so each tap
                    // allows at most two queries.
                    private int  retry;
					@Override
                    public void onClick(DialogInterface dialog, int which) {
                         // Joins as an open network with an empty password, only when not already
                         // on the target SSID.
                         if(! getWifiSsid(activity.getApplicationContext()).contains(ssid)){
                    	 connect(activity, ssid, "", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
                            }
                 	  
                		   final Handler handler =new Handler();
                		   retry=0;
                		   // Stored in the static field so the callbacks can repost this same poll
                		   // and other paths can stop it by setting the field to null.
                		   runnable=new Runnable() {
                   			
                   			 public void run() {
                   				
                   				 SimpleResponseListener simpleResponseListener = new SimpleResponseListener() {
                   						@Override
                   						public void onGetResult(String responsCode, ExcuterResult er) {
                   							super.onGetResult(responsCode, er);
                   							final String result=er.getResult();
                   							// Authenticated: a toast and no further poll.
                   							if(GetIp.isAuth(result)){
                   								ToastUtill.showToast(activity,ssid+ "已认证");
                   							}else{
                   								Gson gson=new Gson();
                   								String jump_wifi_auth=null;
                   								GetIp.Result data=null;
                   								try {
                   									  data = gson.fromJson(result, GetIp.Result.class);
                   								} catch (Exception e) {
                   								}
                   								  if(data!=null&&data.isOk()){
                   								 try {
                   									   jump_wifi_auth=GetIp.IpParm.toWifiQurrayParm(data.ap_info);
                   								} catch (Exception e) {
                   									e.printStackTrace();
                   								} 
                   								  }else{
                   									String auth=	GetIp.parseFromAuthIfo(result);
                   									try {
                   										jump_wifi_auth=GetIp.IpParm.toWifiQurrayParm(auth);
                   									} catch (Exception e) {
                   										e.printStackTrace();
                   									}
                   								  }

                   									// A built URL is loaded into webInvoke; if loading
                   									// throws it counts as a failed attempt: after the
                   									// first failure retry is 1 and the poll is reposted
                   									// after 3000 ms, after the second it is 2, so a
                   									// timeout toast is shown and polling stops.
                   									if(!TextUtils.isEmpty(jump_wifi_auth)){
                   								try {
                   									Log.e("84", jump_wifi_auth);
                   									activity.webInvoke.loadUrl(jump_wifi_auth);
                   								} catch (Exception e) {
                   									retry++;
           											if(retry<=1){
           												if(runnable!=null){
           													handler.postDelayed(runnable, 3000);
           												}
           											}else{
           											ToastUtill.showToast(activity,"认证超时，请稍候再试");
           											runnable=null;
           											}
                   							  
                   								} 
                   										
                   							}else{
                   						        // No URL could be built: the same one-retry rule
                   						        // applies.
                   						        retry++;
       											if(retry<=1){
       												if(runnable!=null){
       													handler.postDelayed(runnable, 3000);
       												}
       											}else{
       											ToastUtill.showToast(activity,"认证超时，请稍候再试");
       											runnable=null;
       											}
                   							}
                   												
                   												}
                   																		
                   										}
                   						
                   						
                   						
                   				          
                   				@Override
                   				public void onWrongResponse(String responsCode,ExcuterResult er) {
                   					// A failed response follows the same rule: one repost after
                   					// 3000 ms, then a timeout toast and the runnable cleared.
                   					retry++;
										if(retry<=1){
											if(runnable!=null){
												handler.postDelayed(runnable, 3000);
								}
										}else{
										ToastUtill.showToast(activity,"认证超时，请稍候再试");
										runnable=null;
                   							}
                   				super.onWrongResponse(responsCode, er);
                   					}
                   					};
                   					
                   		 
                   		 // Queries only while on the target SSID; otherwise polling stops at once
                   		 // with a failure toast and no retry.
                   		 if(getWifiSsid(activity.getApplicationContext()).contains(ssid)){
                   					try {
                   						     ToastUtill.showToast(activity,"正在获取认证信息");
                   							HttpTask httpTask = GetIp.getAuth(activity,getLocalMacAddressFromIp(activity),simpleResponseListener);
                   							ApiClinet.getInstance().doHttpTask(httpTask, simpleResponseListener);
                   					} catch (Exception e) {
                   						e.printStackTrace();
                   						runnable=null;
                   						ToastUtill.showToast(activity,"认证失败，请稍候再试");
                   					}
                   							
                   					}else{
                   						runnable=null;
                   						ToastUtill.showToast(activity,"认证失败，请稍候再试");
                   					 }
                   			    }
                   			}
                   			;
                   			
                   		         // The first poll runs after l ms, that is 5000 or 100.
                   		         handler.postDelayed(runnable,l );
              		    
                    }
                });
		 AlertDialog  pDialog=builder.create();
		 // The dialog closes on either button or on cancel, so the flag is cleared here, before
		 // any polling started by the positive button has finished.
		 pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isSearching=false;
				
			}
		});
		 // Shown only while AppManager reports the activity alive; if it is not shown, the dismiss
		 // listener never fires, so the flag is cleared directly.
		 if (AppManager.getAppManager().isActivityAlive(activity.getClass())) {
             try {
            	 pDialog.show();
             } catch (Exception e) {
            	 isSearching=false;
             }
         } else {
        	 isSearching=false;
         }
		
	}
	/**
	 * Returns the dialog even when it was not shown, so callers check isShowing before dismissing
	 * it.
	 */
	public static AlertDialog showGetAuthInfoDilog(final BaseDroidGapActivity activity){
		 ProgressDialog pDialog = new ProgressDialog(activity);
		 pDialog.setMessage("正在获取WiFi认证信息");
		 if (AppManager.getAppManager().isActivityAlive(activity.getClass())) {
	            try {
	            	 pDialog.show();
	            } catch (Exception e) {
	            }
	        }
		 return pDialog;
	}
	/**
	 * Hands the join to WifiAutoConnectManager built on the system WifiManager.
	 */
	public static void connect(Context context,String ssid, String password, WifiAutoConnectManager.WifiCipherType type) {
		WifiManager	wi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiAutoConnectManager wManager = new WifiAutoConnectManager(wi);
		
		wManager.connect(ssid, password, type);
	}
	
	/**
	 * Returns "" when WiFi is not enabled, otherwise the current connection's SSID, possibly
	 * quoted.
	 */
	public static String getWifiState(Context context){
		String ssid="";
		 WifiManager	wi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	 	 if (wi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) { 
		        WifiInfo   wifiInfo = wi.getConnectionInfo();//获得当前连接WiFi的相关信息
		        ssid= wifiInfo.getSSID();
		 }
		return ssid;
	}
	
	/**
	 * Reads the SSID without checking the WiFi state, unlike getWifiState.
	 */
	public static String getWifiSsid(Context context){
		WifiManager	wi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo   wifiInfo = wi.getConnectionInfo();//获得当前连接WiFi的相关信息
		 return wifiInfo.getSSID();
	}
	/**
	 * Enabling WiFi and scanning both complete asynchronously, so right after enabling the
	 * returned list may be empty or from before this call.
	 */
	public static List<ScanResult> getWifiList(Context context){
		WifiManager wi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wi.isWifiEnabled()){
			wi.setWifiEnabled(true);
			
		}
	    wi.startScan();
		List<ScanResult> scanResults = wi.getScanResults();
		return scanResults;
		
	}

	/**
	 * Returns true on the first network whose type name is "WIFI" and which is connected; false if
	 * the service or the list is null.
	 */
	public static boolean isWiFiActive(Context inContext) {
	    Context context = inContext.getApplicationContext();
	    ConnectivityManager connectivity = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	/**
	 *  根据本机IP获取MAC地址
	 */
	public static String getLocalMacAddressFromIp(Context context) throws Exception {
	    // Joins the MAC of each local IPv4 address's interface with commas, for example
	    // "aabbccddeeff,112233445566"; a length above 1 means an entry already exists, and any
	    // exception ends the loop and returns what was gathered so far.
	    String mac_s="";
	    try {
	        ArrayList<String> ip_array = getLocalIpAddress();
	        if (ip_array!=null&&ip_array.size()>0) {
	        	NetworkInterface ne;
				for(int i=0;i<ip_array.size();i++){
					
	        	    ne =NetworkInterface.getByInetAddress(InetAddress.getByName(ip_array.get(i)));
	        	    byte[] mac = ne.getHardwareAddress();
	        	    if(mac==null){
	        	    	continue;
	        	    }
	        	    if(mac_s.length()>1){
	        	    	mac_s=mac_s+","+byte2hex(mac);
	        	    }else{
	        	    	mac_s=byte2hex(mac);
	        	    }
				}
				}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return mac_s.trim();
	}
	
	/**
	 *  得到本机IP地址
	 */
	public static ArrayList<String> getLocalIpAddress() {
		ArrayList<String> ip_array =new ArrayList<String>();
		String hostIp = null;
		try {
			Enumeration<NetworkInterface> nis= NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
		        while (nis.hasMoreElements()) {
		        		NetworkInterface ni = nis.nextElement();
					Enumeration<InetAddress> ias = ni.getInetAddresses();
		            while (ias.hasMoreElements()) {
		            	ia = ias.nextElement();
		            	 if (ia instanceof Inet6Address) {
		                        continue;// skip ipv6
		                    }
		            	 String ip = ia.getHostAddress();
		                    // 过滤掉127.0.0.1
		                    if (!"127.0.0.1".equals(ip)) {
		                    	if(!ip_array.contains(ip)){
		                    		ip_array.add(ip);
		                    	}
		                        hostIp = ia.getHostAddress();
		                     }
		                 }
		             }
		} catch (SocketException e) {
			 Log.i("yao", "SocketException");
		    e.printStackTrace();
		}
		Log.i("yao432", "hostIp" + hostIp);
		return ip_array;
		}
	/**
	 * Masks each byte to 0..255 and pads it to two lowercase hex digits with no separators; for
	 * example the bytes 0x0A and 0xFF give "0aff".
	 */
	public static String byte2hex(byte[] b) {
	    StringBuffer hs = new StringBuffer(b.length);
	    String stmp = "";
	    int len = b.length;
	    for (int n = 0; n < len; n++) {
	        stmp = Integer.toHexString(b[n] & 0xFF);
	        if (stmp.length() == 1) {
	            hs = hs.append("0").append(stmp);
	        } else {
	            hs = hs.append(stmp);
	        }
	    }
	    return String.valueOf(hs);
	}
	
}
