/*
 * Displays one handbook page from the app's assets in a WebView with a transparent background,
 * using the "address" extra that HandBook passes in.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;

public class HandBookShower extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hand_book_shower);
		initForm();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	/**
	 * This method is designed to initialize all variables,graphics and actives
	 */
	private void initForm(){
		WebView wv=(WebView)findViewById(R.id.HandBookWebView);	
		// Requires the extras bundle with "address"; without extras getExtras() returns null and
		// initForm throws.
		String Url=getIntent().getExtras().getString("address");
		
		wv.loadUrl("file:///android_asset"+Url+".html ");
		wv.getSettings().setAllowFileAccess(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
	}
}
