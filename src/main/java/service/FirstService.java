/*
 * Polls a notification server and shows a status-bar notification for each reply id not seen
 * before. Each start runs one check at once and schedules periodicTask on the service's Handler,
 * which reruns the check and reschedules itself until onDestroy removes it. A check does the HTTP
 * GET on a worker thread via getHTML. processResult then parses the '<id>#<body>' reply, records
 * new ids through DBManager and passes their body to showResult.
 */
package service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.syretor.education.android.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FirstService extends Service {


	/**
	 * Delay between checks in milliseconds: 60 * 1000 = 60,000, used both for the first scheduling
	 * and for each reschedule.
	 */
	private static final int ONE_HOUR = 60 *1000;
	/**
	 * Fixed notification id, so each new notification replaces the previous one instead of
	 * stacking.
	 */
	private static final int HELLO_ID = 1;
	DBManager db;
	private Handler mHandler = new Handler();
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null refuses binding; clients reach the service through startService.
		return null;
	}
	
	
	@Override
    public void onStart(Intent intent, int startId) {
        Toast.makeText(this, "Start", Toast.LENGTH_LONG).show();
        Log.e("Service......", "Start");
 
    }
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	      // We want this service to continue running until it is explicitly
	      // stopped, so return sticky.
		checkNotifications();
		// One polling chain however often the service is started
		mHandler.removeCallbacks(periodicTask);
		mHandler.postDelayed(periodicTask, ONE_HOUR);
	      
		db = new DBManager(this);
	      return START_STICKY;
		}

	@Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(periodicTask);
    }
	
	public Service This() 
	{
		return this;
	}
	
	private Runnable periodicTask = new Runnable() {
		
		@Override
		public void run() {
			checkNotifications();
			mHandler.postDelayed(periodicTask, ONE_HOUR);
			}
		};
	
	private void checkNotifications()
	{
		// The request runs off the main thread, where the platform refuses network calls
		Thread t = new Thread(new Runnable() {
			public void run() {
				String urlToRead= "http://notify.example/notification/notification.php?";
				urlToRead+="id=" +getID();
				urlToRead+="&model="+getModel();
				urlToRead+="&androidVersion="+getAndroidVerion();
				// Example query tail: '&applications=apps=education,sos,xyz', since
				// getApplications already includes 'apps='.
				urlToRead+="&applications="+getApplications();
				String result = getHTML(urlToRead);
				processResult(result);
			}});
		t.start();
	}
	
	private String getApplications()
	{
		return "apps=education,sos,xyz";
	}
	
	private String getAndroidVerion()
	{
		return "1.0";
	}
	
	private String getModel()
	{
		return "XperiaS";
	}
	
	private String getID()
	{
		return "asdasdasddas329r83djaidqwidwd";
	}
	
	private void processResult(String result)
	{

		// getHTML returns an empty string when the request fails, and replies without '#' carry no
		// id, so both are dropped.
		if(result.equals("") || result.indexOf('#') < 0)
			return;
		
		// Reply is "<id>#<body>"
		boolean contain = false;
		// Example: reply '42#see page' gives id '42' and body 'see page'; only the first '#'
		// splits, so the body may contain more.
		String id = result.substring(0,result.indexOf('#'));
		
		db = new DBManager(this);
		List<String[]> old = db.selectAll();
		
		for(String[] ss : old)
		{
			if(ss[1].equals(id))
			{
				contain = true;
				break;
			}
		}
		
		if(!contain)
		{
			// Only ids with no matching stored row reach this point, and the id is recorded before
			// the notification is shown.
			db.insert(id);
			String url = result.substring(result.indexOf('#')+1);
			showResult(url);
		}
		
	}
	
	private void showResult(String result)
	{
		 String ns = Context.NOTIFICATION_SERVICE;
		 NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		 
		 int icon = R.drawable.dandelion;
		 CharSequence tickerText =getApplicationContext().getResources().getString(R.string.ghasedakTitle);
		 long when = System.currentTimeMillis();
		 
		 Context context = getApplicationContext();
		 CharSequence contentTitle = getApplicationContext().getResources().getString(R.string.ghasedakTitle);
		 CharSequence contentText = getApplicationContext().getResources().getString(R.string.ghasedakContent);
		 
		 // Notification here is a same-package activity, hence the platform class written out in
		 // full below.
		 Intent notificationIntent = new Intent(this, Notification.class);
		 
		 notificationIntent.putExtra("Body",result);
		 // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its Body
		 // extra with the latest reply.
		 PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 
		 
         android.app.Notification notification = new android.app.Notification(icon, tickerText, when);
         notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		 mNotificationManager.notify(HELLO_ID, notification);
		 
	}
	
	public String getHTML(String urlToRead) {
	      URL url;
	      HttpURLConnection conn = null;
	      String result = "";
	      try {
	         url = new URL(urlToRead);
	         conn = (HttpURLConnection) url.openConnection();
	         conn.setRequestMethod("GET");
	         BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	         String line;
	         while ((line = rd.readLine()) != null) {
	            result += line;
	         }
	         rd.close();
	      } catch (Exception e) {
	         e.printStackTrace();
	      } finally {
	         if (conn != null)
	            conn.disconnect();
	      }
	      return result;
	   }
	
}
