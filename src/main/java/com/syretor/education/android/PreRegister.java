/*
 * Introduction screen before registration: loads the edu.html page from the app's assets into a
 * transparent WebView and shows a button in the dast.otf font that opens Register.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class PreRegister extends Activity {

	private Typeface tf;
	private Context ctx=this;

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_register);
		final Button btn=(Button)findViewById(R.id.btnGoRegister);		
		tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/dast.otf");
		btn.setTypeface(tf);
		
		WebView wv=(WebView)findViewById(R.id.webDesc);		
		
		
		// Each tap starts a new Register activity with no intent flags, so this screen stays below
		// it on the back stack.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(ctx,Register.class);
				startActivity(i);				
			}
		});
		
		wv.loadUrl("file:/android_asset/handbook/edu.html");
		wv.getSettings().setAllowFileAccess(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
	}
}
