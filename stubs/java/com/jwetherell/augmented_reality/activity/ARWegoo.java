// Stand-in for the augmented-reality library's ARWegoo (camera + AR renderer): a plain screen naming the town it was given.
package com.jwetherell.augmented_reality.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ARWegoo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("Réalité augmentée : " + getIntent().getStringExtra("ville"));
		setContentView(view);
	}
}
