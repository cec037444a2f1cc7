/*
 * Starts voice search: the speech recognizer opens as soon as the screen is first created, and a
 * button opens it again. When recognition returns OK, the top transcript becomes the "critere"
 * extra for audiolist, sent together with the town and RAYON as the radius. The town is fixed at
 * creation, from the "ville" extra or else from Commune, and is shown on screen.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Asks for speech and hands the first result to audiolist with the town ("ville" extra, else
 * Commune's) and the search radius in km.
 */
public class speaktotext extends Activity {
	/** Default search radius in km, as audiolist's own default distance. */
	static final String RAYON = "5";
	/**
	 * Tells onActivityResult that a result comes from the recognizer started here.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	private String ville;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_speaktotext);
		ville = getIntent().getStringExtra("ville");
		if (ville == null)
			ville = Commune.getVille();
		((TextView) findViewById(R.id.ville)).setText(ville);
		findViewById(R.id.btnParler).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				promptSpeechInput();
			}
		});
		// Skipped when the activity is rebuilt from saved state, so that a screen rotation does
		// not open a second recognizer over the one still pending.
		if (savedInstanceState == null)
			promptSpeechInput();
	}

	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && data != null) {
			// EXTRA_RESULTS lists the candidate transcripts best first, so index 0 is the
			// recognizer's top guess.
			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			Intent intent = new Intent(this, audiolist.class);
			intent.putExtra("critere", result.get(0));
			intent.putExtra("ville", ville);
			// The radius travels as the string "5", not as a number.
			intent.putExtra("radius", RAYON);
			startActivity(intent);
		}
	}
}
