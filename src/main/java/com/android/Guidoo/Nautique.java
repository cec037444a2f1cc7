package com.android.Guidoo;

import android.content.Intent;
import android.net.Uri;

/**
 * A nautical circuit on the map: Guidoo's screen over a waypoint table (walk name, comment,
 * position, video); a waypoint with a video plays it.
 */
public class Nautique extends Guidoo {
	@Override
	String requete(String nomtab) {
		return "SELECT wpballade, wpcommentaire, wplatitude, wplongitude, video FROM " + nomtab;
	}

	@Override
	void ouvrir(String video) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(video), "video/*");
		startActivity(intent);
	}
}
