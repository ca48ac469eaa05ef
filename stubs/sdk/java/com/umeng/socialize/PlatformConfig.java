package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the share SDK's keys: the app id and secret that the app gives each platform. */
public class PlatformConfig {
	static final Map<SHARE_MEDIA, String[]> keys = new HashMap<SHARE_MEDIA, String[]>();

	public static void setPlatform(SHARE_MEDIA platform, String appId, String appSecret) {
		keys.put(platform, new String[] { appId, appSecret });
	}
}
