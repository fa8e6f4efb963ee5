package service;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.syretor.education.android.R;

/**
 * Opened from FirstService's notification; shows the page at its "Body" extra.
 */
public class Notification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		((WebView) findViewById(R.id.webView1)).loadUrl(getIntent().getStringExtra("Body"));
	}
}
