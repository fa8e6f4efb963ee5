/*
 * Starts FirstService on every broadcast it receives, passing no extras; repeated starts reuse the
 * running service.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent startServiceIntent = new Intent(context, FirstService.class);
		  context.startService(startServiceIntent);
		
	}

}
