/*
 * Fills the about screen's text view with the application's label, a line break, then "Version "
 * and the package's versionName, all read from the package manager.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version, read from the package manager.
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_about);
		PackageManager pm = getPackageManager();
		try {
			// The app looks up its own package name; if that throws NameNotFoundException, only
			// the stack trace is printed and the view keeps its layout text.
			String version = pm.getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about)).setText(getApplicationInfo().loadLabel(pm) + "\nVersion " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
