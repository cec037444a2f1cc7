/*
 * Runs Introduction.getServerData off the UI thread and hands the resulting string to
 * Introduction.onJSONResult back on the UI thread.
 */
package com.android.Guidoo;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Expects two params, the address and the e-mail, passed to getServerData.
 */
class GetServerDataTask extends AsyncTask<String, Void, String>
{

	private ProgressDialog progressDialog;
	private Introduction activity;

	public GetServerDataTask(Introduction activity, String strurl) {
		this.activity = activity;
	}

	@Override
	public String doInBackground(String... params)
	{
		try
		{
			return this.activity.getServerData(params[0], params[1]);
		}
		catch (IOException e)
		{
		}
		// An IOException is swallowed and null is returned, so onJSONResult receives null when the
		// request fails.
		return null;
	}

	@Override
	public void onPostExecute(String retStr)
	{
		this.activity.onJSONResult(retStr);
	}
	
	
}
