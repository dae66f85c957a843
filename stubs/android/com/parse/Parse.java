/* Stand-in for the Parse push SDK (no served Parse SDK has PushService.subscribe): nothing is sent;
 * it keeps the app's keys and subscriptions for a run to read. */
package com.parse;

import android.content.Context;

public class Parse {
	public static String applicationId;
	public static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
