package com.android.Guidoo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Shows the guide's title and description and plays its audio for the town and extension of the
 * extras.
 */
public class Interpretation extends Activity {
	private MediaPlayer lecteur = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_interpretation);
		baladegate.afficher(this);
		try {
			lecteur.setDataSource(baladegate.url(getIntent(), "audio"));
			lecteur.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			lecteur.prepareAsync();
		} catch (IOException e) {
			Log.e("Interpretation", "audio : " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		lecteur.release();
		super.onDestroy();
	}
}
