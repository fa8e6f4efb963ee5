/*
 * Shows the bundled about page by loading about.html from the application's assets folder into the
 * layout's web view.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		WebView wv = (WebView) findViewById(R.id.webAbout);
		wv.loadUrl("file:///android_asset/about.html");
	}
}
