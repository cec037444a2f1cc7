package com.android.Guidoo;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Expects two params, passed to getServerData. Fewer throw ArrayIndexOutOfBoundsException.
 */
class GetServerDataTask extends AsyncTask<String, Void, String>
{

	private ProgressDialog progressDialog;
	private Introduction activity;

	public GetServerDataTask(String strurl) {
		this.activity = activity;
	}

	@Override
	public String doInBackground(String... params)
	{
		try
		{
			this.activity.getServerData(params[0], params[1]);
		}
		catch (IOException e)
		{
		}
		// Always null, so onJSONResult receives null.
		return null;
	}

	@Override
	public void onPostExecute(String retStr)
	{
		this.activity.onJSONResult(retStr);
	}
	
	
}
