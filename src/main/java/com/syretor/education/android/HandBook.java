/*
 * Shows a list of handbook topics as tappable text rows and opens the chosen one in
 * HandBookShower. onCreate sets the layout and calls initForm, which adds one TextView per entry
 * of the HandBookArray resource. onClick maps the tapped view back to the same index in the
 * HandBookFiles resource and passes that entry on as the "address" extra. EasyTracker start and
 * stop calls follow the activity's own start and stop.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Random;

public class HandBook extends Activity implements View.OnClickListener {
	private Context ctx=this;

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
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
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hand_book);
		initForm();
	}
	
	/**
	 * This method is designed to initialize all variables,graphics and actives
	 */
	private void initForm(){
		LinearLayout ll=(LinearLayout)findViewById(R.id.HandBookLayout);
		TextView t;
		Typeface tf=Typeface.createFromAsset(ctx.getAssets(), "fonts/dast.otf");	
		String[] HandBookArray=getResources().getStringArray(R.array.HandBookArray);
		// One params object is shared by every row: full width, 150 pixels high, weight 1, with
		// the 1-pixel margins set just below.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,150,1f);
		
		ll.setBackgroundResource(R.drawable.gradient_normal);
		lp.setMargins(1, 1, 1, 1);
		Random random=new Random();
	    for(int i=0;i<HandBookArray.length;i++){
	       t=new TextView(ctx);
	       // The view id is the array index, which onClick relies on: the third topic gets id 2
	       // and opens HandBookFiles[2], so HandBookArray and HandBookFiles must keep the same
	       // length and order.
	       t.setId(i);
	       t.setText(HandBookArray[i]);
	       // nextInt(4) yields 0 to 3, one value per colour selector, so each row gets a random
	       // colour every time the screen is built.
	       int a = random.nextInt(4);
	       switch(a){
	       case 0:
	    	   t.setBackgroundResource(R.drawable.selector_red);
	    	   break;
	       case 1:
	    	   t.setBackgroundResource(R.drawable.selector_blue);
	    	   break;
	       case 2:
	    	   t.setBackgroundResource(R.drawable.selector_yellow);
	    	   break;
	       case 3:
	    	   t.setBackgroundResource(R.drawable.selector_green);
	    	   break;
	       }

	       t.setTextColor(Color.BLACK);
	       t.setGravity(Gravity.CENTER);
	       t.setTextSize(30);
	       t.setHeight(120);	       
	       t.setOnClickListener(this);
	       t.setTypeface(tf);
	       t.setLayoutParams(lp);
	       ll.addView(t);
	    }     
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent i=new Intent(ctx,HandBookShower.class);
		i.putExtra("address",getResources().getStringArray(R.array.HandBookFiles)[v.getId()]);
		startActivity(i);
	}
}
