/*
 * Holds app-wide constants: the screenshot folder under public Pictures, computed when the class
 * loads, and the page upgrade flag.
 */
package net.lanledor.lottey;

import android.os.Environment;

public class PackegeConfig {
	/** 截图保存目录，以/结尾 */
	public static final String CASH_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/lottey/";
	/** 页面是否可以提示升级安装包 */
	public static final boolean IS_UPDATE = true;
}
