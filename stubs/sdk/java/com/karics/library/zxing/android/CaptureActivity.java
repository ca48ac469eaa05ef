package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the QR scanner library, which no registry serves; it stands for the camera and
 * its decoder and shows nothing. decoded(text) answers as a scan does: RESULT_OK with the text
 * under DECODED_CONTENT_KEY and the key_type that the scanner was opened with.
 */
public class CaptureActivity extends Activity {
	public static final String DECODED_CONTENT_KEY = "codedContent";

	public void decoded(String text) {
		Intent data = new Intent();
		data.putExtra(DECODED_CONTENT_KEY, text);
		data.putExtra("key_type", getIntent().getStringExtra("key_type"));
		setResult(RESULT_OK, data);
		finish();
	}
}
