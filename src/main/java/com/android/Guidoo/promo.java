package com.android.Guidoo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the promotion named by the "promo" extra: the string promo_<key>.
 */
public class promo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_promo);
		int texte = getResources().getIdentifier("promo_" + getIntent().getStringExtra("promo"), "string", getPackageName());
		((TextView) findViewById(R.id.promo)).setText(texte);
	}
}
