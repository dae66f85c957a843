/*
 * Base of the Robolectric tests. Before each test it starts StoreServer, sets the store number and
 * clears the posts the server has recorded. Tests run the app's asynchronous work by pumping the
 * main looper with waitFor or idle. They then inspect recorded posts, shared preferences and
 * started activities through these helpers.
 */
package com.talbenex.appelite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.talbenex.appelite.controller.StaticData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.StoreServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the stand-in store service, with the default store chosen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startService() throws Exception {
		StoreServer.start();
		// Reset before every test because some tests, such as the share test, change this static
		// value.
		StaticData.STORE_NUMBER = "18";
		// Cleared after start, so each test sees only its own posts.
		StoreServer.posts.clear();
	}

	/** Lets the main looper run until the condition holds, while the network answers. */
	public static void waitFor(BooleanSupplier condition) {
		// Replies arrive on other threads, so the loop alternates queued main-thread work with 20
		// ms sleeps and fails the test after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The posts of that action that the service kept since this test began. */
	public static List<Map<String, String>> posts(String action) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		// The scan holds the list's monitor, and matches are copied out so callers can use them
		// after the lock is released.
		synchronized (StoreServer.posts) {
			for (Map<String, String> post : StoreServer.posts)
				if (action.equals(post.get("action")))
					found.add(post);
		}
		return found;
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Each call takes the next activity start off Robolectric's queue, so repeated calls return
	 * successive intents, and null once none is left.
	 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
