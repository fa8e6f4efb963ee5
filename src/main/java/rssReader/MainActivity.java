/*
 * Shows stored feed entries as a list and, through a ViewSwitcher, a single entry in a WebView.
 * Rows come from DBManager.selectAll, sorted on column 3 and placed in a new ImageAndTextAdapter
 * by show() whenever data may have changed. Refreshing goes through dialogs to RSSReader, which
 * fetches the feed, updates the database and starts the Downloader thread held in dlT. The
 * singleRss flag records which page is visible and, with the title, editor text and description,
 * is carried across recreation in the saved state bundle.
 */
package rssReader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syretor.education.android.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ViewSwitcher vs;
	private ListView mainListView;
	private ImageAndTextAdapter listAdapter;
	private WebView dsc;
	private TextView editor;
	private TextView title;
	ImageView icon;
	AlertDialog.Builder loadingBuilder;
	AlertDialog loading;
	Button b;
	Downloader dl;
	DBManager db;
	Button back;
	List<String[]> rss;
	public Thread dlT;
	ArrayList<RSS> RSSs = new ArrayList<RSS>();
	ArrayList<ImageView> icons = new ArrayList<ImageView>();
	/**
	 * True while the single-entry page of the ViewSwitcher is showing; back handling and saved
	 * state both depend on it.
	 */
	boolean singleRss = false;
	/**
	 * Full HTML last loaded into the WebView, kept so it can be saved and reloaded on recreation.
	 */
	String description = "";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dl = new Downloader(this);
		icon = (ImageView) this.findViewById(R.id.imageView1);
		mainListView = (ListView) findViewById(R.id.listView1);
		vs = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		title = (TextView) findViewById(R.id.titleT);
		editor = (TextView) findViewById(R.id.dateT);
		dsc = (WebView) findViewById(R.id.dscT);
		back = (Button) findViewById(R.id.button1);
		vs.setSaveEnabled(true);

		back.setOnClickListener(this);
		icon.setOnClickListener(this);
		editor.setOnClickListener(this);

		mainListView.setOnItemClickListener(this);

		dsc.getSettings().setAllowFileAccess(true);
		dsc.getSettings().setAppCacheEnabled(true);
		dsc.getSettings().setBuiltInZoomControls(true); // Enable Multitouch if
														// supported

		db = new DBManager(this);
		show();
		// An empty database means nothing has been stored yet, so FirstUse runs on its own thread
		// instead of a refresh prompt.
		rss = db.selectAll();
		boolean empty = false;
		if (rss.size() == 0) {
			empty = true;

			FirstUse f = new FirstUse(this);
			Thread t = new Thread(f);
			t.start();
		}

		// onSaveInstanceState always writes this key, so its presence marks a recreation rather
		// than a fresh launch.
		final String PREFS_NAME = "firstStarted";

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(PREFS_NAME)) {
			// Restores the single-entry page by switching forward and reloading the saved title,
			// editor text and HTML.
			if (savedInstanceState.getBoolean("single")) {
				vs.showNext();

				title.setText(savedInstanceState.getString("title"));

				editor.setText(savedInstanceState.getString("editor"));
				description = savedInstanceState.getString("dsc");
				dsc.loadDataWithBaseURL("File://" + this.getFilesDir() + "/",
						description, "text/html", "utf-8", null);
				singleRss = true;
			} else {
				singleRss = false;
			}
		} else if (!empty) {
			// Only a fresh launch with stored entries asks whether to refresh.
			showDialogInitiateRefresh();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("firstStarted", false);
		// Only the single-entry page needs its texts saved; the list is rebuilt from the database
		// in onCreate.
		if (singleRss) {
			outState.putBoolean("single", true);
			outState.putString("title", title.getText() + "");
			outState.putString("editor", editor.getText() + "");
			outState.putString("dsc", description + "");

		} else {
			outState.putBoolean("single", false);
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the whole response at the address as text and returns it trimmed, or whatever was read
	 * before an exception, which is logged.
	 */
	public String getComments(String address) {
		String comments = "";
		InputStreamReader isr = null;
		try {

			URL url = new URL(address);
			URLConnection ucon = url.openConnection();

			InputStream is = ucon.getInputStream();

			isr = new InputStreamReader(is);
			char[] buffer = new char[1024];

			int c;

			while ((c = isr.read(buffer)) > 0) {
				// valueOf copies all 1024 chars, including leftovers from an earlier read, so a
				// short read of c chars is cut to its first c; a final read of 300 keeps only
				// those 300.
				String s = String.valueOf(buffer);
				if (c < 1024)
					s = s.substring(0, c);
				comments += s;
			}
			comments = comments.trim();
		} catch (Exception e) {
			Log.wtf("Test", e.getMessage());
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (Exception e) {
			}
		}
		return comments;
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A positive arg1 only redraws the current list, and only once a download thread
			// exists; any other value reruns the feed in erase mode, rebuilds the list and
			// dismisses the loading dialog, so showDialogLoading must have run first.
			if (msg.arg1 > 0) {
				if (dlT != null)
					listAdapter.notifyDataSetChanged();

			} else {
				new RSSReader(db, getThis(), true);
				show();
				loadingBuilder = null;
				loading.dismiss();
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	private void show() {
		rss = db.selectAll();
		// Column 3 is compared as a string, and the negation puts larger values first.
		Collections.sort(rss, new Comparator<String[]>() {
			@Override
			public int compare(final String[] object1, final String[] object2) {
				return object1[3].compareTo(object2[3]) * -1;
			}
		});

		int size = rss.size();
		String[] titles = new String[size];
		String[] pics = new String[size];
		boolean[] bolds = new boolean[size];
		for (int i = 0; i < rss.size(); i++) {
			titles[i] = rss.get(i)[1];
			pics[i] = rss.get(i)[4];
			// Column 6 holding the text "false" makes the row bold; any other value uses the
			// regular font.
			bolds[i] = rss.get(i)[6].equals("false");
		}

		Context context = getApplicationContext();
		listAdapter = new ImageAndTextAdapter(context,
				R.layout.simple_row, titles, pics, bolds);
		mainListView.setAdapter(listAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		v.setBackgroundColor(Color.WHITE);
		vs.setInAnimation(getApplicationContext(), R.anim.in_anim_left);
		vs.setOutAnimation(getApplicationContext(), R.anim.out_anim_left);
		vs.showNext();
		title.setText(rss.get(position)[1]);
		description = rss.get(position)[2];

		// The wrapper fixes images and the body at 300 pixels wide with right-aligned text; the
		// base URL is the files directory, so the local picture names that RSSReader put into the
		// description resolve there.
		description = "<style>img {width: 300px;height:auto} body{width:300px;margin-left:auto;margin-right:auto;;background-color:#fffef4;text-align:right}</style><html><head></head><body>"
				+ description + "</body></html>";
		dsc.loadDataWithBaseURL("File://" + this.getFilesDir() + "/",
				description, "text/html", "utf-8", null);
		editor.setText(rss.get(position)[5]);
		singleRss = true;
		// Marks the entry by its column 0 value; the list reflects this only after show() runs
		// again on return.
		db.setRead(rss.get(position)[0]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.closeM:
			showDialogClose();
			break;
		case R.id.RefreshM:
			showDialogRefresh(false);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		if (singleRss) {
			vs.setInAnimation(getApplicationContext(), R.anim.in_anim_right);
			vs.setOutAnimation(getApplicationContext(), R.anim.out_anim_right);
			vs.showPrevious();
			// Rebuilds the list on return so rows marked while viewing an entry are redrawn.
			show();
			singleRss = false;
		} else
			showDialogClose();
	}

	public void downloaded(int id) {
		show();
	}

	public MainActivity getThis() {
		return this;
	}

	private void close() {
		dl.close();
	}

	/**
	 * Shuts down the downloader and ends the process at once, with no dialog shown.
	 */
	public void showDialogClose() {
		close();
		System.exit(0);

	}

	public void showDialogRefresh(final boolean init) {
		String title;
		// init only changes the question text; yes refreshes with erase true, which also removes
		// stored entries missing from the feed, while no only adds new ones.
		if (init)
			title = getString(R.string.refreshQuestion2);
		else
			title = getString(R.string.refreshQuestion1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setIcon(R.drawable.refresh);
		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						refresh(true);
					}
				});

		builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						refresh(false);
					}
				});
		builder.show();
	}

	public void showDialogInitiateRefresh() {
		String title = getString(R.string.initRefreshRequest);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setIcon(R.drawable.refresh);
		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialogRefresh(true);

					}
				});

		builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	
	public void showDialogLoading() {
		loadingBuilder = new AlertDialog.Builder(this);
		String title = "Loading...";
		loadingBuilder.setTitle(title);
		loadingBuilder.setIcon(R.drawable.loading);

		loading = loadingBuilder.show();
	}

	private void refresh(boolean erase) {
		// RSSReader does its fetch inside its constructor on the calling thread, and show() then
		// redraws from the updated database.
		if (db == null)
			db = new DBManager(this);
		new RSSReader(db, this, erase);

		show();

	}

	public void link(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		// The icon opens a fixed web page; the back button performs the same return as
		// onBackPressed.
		switch (v.getId()) {
		case R.id.imageView1:
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://narenji.ir" ) );
	         startActivity( browse );
			break;

		case R.id.button1:
			vs.setInAnimation(getApplicationContext(), R.anim.in_anim_right);
			vs.setOutAnimation(getApplicationContext(), R.anim.out_anim_right);
			vs.showPrevious();
			show();
			singleRss = false;
			break;

		default:
			break;

		}
	}
}
