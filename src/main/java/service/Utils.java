/*
 * Static helpers for loading bundled TTF fonts onto TextViews, reading and writing email and app
 * state in the default SharedPreferences, CSV and URL encoding, an exit-on-error dialog, opening a
 * web link, and querying device model, connectivity and installed packages. Helpers that cast
 * their Context to Activity (the view-ID setupFont, exit, showErrorDialog) need an Activity
 * context; the rest accept any Context.
 */
package service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.syretor.education.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Utils {

	private final String TAG = getClass().getName();

	/**
	 * Uses the Davat face.
	 */
	public static void setupFont(Context context, int TextViewID) {
		setupFont(context, FontName.Davat, TextViewID);
	}

	/**
	 * Each constant selects one TTF file under assets/fonts in both setupFont switches.
	 */
	public enum FontName {
		Davat, Titr, Zar, Traffic, Yagut
	}

	/**
	 * The view is looked up in the Activity's current layout, so an ID not there makes
	 * findViewById return null and setTypeface throw; each call reloads the font from assets.
	 */
	public static void setupFont(Context context, FontName fontName,
			int TextViewID) {
		Activity act = (Activity) context;
		Typeface font;

		// A null fontName throws NullPointerException at the switch.
		switch (fontName) {
		case Davat:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BDavat.ttf");
			break;
		case Titr:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BTitrBd.ttf");
			break;
		case Zar:
			font = Typeface
					.createFromAsset(context.getAssets(), "fonts/BZar.ttf");
			break;
		case Traffic:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BTraffic.ttf");
			break;
		case Yagut:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BYagut.ttf");
			break;
		default:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BDavat.ttf");
			break;
		}

		TextView tv = (TextView) act.findViewById(TextViewID);
		tv.setTypeface(font);

	}

	public static void setupFont(Context context, TextView textView) {
		setupFont(context, FontName.Davat, textView);
	}

	/**
	 * Applies the same mapping directly to a given view, so no Activity cast or lookup is needed.
	 */
	public static void setupFont(Context context, FontName fontName,
			TextView textView) {
		Typeface font;

		switch (fontName) {
		case Davat:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BDavat.ttf");
			break;
		case Titr:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BTitrBd.ttf");
			break;
		case Zar:
			font = Typeface
					.createFromAsset(context.getAssets(), "fonts/BZar.ttf");
			break;
		case Traffic:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BTraffic.ttf");
			break;
		case Yagut:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BYagut.ttf");
			break;
		default:
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/BDavat.ttf");
			break;
		}

		textView.setTypeface(font);

	}

	/**
	 * Both ID getters ignore the context and return fixed values: 97 and 1.
	 */
	public static int getCityID(Context context) {
		return 97;
	}

	public static int getRestaurantID(Context context) {
		return 1;
	}

	/**
	 * Preference keys; among these, only P_EMAIL is read or written by the methods here.
	 */
	public static final String P_SEX_ID = "sex_id";
	public static final String P_MOBILE = "mobile";
	public static final String P_FNAME = "fname";
	public static final String P_LNAME = "lname";
	public static final String P_EMAIL = "email";
	public static final String P_PASSWORD = "password";
	public static final String P_PHONE_CODE = "phone_code";
	public static final String P_PHONE_NO = "phone_no";
	public static final String P_ADDRESS = "address";
	

	public static String getEmail(Context context) {
		// Returns an empty string when no email has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(P_EMAIL, "");
	}

	public static void setEmail(Context context, String email) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = prefs.edit();
		e.putString(P_EMAIL, email);
		// commit writes synchronously, so the value is stored when the method returns; its boolean
		// result is ignored.
		e.commit();
	}

	public static final String P_APP_STATE = "app_state";

	/**
	 * Each constant's text equals its name, so toString(), getText() and the stored preference
	 * agree; fromString matches case-insensitively, e.g. 'active' gives ACTIVE, and returns null
	 * for null or unknown text.
	 */
	public enum enumAppState {
		INACTIVE("INACTIVE"), ACTIVE("ACTIVE");
		private String value;

		private enumAppState(String value) {
			this.value = value;
		}

		public String getText() {
			return value;
		}

		public static enumAppState fromString(String v) {
			if (null != v) {
				for (enumAppState s : enumAppState.values()) {
					if (v.equalsIgnoreCase(s.value)) {
						return s;
					}
				}
			}
			return null;
		}
	}

	public static String getAppState(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the raw stored string, 'INACTIVE' when never set; pass it to fromString for the
		// enum.
		return prefs.getString(P_APP_STATE, enumAppState.INACTIVE.toString());
	}

	public static void setAppState(Context context, enumAppState appState) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = prefs.edit();
		e.putString(P_APP_STATE, appState.toString());
		e.commit();
	}

	
	public static final String K_LESSON = "lesson";

	/**
	 * Example: {3, 7, 9} gives '3,7,9' and an empty array gives ''. The reference check works
	 * since result is the original literal only before the first append, which always adds at
	 * least one digit.
	 */
	public static String intArrayToCSV(int[] arr) {
		String result = "";

		for (int item : arr) {
			if (result != "") {
				result += ",";
			}
			result += String.valueOf(item);
		}

		return result;

	}

	/**
	 * The context must be an Activity; finishing it closes that screen.
	 */
	public static void exit(Context context) {
		Activity act = (Activity) context;
		act.finish();
	}

	public static void showErrorDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Both the exit button and cancelling the dialog finish the Activity, so the user cannot
		// stay on the failed screen.
		builder.setCancelable(true);
		builder.setMessage(R.string.error);
		builder.setTitle(R.string.error_title);
		builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.exit(context);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utils.exit(context);
			}
		});
		builder.show();
	}

	public static void openAtdWebsite(Context context) {
		Intent atdIntent = new Intent(Intent.ACTION_VIEW);
		// The URL comes from the atd_url string resource and opens in whatever app handles
		// ACTION_VIEW for it.
		atdIntent.setData(Uri.parse(context.getResources().getString(
				R.string.atd_url)));
		context.startActivity(atdIntent);
	}

	public static String getMobileModel() {
		// Model first, then manufacturer, joined by '-'.
		return android.os.Build.MODEL + "-" + android.os.Build.MANUFACTURER;
	}

	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null with no default network, which counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	public static String encodeURL(boolean data)
			throws UnsupportedEncodingException {
		// Booleans become the text 'true' or 'false' before encoding.
		return data ? encodeURL("true") : encodeURL("false");
	}

	public static String encodeURL(int data)
			throws UnsupportedEncodingException {
		return encodeURL(String.valueOf(data));
	}

	public static String encodeURL(String data)
			throws UnsupportedEncodingException {
		// Form-style encoding: 'a b&c' becomes 'a+b%26c'; 'UTF8' is an accepted alias of UTF-8.
		return URLEncoder.encode(data, "UTF8");
	}

	public static Boolean isInstalled(Context context, String name) {
		final PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);
		// Linear scan over all installed apps comparing exact package names.
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(name))
				return true;
		}
		return false;
	}
}
