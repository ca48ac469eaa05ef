/*
 * Activity that adds nothing of its own, taking all its behavior from Umeng's WeChat callback
 * activity.
 */
package net.lanledor.lottey.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
