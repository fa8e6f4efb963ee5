/*
 * Supplies list rows that pair an icon image with a title, taking each row from three parallel
 * arrays indexed by position. Icons are read as files from the app's private files directory by
 * name, and a per-row flag picks one of two font assets for the title. The icon and flag arrays
 * must be at least as long as the string array, because getCount uses only the string array.
 */
package rssReader;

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

import com.syretor.education.android.R;

import java.io.File;

public class ImageAndTextAdapter extends ArrayAdapter<String>{
	private LayoutInflater mInflater;
	private String[] mStrings;
	private String[] mIcons;
	private int mViewResourceId;
	private boolean[]bolds;
	Context ctx;
	
	
	public ImageAndTextAdapter(Context context, int resource, String[] string, String[]icons, boolean[] bolds) {
		super(context, resource, string);
		this.ctx=context;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mStrings=string;
		mIcons=icons;
		mViewResourceId=resource;
		this.bolds=bolds;
	}

	@Override
	public int getCount() {
		return mStrings.length;
	}

	@Override
	public String getItem(int position) {
		return mStrings[position];
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, with no reuse of convertView.
		View v=mInflater.inflate(mViewResourceId, null);
		//Handle images
		ImageView iv=(ImageView)v.findViewById(R.id.icon);
		File imgFile = new  File(ctx.getFilesDir().getPath()+"/"+mIcons[position]);
		// When no file exists under that name, the image view keeps whatever the layout defines.
		if(imgFile.exists()){
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		iv.setImageBitmap(myBitmap);
		}

		
		//handle text
		Typeface tf;
		TextView tv=(TextView)v.findViewById(R.id.rowTextView);
		tv.setText(mStrings[position]);
		// True selects the bold title font; the typeface is loaded from assets again for each row.
		if(bolds[position]){
			tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/btitr.ttf");	
		}else{
			tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/btraffic.ttf");
		}
		tv.setTypeface(tf);
		
		return v;
	}
}
