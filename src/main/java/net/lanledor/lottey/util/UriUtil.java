/*
 * Turns a picked image Uri into a readable file path.
 */
package net.lanledor.lottey.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtil {

	/**
	 * file与content形式的Uri转为文件路径；没有文件的content先复制到外部缓存目录
	 */
	public String getPath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = ImageUtils.getAbsoluteImagePath(activity, uri);
		// The existence check is needed because getAbsoluteImagePath may return the Uri's own
		// path, which is not a file.
		if (path != null && new File(path).exists()) {
			return path;
		}
		try {
			// A timestamped name keeps copies from overwriting each other; any I/O failure below
			// returns null.
			File copy = new File(activity.getExternalCacheDir(), "pick_" + System.currentTimeMillis());
			InputStream in = activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return copy.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
