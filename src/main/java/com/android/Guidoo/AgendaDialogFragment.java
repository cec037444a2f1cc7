package com.android.Guidoo;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Dialog showing an entry's name as its title and its HTML description; the caller must set the
 * arguments "nom" and "descriptif".
 */
public class AgendaDialogFragment extends DialogFragment{

	private ImageLoader mVolleyImageLoader;
	private Speaker speaker1; //l'objet qui servira à lire les textes
	final int RQS_GooglePlayServices=1;
	private Bundle mBundle;
	private final int CHECK_CODE = 0x10; //valeur nécessaire pour la vérification de l'installation du moteur de la synthese vocale
	private final int LONG_DURATION = 5000;
	private final int SHORT_DURATION = 1200;

	/**
	 * Starts the voice data check; the answer arrives in onActivityResult under CHECK_CODE.
	 */
	private void checkTTS() {
		//prépare un intent pour communiquer avec TTS
		Intent check = new Intent();
		check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		//lance l'intent pour vérifier le moteur TTS et attend une réponse
		//le résultat sur la valeur de CHECK_CODE s'affichera sur onActivityResult
		startActivityForResult(check, CHECK_CODE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment survives configuration changes; onDestroyView relies on this flag.
		setRetainInstance(true);
		// Null on first creation, non-null only when state was saved.
		mBundle = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppController app = (AppController) getActivity().getApplication();
		mVolleyImageLoader = app.getVolleyImageLoader();

		View v = inflater.inflate(R.layout.agenda_layout, container, false);
		Bundle  bundle = this.getArguments();

		String strnom = bundle.getString("nom");
		String strweb = bundle.getString("web");
		String strLogo = bundle.getString("logo");
		String strDescriptif = bundle.getString("descriptif");

		getDialog().setTitle(strnom);

		WebView webview = (WebView) v.findViewById(R.id.fluxrss);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Given in base64, so that no '%' or '#' of the HTML is read as URL syntax; the charset in
		// the MIME type makes the WebView read the bytes as UTF-8.
		webview.loadData(Base64.encodeToString(strDescriptif.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
				"text/html; charset=UTF-8", "base64");

		return v;
	}
	@Override
	public void onDestroyView() {
		// Otherwise a retained dialog would be dismissed when its view is destroyed on rotation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	/**
	 * Reinterprets the ISO-8859-1 bytes of param as UTF-8: chars U+00C3 U+00A9 give bytes C3 A9,
	 * which read back as U+00E9. Returns null if an encoding is unsupported; a null param throws.
	 */
	public static String convertToISO(String param) {
		String tmp = null;
		try {
			tmp = new String(param.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return tmp;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//l'utilisateur vient de revenir après un test d'installation des données de synthèse vocale
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored.
		if (requestCode == CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				//le moteur de la synthèse vocale fonctionne
				//crée l'objet Speaker grâce au contexte sur l'objet Speaker précédemment déclaré en variable globale
				speaker1 = new Speaker(getActivity());
			} else {
				//le moteur de la synthèse vocale n'est pas installé alors lancer l'intent qui permet de l'installer
				Intent install = new Intent();
				install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(install);
			}
		}
	}     	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
