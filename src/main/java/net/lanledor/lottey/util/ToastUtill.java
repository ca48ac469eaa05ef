/*
 * Shows a long toast centered on the screen both horizontally and vertically, with no offset.
 */
package net.lanledor.lottey.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtill {
	
	public static void showToast(Context context,String msg){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
