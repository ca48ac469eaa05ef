/*
 * Opens the package installer for the APK in AppConfig once DownloadManager finishes that
 * download. Completions of other downloads are ignored.
 */
package net.lanledor.lottey.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.lanledor.lottey.util.AppConfig;

/**
 * When the APK that downLoadApk queued has downloaded, opens the package installer on it.
 */
public class DownloadReceiver extends BroadcastReceiver {
	public static boolean isSuccess = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id reads as -1; it goes on only when it equals the reference that AppConfig
		// stored.
		long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (reference != AppConfig.getDownLoadReference(context)) {
			return;
		}
		File apk = new File(AppConfig.getlatestVersionPath(context));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because a receiver's context is not an Activity, and starting an activity from it
		// requires a new task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
		// Set only after the installer intent has been started.
		isSuccess = true;
	}
}
