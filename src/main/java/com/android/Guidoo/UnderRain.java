/*
 * Shows a rainy-day welcome screen with three bold category buttons and, in the background,
 * fetches the current weather to show its condition icon. onCreate wires up the views, animates
 * the first button and starts JSONWeatherTask with Commune.getVille(). The task fetches and parses
 * the weather on a worker thread. It then loads a PNG from the assets folder, named after the icon
 * code, into condIcon on the main thread. The options menu opens other screens of the app and
 * shows the Play services license text.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class UnderRain extends FragmentActivity {

	private TextView tv1;
	private Button btn1, btn2, btn3;

	FrameLayout frameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.under_rain);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setText("Les C\u00c3\u00a9nomans et c\u00c3\u00a9nomanes sont ravis de vous accueillir sur leur terre de patrimoine et de culture."+'\n'+"Un temps de pluie est l'occasion de d\u00c3\u00a9couvrir les ressources locales en Cuture, Divertissement et pourquoi pas en Gastronomie!");

		btn1 = (Button) findViewById(R.id.btnCulturel);
		btn2 = (Button) findViewById(R.id.btnDivertissement);
		btn3 = (Button) findViewById(R.id.btnGastronomie);

		// Passing the button's current typeface keeps its font family and adds only the bold
		// style.
		btn1.setTypeface(btn1.getTypeface(), Typeface.BOLD);
		btn2.setTypeface(btn2.getTypeface(), Typeface.BOLD);
		btn3.setTypeface(btn3.getTypeface(), Typeface.BOLD);

		// Declared final so the anonymous click listeners below can capture them.
		final Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
		final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		AnimationUtils.loadAnimation(this, R.anim.tweenanim);
		// Plays once when the screen is created, then again on each tap of this button.
		btn1.startAnimation(animTranslate);
		// The weather of the shared coordinates fills condIcon.
		new JSONWeatherTask().execute(Commune.getVille());


		btn1.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				v.startAnimation(animTranslate);
				Intent i=new Intent(UnderRain.this,UnderRainCulturel.class);
				// NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task and
				// finishes every activity in the current one, this screen included, so Back does
				// not return here.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {

				v.startAnimation(animScale);
				Intent i=new Intent(UnderRain.this,UnderRain.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				Intent i=new Intent(UnderRain.this,UnderRain.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// getActionBar exists only from Honeycomb on, so the bar styling is guarded; on older
		// versions only the menu is inflated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id returns true to mark the event consumed; any other id falls through to
		// the superclass.
		switch (item.getItemId()) {
		case R.id.menu_list:
			Intent in5 = new Intent(this, Introduction.class);
			in5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in5);
			return true;
		case R.id.menu_search:
			Intent in8 = new Intent(this, Search.class);
			in8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in8);
			return true;
		// Both search ids open the same Search screen.
		case R.id.menu_search1:
			Intent in1 = new Intent(this, Search.class);
			in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in1);
			return true;
		case R.id.menu_pratique:
			Intent in10 = new Intent(this, PlaceActivityPhto.class);
			in10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in10);
			return true;
		case R.id.menu_presentation:
			// Started without flags, so the screen stacks on top of this one and Back returns
			// here.
			Intent in2 = new Intent(this, Contact.class);
			startActivity(in2);
			return true;
		case R.id.menu_aide:
			Intent in4 = new Intent(this, Aide.class);
			startActivity(in4);
			return true;
		case R.id.menu_about:
			Intent in6 = new Intent(this, About.class);
			startActivity(in6);
			return true;
		case R.id.menu_legalnotices:

			String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(
					getApplicationContext());
			// The dialog has only a title and a message, so it is dismissed with Back or a tap
			// outside.
			AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(UnderRain.this);
			LicenseDialog.setTitle("Legal Notices");
			LicenseDialog.setMessage(LicenseInfo);
			LicenseDialog.show();

			return true;

		case R.id.menu_out:
			// Acts like the Back key, which by default finishes this activity.
			onBackPressed();
			return true;

		// Settings and Up are consumed here without any action.
		case R.id.menu_settings:
			return true;

		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	//------------------------------------------------------------------------------------------
	//------------------------------METEO-------------------------------------------------------
	//------------------------------------------------------------------------------------------

	private class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

		@Override
		protected Weather doInBackground(String... params) {
			// Starts from an empty Weather so that a JSONException still returns a non-null
			// object.
			Weather weather = new Weather();
			// A blocking network read, which is why it runs in doInBackground and not on the main
			// thread.
			String data = ( (new WeatherHttpClient()).getWeatherData(params[0]));

			try {
				weather = JSONWeatherParser.getWeather(data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return weather;

		}


		@Override
		protected void onPostExecute(Weather weather) {
			super.onPostExecute(weather);

			AssetManager am = getAssets();
			InputStream is = null;
			try
			{
				is = am.open("openweather/"+weather.currentCondition.getIcon()+".png");
				Bitmap img = BitmapFactory.decodeStream(is);
				ImageView condIcon = (ImageView) findViewById(R.id.condIcon);
				condIcon.setImageBitmap(img);
			}catch (IOException e){
				e.printStackTrace();
			}  finally {
				// is stays null when am.open throws, so the check avoids closing nothing; the
				// finally closes the stream whether decoding succeeds or not.
				if (is != null){
					try {
						is.close();
					}catch (IOException e){
						e.printStackTrace();
					}
				}
			}
			if (weather.currentCondition.getPressure()<1015){
			}
		}
	}

}
