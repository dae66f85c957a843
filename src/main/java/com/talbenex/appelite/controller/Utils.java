/*
 * Static helpers used from activities: checking for an active network and telling the user when
 * there is none, posting form data to the store service, sizing image views to the screen or to a
 * bounding box, and starting call, share and keyboard actions. None of them keep state; each works
 * only on the Activity, context or view it is given.
 */
package com.talbenex.appelite.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbenex.appelite.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class Utils {

	/**
	 * Gives true only when an active network exists and is connected; with no active network at
	 * all the result is false.
	 */
	public static boolean isConnecting(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * The single OK button only dismisses the dialog; nothing is retried.
	 */
	public static void askForInternet(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.chk_connection));
		builder.setMessage(activity.getString(R.string.connection_down));
		builder.setPositiveButton(activity.getString(R.string.ok), null);
		builder.create().show();
	}

	/**
	 * Posts the pairs form-encoded to POST_URL and returns the response body, or "" when the
	 * request fails.
	 */
	public static String uploadDate(Context context, List<NameValuePair> nameValuePairs) {
		// The calls here do blocking network I/O, which Android refuses on the main thread, so
		// callers must run this in the background.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					StaticData.POST_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// The pairs are written as name=value joined by &, percent-encoded in UTF-8 to match
			// the declared content type.
			out.write(URLEncodedUtils.format(nameValuePairs, "UTF-8").getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the whole stream as one token. An empty body
			// has no token, which is why hasNext is checked before returning "".
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")
					.useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The view must already have layout params; the new width, the display width in pixels, takes
	 * effect at the next layout.
	 */
	public static void setFullWidthRes(Activity activity, ImageView imageView) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageView.getLayoutParams().width = displayMetrics.widthPixels;
	}

	public static void setFullHeightRes(Activity activity, ImageView imageView) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageView.getLayoutParams().height = displayMetrics.heightPixels;
	}

	/**
	 * Scales the view's bitmap, keeping its proportions, so that its longer side is boundBoxInDp.
	 */
	public static void scaleImage(ImageView view, int boundBoxInDp) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		if (bitmap == null)
			return;
		// The box is turned from dp into pixels. Example: 100 dp at density 2 is 200 px; a 400x100
		// bitmap gives scale min(0.5, 2) = 0.5, so 200x50.
		float bounding = boundBoxInDp * view.getResources().getDisplayMetrics().density;
		float scale = Math.min(bounding / bitmap.getWidth(), bounding / bitmap.getHeight());
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);
		// The scaled copy replaces the drawable, and the view is sized to match it exactly.
		view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
	}

	public static void callPhone(Activity activity, String phone) {
		// ACTION_CALL dials at once rather than opening the dialer, and needs the call permission;
		// the number follows tel: exactly as given.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	public static void hideSoftKey(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void share(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser makes the system ask for the target app each time.
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
