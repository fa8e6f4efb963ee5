/*
 * Stand-in for the analytics library's EasyTracker, which this build can't fetch. The analytics
 * service is not rebuilt: the activities' start and stop calls are accepted and nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
