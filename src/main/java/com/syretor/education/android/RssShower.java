/*
 * Activity that lists the feed items held in Main.lstStrings, each row showing a title, the image
 * path from DBManager and a read flag, through ImageAndTextAdapter. The list is rebuilt in
 * onResume, so returning from FinalRss redraws rows with updated read flags. Tapping a row marks
 * it read in memory and in the database, then opens FinalRss with that item's fields as extras.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import db.DBManager;

import java.util.ArrayList;
import java.util.List;

public class RssShower extends Activity implements View.OnClickListener  {

	private Context ctx = this;
	private DBManager db;
	ArrayList<String> listItems=new ArrayList<String>();
	ArrayAdapter<String> adapter;
	Animation anim ;
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rssshower);
		// Main.prgdlgShow must be non-null here, or onCreate throws.
		Main.prgdlgShow.dismiss();
		db = new DBManager(ctx);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	/**
	 * Item columns used: 0 is the database id, 2 the read flag and 3 the title. Main.lstStrings
	 * must be non-empty, and each id must have at least one image row.
	 */
	private void showList() {
		final String[] title = new String[Main.lstStrings.size()];
		final String[] pics = new String[Main.lstStrings.size()];
		String[] bold = new String[Main.lstStrings.size()];

		for (int i = 0; i <Main.lstStrings.size(); i++) {
			List<String[]> images = db.SelectImage(Integer.valueOf(Main.lstStrings.get(i)[0]));
			title[i] = Main.lstStrings.get(i)[3];
			bold[i] = Main.lstStrings.get(i)[2];
			// Only column 4 of the first image row is shown.
			pics[i] = images.get(0)[4];
		}

		ImageAndTextAdapter listAdapter = new ImageAndTextAdapter(ctx,
				R.layout.simple_row, title, pics,
				Main.lstStrings.get(0)[1], bold);
		ListView lv = (ListView) findViewById(R.id.LSTShower);
		lv.setAdapter(listAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent(ctx, FinalRss.class);
				// Setting the flag before building the intent makes the "isread" extra always "1".
				Main.lstStrings.get(position)[2] = "1"; // mark the item as read

				intent.putExtra("type", Main.lstStrings.get(position)[1]);
				intent.putExtra("isread", Main.lstStrings.get(position)[2]);
				intent.putExtra("title", Main.lstStrings.get(position)[3]);
				intent.putExtra("desc", Main.lstStrings.get(position)[4]);
				intent.putExtra("link", Main.lstStrings.get(position)[5]);
				intent.putExtra("author", Main.lstStrings.get(position)[6]);
				intent.putExtra("content", Main.lstStrings.get(position)[8]);

				// Saves the read state for this id so it persists beyond the in-memory list.
				db.updateNodes(Integer.valueOf(Main.lstStrings.get(position)[0]));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
	}

}
