/*
 * Image file helpers: write a Bitmap as JPEG, downscale a photo file, and turn image Uris into
 * file paths.
 */
package net.lanledor.lottey.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	// 压缩后图片的最长边
	private static final int MAX_SIDE = 1280;

	/**
	 * 保存图片到filePath，失败时抛出异常
	 */
	public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality) throws IOException {
		// A null bitmap means decoding failed, and it is reported as IOException, not written as
		// an empty file.
		if (bitmap == null) {
			throw new IOException("no image to save");
		}
		File file = new File(filePath);
		File dir = file.getParentFile();
		// An existing parent is used as it is; otherwise it must be creatable.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 压缩图片：最长边不超过MAX_SIDE，写入target（为空时写入外部缓存目录），返回压缩后的路径
	 */
	public static String compressImage(Activity activity, String source, String target) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source, options);
			int sample = 1;
			// Halves in powers of two until the longest side fits, e.g. 4000x3000: 4000, then
			// 2000, then 1000 ≤ 1280, so sample = 4. If bounds decoding fails, the sides are -1
			// and sample stays 1.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			// null when the source cannot be decoded; saveImageToSD then throws and the method
			// returns null.
			Bitmap bitmap = BitmapFactory.decodeFile(source, options);
			if (target == null) {
				// The millisecond timestamp keeps each compressed copy under its own name.
				target = activity.getExternalCacheDir().getAbsolutePath() + "/compress_" + System.currentTimeMillis() + ".jpg";
			}
			saveImageToSD(activity, target, bitmap, 80);
			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * file:///sdcard/ 与 file:///mnt/sdcard/ 形式的Uri转为绝对路径，其它返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String uri = Uri.decode(mUri.toString());
		String sdcard = Environment.getExternalStorageDirectory().getPath() + "/";
		String[] prefixes = { "file:///sdcard/", "file:///mnt/sdcard/" };
		for (String prefix : prefixes) {
			if (uri.startsWith(prefix)) {
				return sdcard + uri.substring(prefix.length());
			}
		}
		return null;
	}

	/**
	 * 从媒体库查询图片的绝对路径，查不到时返回Uri的路径
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Falls back to the Uri's own path when the media store has no row or the query fails;
		// that path may not be a real file.
		return path != null ? path : uri.getPath();
	}
}
