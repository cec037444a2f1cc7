package com.android.Guidoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a walk (extras titre, descriptif) and hands it, by its address built from the extras
 * ville and extension, on to the app that can open it.
 */
public class baladegate extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_baladegate);
		afficher(this);
		findViewById(R.id.btnVisiter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url(getIntent(), "balade"))));
			}
		});
	}

	/** Fills the titre and descriptif views from the extras of the same name. */
	static void afficher(Activity activity) {
		Intent intent = activity.getIntent();
		((TextView) activity.findViewById(R.id.titre)).setText(intent.getStringExtra("titre"));
		((TextView) activity.findViewById(R.id.descriptif)).setText(intent.getStringExtra("descriptif"));
	}

	/** Address of a guide file of the town, e.g. http://guide-audio.example/Sable/audio/visite.mp3. */
	static String url(Intent intent, String dossier) {
		return "http://guide-audio.example/" + InfoDialogFragment.removeAccent(intent.getStringExtra("ville")) + "/" + dossier + "/"
				+ intent.getStringExtra("extension");
	}
}
