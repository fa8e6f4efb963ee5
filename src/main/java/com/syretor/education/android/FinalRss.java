package com.syretor.education.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows one news item that RssShower passes in its extras, with its images read offline.
 */
public class FinalRss extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalshower);
		final Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.txtTitle)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.txtAuthor)).setText(extras.getString("author"));
		WebView wv = (WebView) findViewById(R.id.txtDesc);
		wv.getSettings().setAllowFileAccess(true);
		// The content names its images by local file name, saved under filesDir/<type>/.
		wv.loadDataWithBaseURL("file://" + getFilesDir() + "/" + extras.getString("type") + "/",
				extras.getString("content"), "text/html", "utf-8", null);
		findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, extras.getString("link"));
				startActivity(Intent.createChooser(share, extras.getString("title")));
			}
		});
	}
}
