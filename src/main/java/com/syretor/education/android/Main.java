/*
 * Home screen that keeps a local copy of an RSS feed of "android" items, shows it, and opens the
 * handbook, magazine, registration and about screens. onCreate starts FirstService, creates the
 * Animator and runs initForm: a one-time SMS on first launch, a background pass over pending
 * images, then either a refresh prompt when stored nodes exist or an immediate download. The
 * download path fetches the feed on a worker thread, replaces the stored android nodes, records
 * image links in InsertShow and hands the node rows to RssShower through the static lstStrings. A
 * Timer started in onResume and cancelled in onPause drives the logo animation.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import animator.Animator;

import com.google.analytics.tracking.android.EasyTracker;

import db.DBManager;

import image.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import register.clsSMS;

import rss.rss_2;
import rss.rssobjs;

import rssReader.MainActivity;

import service.FirstService;

/**
 * This class is designed to manage each activity in mainActivity
 */
public class Main extends Activity implements View.OnClickListener {
	private ImageView imghandbook,imgMagazine,imgRegister;
	/**
	 * Static so the dialog opened by Show stays reachable outside this instance; Show itself never
	 * dismisses it.
	 */
	public static ProgressDialog prgdlgShow;
	/**
	 * Progress dialog of the download path, dismissed by InsertShow on success or by the error
	 * branch of initalizeUpdate.
	 */
	private ProgressDialog prgdlg;
	private Context ctx=this;
	private Animator animator;
	private Timer timer;
	/**
	 * Set by the first back press and cleared by a timer 2500 ms later; see onBackPressed.
	 */
	private boolean doubleBackToExitPressedOnce;
	private DBManager db;
	private SharedPreferences mPreferences;
	
	/**
	 * Node rows handed to RssShower; Show assigns it just before starting that activity.
	 */
	public static List<String[]>  lstStrings;
	/**
	 * Filled by InsertShow together with imageNames: parallel lists of link and file-name arrays,
	 * one entry per node that has images.
	 */
	ArrayList<String[]> images;
	ArrayList<String[]> imageNames;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		try{
			super.onStart();
			EasyTracker.getInstance().activityStart(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		try{
			super.onStop();
			EasyTracker.getInstance().activityStop(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			Intent i=new Intent(this, FirstService.class);
			startService(i);
			setContentView(R.layout.main);
			// Animator looks up R.id.imgBg in its constructor, so it has to be created after
			// setContentView.
			animator=new Animator(this);
			initForm();
		}catch(Exception e){
		}
	}
		
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		try{
			super.onResume();			
			overridePendingTransition(0, 0);
			// A new Timer on each resume: first animation after 2000 ms, then every 6000 ms until
			// onPause cancels it. Each tick calls androidAnimator, which starts a thread that
			// posts one randomly chosen animation to the UI thread.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						animator.androidAnimator();						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 2000, 6000);
		}catch(Exception e){    		
		}
	}
	
	/**
	 * Image downloader method downloads images offline in application cache destination
	 */
	private void imageDownloader(){
		try{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);   
		    NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		    
		    // Without an active connection nothing is downloaded and the rows keep their status
		    // for a later launch.
		    if (netInfo != null && netInfo.isConnected()) {
		    	Thread t = new Thread(new Runnable() {                                                        
					public void run() {
						List<String[]> lstImages=db.SelectImage();
						Image img;
						for(int i=0;i<lstImages.size();i++){
							// Row columns as used here: [0] image id, [1] link, [2] status, [3]
							// node id; only rows with status "0" are fetched.
							if(lstImages.get(i)[2].equals("0")){
								try {
									img=new Image(ctx);
									List<String[]> node=db.SelectNode(Integer.parseInt(lstImages.get(i)[3]));
									img.imageDownloader( lstImages.get(i)[1],node.get(0)[1]);
									// Reached only when the node lookup and download did not
									// throw, so a failing row is not passed to updateImages and
									// the loop moves on.
									db.updateImages(Integer.valueOf(lstImages.get(i)[0]));
								} catch (Exception e) {
									e.printStackTrace();
								}									
							}
						}
					}});
		    	t.start();
		    }
		}catch(Exception e){
			
		}
	}
	
	/**
	 * This method is designed to initialize all variables,graphics and actives
	 */
	private void initForm(){
		try{
			db=new DBManager(ctx);
			imghandbook=(ImageView)findViewById(R.id.imgHandBook);
			imgMagazine=(ImageView)findViewById(R.id.imgMagazine);
			imgRegister=(ImageView)findViewById(R.id.ImgRegister);
			
			mPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Defaults to true, so the SMS is attempted on each launch until its OnSent callback
			// stores false.
			boolean firstTime = mPreferences.getBoolean("firstTime", true); 
			if (firstTime) {	
				sender();
			}
			// Runs on its own thread over the images already stored, while the update below may
			// add more.
			imageDownloader();
			List<String[]> nodes=db.SelectNode("android");
			// Stored nodes lead to a prompt to refresh or reuse them; an empty result goes
			// straight to the download.
			if(hasRecord(nodes))
				showDialogRefresh(nodes);
			else
				initalizeUpdate();
		}catch(Exception e){			
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.imgHandBook:
			{		
				// Each image button plays R.anim.last on itself and starts its target only in
				// onAnimationEnd, so navigation waits for the animation; the about button opens
				// About at once.
				Animation Fade = AnimationUtils.loadAnimation(ctx,R.anim.last);
				Fade.setAnimationListener(new Animation.AnimationListener() {
				
					@Override
					public void onAnimationStart(Animation animation) {}
				
					@Override
					public void onAnimationRepeat(Animation animation) {}					
				
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent handBookIntentP=new Intent(ctx,HandBook.class);
						startActivity(handBookIntentP);
					}
				});
			imghandbook.startAnimation(Fade);	
			}
			break;
			case R.id.imgMagazine:
			{
				Animation FadeM = AnimationUtils.loadAnimation(ctx,R.anim.last);
				FadeM.setAnimationListener(new Animation.AnimationListener() {
				
					@Override
					public void onAnimationStart(Animation animation) {
					}
				
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent i=new Intent(ctx,MainActivity.class);
						startActivity(i);
					}
				});
				imgMagazine.startAnimation(FadeM);
			}			
			break;
			case R.id.ImgRegister:
			{
				Animation FadeR = AnimationUtils.loadAnimation(ctx,R.anim.last);
				FadeR.setAnimationListener(new Animation.AnimationListener() {
				
					@Override
					public void onAnimationStart(Animation animation) {
					}
				
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent registerIntentP=new Intent(ctx,PreRegister.class);
						startActivity(registerIntentP);
					}
				});
				imgRegister.startAnimation(FadeR);
			}
			break;
			case R.id.btnAbout:
				Intent aboutIntent = new Intent(this, About.class);
				startActivity(aboutIntent);
				break;
			}
		}catch(Exception e){			
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		try{
			super.onPause();
			// Stops the timer scheduled in onResume; a fresh one is made on the next resume.
			timer.cancel();
		}catch(Exception e){			
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		try{
			// A second press within 2500 ms of the first leaves through the default back handling;
			// otherwise the exit hint is shown and the flag is armed.
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				
			} else {
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, R.string.msg_exit, Toast.LENGTH_SHORT).show();
				Timer t = new Timer();
				t.schedule(new TimerTask() {					
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2500);
			}
		}
		catch(Exception e){
			
		}
	}	

	/**
	 * To Check whether database has value
	 * @param lst List<String[]> source data that get from database in form of string array
	 * @return boolean true if database is containing data
	 */
	private boolean hasRecord(List<String[]> lst){ 
		boolean has = false;
		try {
			// A null list throws inside the try and yields false, the same as an empty one.
			if (lst.size() > 0)
				has = true;
		} catch (Exception e) {}
		return has;
	}

	/**
	 * to show a dialog asking the user whether to refresh the application records
	 * @param all List<String[]> contain application records that show in the form
	 */
	public void showDialogRefresh(final List<String[]> all){
		try{
			String title=ctx.getResources().getString(R.string.initRefreshRequest);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(title);
			builder.setIcon(R.drawable.refresh);
				// Yes downloads the feed again; No shows the stored rows as they are.
				builder.setPositiveButton(ctx.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initalizeUpdate();
					}
				});
				builder.setNegativeButton(ctx.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Show(all);
					}
				});
			builder.show();		
		}catch(Exception e){			
		}
	}	

	/**
	 * To construct Rss feed from source download in applicaion cache
	 * @param _URL String xml address
	 * @return <b>List<rss_2></b> source feed that has been downloaded 
	 */
	private List<rss_2> rssReturner(String _URL){
		// Stays null when rssobjs or its parsing throws, which initalizeUpdate treats as a failed
		// download.
		List<rss_2> lst=null;
		try {
			rssobjs r=new rssobjs(ctx, _URL);
			lst= r.RssListReturner();
		} catch (Exception e) { 
		}
		return lst;
	}

	/**
	 * handle threading for initializing updates
	 */
	private void initalizeUpdate(){
		try{
			prgdlg=new ProgressDialog(ctx);
			prgdlg.setMessage(getResources().getString(R.string.refresh));
			prgdlg.setCancelable(true);
			prgdlg.setCanceledOnTouchOutside(true);
			prgdlg.getWindow().setGravity(Gravity.CENTER);
			// This last call overrides the earlier true, so the user cannot cancel the dialog and
			// it closes only through dismiss.
			prgdlg.setCancelable(false);
			prgdlg.show();

			Thread t = new Thread(new Runnable() {
				public void run() {
					// Runs off the UI thread; the feed address comes from the androidLink string
					// resource.
					List<rss_2> lst=rssReturner(getResources().getString(R.string.androidLink));
					if(lst != null) {
						// Old android nodes go only once the download has succeeded.
						db.deleteAllNodes("android");
						InsertShow(lst);
					}
					else{
						runOnUiThread(new Runnable(){
							public void run()
							{
								Toast.makeText(ctx,getResources().getString(R.string.Error), Toast.LENGTH_SHORT).show();
								prgdlg.dismiss();
							}
						});
					}
				}});
			t.start();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * handle thread for showing application in form
	 */
	private void Show(final List<String[]> all) {  
		try{
			prgdlgShow=new ProgressDialog(ctx);
			prgdlgShow.setMessage("");
			prgdlgShow.setCancelable(true);
			prgdlgShow.setCanceledOnTouchOutside(true);
			prgdlgShow.setMessage(getResources().getString(R.string.wait));
			prgdlgShow.setCancelable(false);
			prgdlgShow.getWindow().setGravity(Gravity.CENTER);
			prgdlgShow.show();

			// startActivity is called from a new thread, and prgdlgShow is left showing.
			Thread t = new Thread(new Runnable() {
				public void run() {
					Intent i=new Intent(ctx,RssShower.class);
					i.putExtra("parent", "Main");
					// Assigned before startActivity so the rows are in place when RssShower starts
					// with parent "Main".
					lstStrings=all;
					startActivity(i);
				}});
			t.start();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Message Sender method for application identify
	 */
	private void sender(){
		try{
			clsSMS cSMS = new clsSMS(ctx,getString(R.string.Number));
			String PhoneModel = Build.MODEL + "-" + Build.MANUFACTURER;
			String AndroidVersion = Build.VERSION.RELEASE; 
			// The message reads "0.\t<app_name>-<app_version>\n1.\tNewUser!", and the next line
			// appends "\n2.\t<model>-<manufacturer>\n3.\t<release>".
			String text = String.format("0.\t%s-%s\n1.\tNewUser!", getResources().getString(R.string.app_name), getResources().getString(R.string.app_version));
			text = text + "\n2.\t"+ PhoneModel +"\n3.\t"+AndroidVersion;
			
			cSMS.sendSMS(text, new clsSMS.smsListener() {
				
				@Override
				public void OnSending() {
					
				}
				
				@Override
				public void OnSent() {
					// Only a sent message clears firstTime; any other outcome leaves it true, so
					// initForm sends again on the next launch.
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putBoolean("firstTime", false);
					editor.commit();
				}
				
				@Override
				public void OnNotSent() {
					
				}
				
				@Override
				public void OnNotDelivered() {
					
				}
				
				@Override
				public void OnDelivered() {
					
				}
			});
		}catch(Exception e){
			
		}
	}
	
	/**
	 * insert data to database in appropriate table and fields
	 * @param lst <List<rss_2> downloaded data form rss feed downloader
	 */
	private void InsertShow(List<rss_2> lst){
		try{
			images=new ArrayList<String[]>() ;
			imageNames=new ArrayList<String[]>() ;
			ArrayList<Integer> nodeIds=new ArrayList<Integer>();
			final Image imgClass=new Image(ctx);

			for (int i = 0; i < lst.size(); i++) {
				// makeOffLine returns the image links in the content and leaves the file names and
				// rewritten content in imgClass, which getImageNames and getContent read next, so
				// these calls must stay in this order for each item.
				ArrayList<String> links = imgClass.makeOffLine(lst.get(i).getContent(),"android");
				if(links.size()>0){
					ArrayList<String> names = imgClass.getImageNames();
					String[] strArr = new String[links.size()];
					String[] strNamesArr = new String[links.size()];
					
					links.toArray(strArr);
					names.toArray(strNamesArr);	
					// Only items with at least one image link are inserted; items without images
					// are not stored.
					db.insertNodes(lst.get(i).getTitle(), lst.get(i).getDescription(), lst.get(i).getAuthor(), lst.get(i).getPubDate(), lst.get(i)
							.getLink(), "0", "android",imgClass.getContent());
					List<String[]> newest=db.SelectNode();
					images.add(strArr);
					imageNames.add(strNamesArr);
					// The new node's id is taken from the first row SelectNode() returns right
					// after the insert.
					nodeIds.add(Integer.valueOf(newest.get(0)[0]));
				}
			}
			// images, imageNames and nodeIds share index i: one entry per node that had images.
			for(int i=0;i<images.size();i++){
				for(int j=0;j<images.get(i).length;j++){
					String link=images.get(i)[j];
					int nodeid=nodeIds.get(i);
					String imgNameFinal=imageNames.get(i)[j];
					// Each link is stored with status "0", the value imageDownloader in this class
					// treats as still to fetch.
					db.insertImage(link, "0",nodeid ,imgNameFinal );
				}
			}
			if(images!=null){
				 
				// Downloads run on their own thread into the "android" folder; the nodes are shown
				// without waiting for them.
				new Thread(new Runnable() {                                                        
					public void run() {

						for (String[] array : images) {
							for (int i = 0; i < array.length; i++) {
								imgClass.imageDownloader(array[i],"android");
							}
						}
					}}).start(); 
			}				
			// Read back from the database so Show gets stored rows, with their ids, rather than
			// feed objects.
			final List<String[]> androidNodes=db.SelectNode("android");				
			prgdlg.dismiss();
			// Show builds dialogs, so it is posted to the UI thread; InsertShow itself runs on the
			// download thread.
			runOnUiThread(new Runnable(){
				public void run()
				{
					Show(androidNodes);
				}
			});
		}catch(NumberFormatException e){
			
		}
	}	
}
