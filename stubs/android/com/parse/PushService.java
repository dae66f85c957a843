/* Stand-in for the Parse push SDK (no served Parse SDK has PushService.subscribe): nothing is sent;
 * it keeps the app's keys and subscriptions for a run to read. */
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {
	/** Channel to the activity a push on it opens. */
	public static final Map<String, Class<? extends Activity>> subscriptions = new HashMap<String, Class<? extends Activity>>();
	public static Class<? extends Activity> defaultPushCallback;

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		subscriptions.put(channel, cls);
	}

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
