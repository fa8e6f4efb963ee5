/*
 * AsyncTask over String parameters whose background step returns null instead of a Boolean.
 */
package service;

import android.os.AsyncTask;

public class ServerCommunicator extends AsyncTask<String, Void, Boolean>
{

	
	@Override
	protected Boolean doInBackground(String... params) 
	{
		return null;

	}
	
}
