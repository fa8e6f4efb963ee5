/*
 * Builds list rows that hold an optional icon read from internal storage and a text label with a
 * random coloured background and one of two fonts. The strings, icons and bold arrays are
 * parallel: position i reads entry i of each. getCount takes the length from strings alone, so
 * icons and bold need at least as many entries.
 */
package com.syretor.education.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Random;

public class ImageAndTextAdapter extends ArrayAdapter<String> {
	Context ctx;
	private int mViewResourceId;
	private String[] mStrings;
	private String[] bold;
	private String[] mIcons;
	/**
	 * Names the subfolder under the app's files directory that the icons are read from.
	 */
	private String type="";
	private LayoutInflater mInflater;
	private Random random;
	
	public ImageAndTextAdapter(Context ctx, int viewResourceId, String[] strings,String[] icons,String Type,String[] Bold) {
		super(ctx, viewResourceId, strings);
		this.ctx=ctx;
		type=Type;
		bold=Bold;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		random=new Random();
		this.mStrings = strings;
		this.mIcons = icons;
		this.mViewResourceId = viewResourceId;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
	public int getCount() {
        return mStrings.length;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
	public String getItem(int position) {
        return mStrings[position];
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItemId(int)
     */
    @Override
	public long getItemId(int position) {
        return position;
    }


	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        View view = mInflater.inflate(mViewResourceId, null);

        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        // With type "android" and icon "a.jpg" the path is filesDir/android/a.jpg; when that file
        // is absent the ImageView keeps whatever the layout gives it.
        File imgFile=new File(ctx.getFilesDir().getPath()+"/"+type+"/"+mIcons[position]);
        if(imgFile.exists()){
        	Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        	iv.setImageBitmap(myBitmap);
        }
        TextView tv = (TextView) view.findViewById(R.id.rowTextView);
        tv.setText(mStrings[position]);        
        // The colour is picked again on each getView call, so a row may change colour whenever the
        // list redraws it.
        int a = random.nextInt(4);
        switch(a){
        case 0:
     	    tv.setBackgroundResource(R.drawable.selector_red);
     	    break;
        case 1:
     	    tv.setBackgroundResource(R.drawable.selector_blue);
     	    break;
        case 2:
     	    tv.setBackgroundResource(R.drawable.selector_yellow);
     	    break;
        case 3:
     	    tv.setBackgroundResource(R.drawable.selector_green);
     	    break;
        }
        // A flag of exactly "1" selects BZar.ttf and any other value selects BZarBd.ttf; a null
        // entry throws here. The typeface is loaded from assets on every call.
        if (bold[position].equals("1")) {	
        	Typeface face = Typeface.createFromAsset(ctx.getAssets(),"fonts/BZar.ttf");
        	tv.setTypeface(face);
        }else{
        	Typeface face = Typeface.createFromAsset(ctx.getAssets(),"fonts/BZarBd.ttf");
        	tv.setTypeface(face);
        }
        return view;
    }
}
