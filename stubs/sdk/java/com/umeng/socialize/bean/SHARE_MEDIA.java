package com.umeng.socialize.bean;

/** Stand-in for the share SDK's platforms (see UMShareAPI). */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
