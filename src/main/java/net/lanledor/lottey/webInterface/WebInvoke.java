/*
 * Calls named functions in the page by loading "javascript:" URLs through the host activity,
 * passing each argument as a single-quoted string literal. Some arguments go through escapeJs
 * first.
 */
package net.lanledor.lottey.webInterface;

import net.lanledor.lottey.BaseDroidGapActivity;

public class WebInvoke {
	private static final String TAG = "WebInvoke";
	private BaseDroidGapActivity activity;



	public WebInvoke(BaseDroidGapActivity activity) {
		this.activity = activity;

	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value){
		// A null value becomes the word null, which callers wrap in quotes, so the page gets the
		// text "null".
		if(value == null){
			return "null";
		}
		// Backslashes are doubled first so the backslashes added by the later replacements stay
		// single; it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	public void loadUrl(String url){
		String urlstr = "javascript:handleOpenURL('"+escapeJs(url)+"');";
		activity.loadUrl(urlstr);
	}

	public void shareSucess(String pageId){
		activity.loadUrl("javascript:shareSucAddScore('"+pageId+"')");
	}

	public void noticeWifiStatusChange(int wifiEnabled, String ssid){
		try{
			// The int is quoted too, so 1 reaches the page as the string '1'.
			String urlstr = "javascript:getWifiStatusCallBack(" +"'"+ wifiEnabled +"'" +","+"'"+ escapeJs(ssid) +"'"+ ")";
			activity.loadUrl(urlstr);
		}catch(Exception e){

		}
	}

	public void getPushClientIdCallBack(String clientId){
		try{
			String urlstr = "javascript:getPushClientIdCallBack('"+clientId+"')";
			activity.loadUrl(urlstr);
		}catch(Exception e){

		}
	}

	public void getCamraImageCallback(String base64, String num, String type){
		String urlstr = "javascript:getCamraImageCallback("+"'"+base64+"'"+","+"'"+num+"'"+","+"'"+type+"'"+")";
		activity.loadUrl(urlstr);
	}

	public void getPayWeixinCallback(String errcode){
		String urlstr = "javascript:getPayWeixinCallback('"+errcode+"')";
		activity.loadUrl(urlstr);
	}	

	public void getScanQRCodeCallback(String type,String value){
		String urlstr = "javascript:getScanQRCodeCallback('"+escapeJs(type)+"','"+escapeJs(value)+"')";
		activity.loadUrl(urlstr);
	}

	public void socialAuthCallBack(String type, String platform, String uid, String name, String iconurl) {
		activity.loadUrl("javascript:socialAuthCallBack('"+escapeJs(type)+"','"+escapeJs(platform)+"','"+escapeJs(uid)+"','"+escapeJs(name)+"','"+escapeJs(iconurl)+"')");
	}

}
