/* Stand-in for the Parse push SDK (no served Parse SDK has PushService.subscribe): nothing is sent;
 * it keeps the app's keys and subscriptions for a run to read. */
package com.parse;

public class ParseInstallation {
	private static final ParseInstallation current = new ParseInstallation();
	public boolean saved;

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void saveInBackground() {
		saved = true;
	}
}
