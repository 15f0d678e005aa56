// Stand-in for Umeng's analytics and update SDK, which no registry serves: sessions are logged
// on the device, and with no update server there is never a newer version.
package com.mobclick.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";
	// when each activity came to the front
	static Map<Context, Long> resumed = new HashMap<Context, Long>();

	public static void onResume(Context context) {
		resumed.put(context, SystemClock.elapsedRealtime());
	}

	public static void onPause(Context context) {
		Long start = resumed.remove(context);
		if (start != null)
			Log.i(TAG, "session " + context.getClass().getName() + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
	}

	public static void update(Context context) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "unknown";
		}
		Log.i(TAG, "update: no update server, no version newer than " + version);
	}
}
