/*
 * Drives the voice flow end to end under Robolectric: each test opens speaktotext for Le Mans,
 * answers its speech-recognition request with a phrase, and builds audiolist from the intent
 * speaktotext then starts, checking the list, map, dialogs and spoken text that follow. Shared
 * static state, set before each test through Device.at and the Commune setters and by weather()
 * through the Weather fields, feeds the activities, so a test sets it before asking. The helpers
 * need a fixed order: say needs a pending recognizer request on the activity, and ask chains
 * speaktotext, say and Device.next.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class VoiceTest {

	/**
	 * Runs before each test, so every test starts from the same town and coordinates whatever an
	 * earlier test changed.
	 */
	@Before
	public void leMansChosen() throws Exception {
		Device.at(48.0061, 0.1996);
		Commune.setVille("Le Mans");
		Commune.setLat(48.0061);
		Commune.setLon(0.1996);
	}

	/** Answers the speech intent that the activity started last with the phrase. */
	static void say(Activity a, String phrase) {
		// getNextStartedActivityForResult takes the pending request off the queue, so each
		// recognizer launch can be answered once; if nothing was started it returns null and this
		// dereference throws a NullPointerException.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// Stops a phrase from answering some other pending request, such as the voice data check
		// in the clothing test.
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// receiveResult routes the reply to the activity's onActivityResult with RESULT_OK and a
		// one-element EXTRA_RESULTS list, the shape of a recognizer result with a single match.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(phrase))));
	}

	/** speaktotext as ici_old's experience button starts it for Le Mans. */
	static speaktotext speaktotext() {
		// setup() takes the activity through create, start and resume, after which say expects a
		// pending recognizer request on it.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), speaktotext.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("ville", "Le Mans");
		return Robolectric.buildActivity(speaktotext.class, start).setup().get();
	}

	/** The audiolist that speaktotext starts for the phrase. */
	static ActivityController<audiolist> ask(String phrase) {
		speaktotext speak = speaktotext();
		say(speak, phrase);
		// The audiolist is built from the intent speaktotext actually started, so tests see the
		// extras the app passed; the controller is returned so a test can recreate the activity.
		return Robolectric.buildActivity(audiolist.class, Device.next(speak, audiolist.class)).setup();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	static void rows(Activity a, int n) throws Exception {
		// The condition asks for exactly n rows, so a list that grows past n never satisfies it.
		Device.until(() -> list(a).getCount() == n);
	}

	@Test
	public void phraseFromSpeaktotextFillsTheListWhoseRowOpensThePlace() throws Exception {
		speaktotext speak = speaktotext();
		say(speak, "la cathédrale");
		Intent i = Device.next(speak, audiolist.class);
		assertEquals("la cathédrale", i.getStringExtra("critere"));
		assertEquals("Le Mans", i.getStringExtra("ville"));
		// The radius travels as the string "5", not a number; a phrase naming no distance gets
		// this value.
		assertEquals("5", i.getStringExtra("radius"));
		audiolist a = Robolectric.buildActivity(audiolist.class, i).setup().get();
		rows(a, 1);
		shadowOf(list(a)).performItemClick(0);
		// This dialog is looked up in the platform fragment manager, while the place test uses the
		// support manager, so the two dialogs live in different managers.
		Device.until(() -> a.getFragmentManager().findFragmentByTag("info_dialog") != null);
		InfoDialogFragment info = (InfoDialogFragment) a.getFragmentManager().findFragmentByTag("info_dialog");
		assertEquals("Cathédrale Saint-Julien", info.getArguments().getString("nom"));
		// the microphone asks again and restarts audiolist with the new phrase, same town and radius
		a.findViewById(R.id.btnmicro).performClick();
		say(a, "les musées");
		// The restart is read from the same audiolist a, whose started-activity queue now holds
		// it.
		Intent again = Device.next(a, audiolist.class);
		assertEquals("les musées", again.getStringExtra("critere"));
		assertEquals("Le Mans", again.getStringExtra("ville"));
		assertEquals("5", again.getStringExtra("radius"));
		// the banner opens the promotion
		Device.views(a, "Bannière").get(0).performClick();
		assertEquals("wegoo", Device.next(a, promo.class).getStringExtra("promo"));
	}

	/**
	 * Writes straight into static Weather fields, so values persist across advice calls and tests
	 * until overwritten; the temperature goes in as Kelvin, for example 284.15 for 11 °C.
	 */
	static void weather(String descr, double kelvin, double wind, double rain, double snow) {
		Weather.CurrentCondition.descr = descr;
		Weather.Temperature.temp = (float) kelvin;
		Weather.Wind.speed = (float) wind;
		Weather.Rain.ammount = (float) rain;
		Weather.Snow.ammount = (float) snow;
	}

	/**
	 * Keeps the latest audiolist from advice, which returns only the message, so the test can
	 * still reach that activity.
	 */
	static audiolist shown;

	/** The clothing advice audiolist shows for the phrase. */
	static String advice(String phrase) {
		shown = ask(phrase).get();
		// Reads whichever AlertDialog was shown last, with no wait, so the advice dialog must
		// already be the most recent one when setup returns.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pour vos visites !", shadowOf(d).getTitle());
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void clothingAdviceFollowsThePerceivedTemperature() throws Exception {
		// The four cases step through cold, cool, mild and hot wording ("froid", "frais", "doux",
		// "chaud"); the decimal comma in "-7,8" matches the fr-rFR configuration.
		weather("neigeux", 271.15, 6.0, 0, 2.0); // La Flèche: -2 °C, felt -7.8
		String m = advice("comment m'habiller");
		assertTrue(m, m.contains("neigeux mais froid") && m.contains("-7,8 °C") && m.contains("Après-Ski"));
		weather("légères pluies", 284.15, 5.7, 1.5, 0); // Laval: felt 8.1
		m = advice("quelle tenue");
		assertTrue(m, m.contains("légèrement pluvieux mais frais") && m.contains("un manteau et une écharpe, sans oublier un parapluie"));
		weather("nuageux", 289.65, 4.2, 0, 0); // Angers: felt 15.8
		m = advice("quel temps fait-il");
		assertTrue(m, m.contains("nuageux mais doux") && m.contains("un imperméable ou un blouson !"));
		weather("ensoleillé", 296.15, 3.1, 0, 0); // Le Mans: felt 23.1
		m = advice("quelle température");
		assertTrue(m, m.contains("ensoleillé mais chaud") && m.contains("lunettes de soleil"));
		// "Ecouter!" speaks the summary once the voice data check has passed
		audiolist a = shown;
		// This first click comes before the voice data check is answered, so the activity must
		// tolerate having no speech engine yet.
		a.findViewById(R.id.msg).performClick(); // before the check answers: silent, no crash
		Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		// After CHECK_VOICE_DATA_PASS the activity's TextToSpeech is the last instance
		// ShadowTextToSpeech recorded, which the next line fetches.
		shadowOf(a).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is up
		a.findViewById(R.id.msg).performClick();
		// The expected text is the last, hot case, including its trailing space.
		assertEquals("Avec ce temps ensoleillé mais chaud, prévoir des lunettes de soleil et de la crème solaire ",
				shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void placeTypePhraseShowsItsPlacesOnTheMapAndATapShowsThePlace() throws Exception {
		ActivityController<audiolist> c = ask("où est l'hôpital le plus proche");
		audiolist a = c.get();
		// A place-type phrase switches audiolist from its list layout to its map layout.
		assertEquals(View.GONE, a.findViewById(R.id.listlinear).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.maplinear).getVisibility());
		Device.until(() -> Device.markers(a).size() == 3); // doctor|pharmacy|hospital around Le Mans
		Device.views(a, "marker").get(0).performClick(); // the nearest
		// This dialog sits in the support fragment manager under the tag "TAG".
		Device.until(() -> a.getSupportFragmentManager().findFragmentByTag("TAG") != null);
		View place = ((PlaceDialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG")).getView();
		assertEquals("Pharmacie de la Cathédrale", ((TextView) place.findViewById(R.id.place_nom)).getText().toString());
		assertEquals("5 place Saint-Michel, Le Mans", ((TextView) place.findViewById(R.id.place_adresse)).getText().toString());
		// recreate() destroys and rebuilds the activity as a configuration change would; the same
		// three markers must come back in the new instance.
		audiolist turned = c.recreate().get();
		Device.until(() -> Device.markers(turned).size() == 3);
		audiolist sleep = ask("où dormir").get(); // lodging
		Device.until(() -> Device.markers(sleep).size() == 2);
		audiolist eat = ask("où me nourrir").get(); // restaurant: the hotel-restaurant
		Device.until(() -> Device.markers(eat).size() == 1);
	}

	@Test
	public void cinemaListsTheFilmsAndARowOpensItsAgendaDialog() throws Exception {
		audiolist a = ask("quoi au cinéma").get();
		rows(a, 3);
		// Row 1 is opened before row 0 to check that each row opens its own entry rather than the
		// first.
		for (int row : new int[] {1, 0}) {
			shadowOf(list(a)).performItemClick(row);
			Device.until(() -> a.getFragmentManager().findFragmentByTag("allocine_dialog") != null);
			AgendaDialogFragment d = (AgendaDialogFragment) a.getFragmentManager().findFragmentByTag("allocine_dialog");
			assertEquals(row == 1 ? "Plantagenêt" : "Le Voyage du Loir", d.getArguments().getString("nom"));
			// Dismissing and waiting for the tag to vanish keeps the next lookup from finding the
			// previous dialog.
			d.dismiss();
			Device.until(() -> a.getFragmentManager().findFragmentByTag("allocine_dialog") == null);
		}
	}

	@Test
	public void aSpokenDistanceWidensTheSearch() throws Exception {
		rows(ask("les musées dans un rayon de 10 km").get(), 2); // Tessé and the 24 Heures, 7 km away
		rows(ask("les musées alentour").get(), 1); // 5 km without a number
	}

	@Test
	public void nothingFoundSaysSorryAndGoesBackToSpeaktotext() throws Exception {
		audiolist a = ask("zzz").get();
		Device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Désolé !", shadowOf(d).getTitle());
		// Both exits from the sorry dialog, this positive button and Up below, must restart
		// speaktotext with the town kept.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through a posted message, so the main looper is idled
		// before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent back = Device.next(a, speaktotext.class);
		assertEquals("Le Mans", back.getStringExtra("ville"));
		shadowOf(a).clickMenuItem(android.R.id.home); // Up goes there too
		assertEquals("Le Mans", Device.next(a, speaktotext.class).getStringExtra("ville"));
		// With checkActivities(true) the shadow refuses intents no activity resolves, so the next
		// speaktotext finds no recognizer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no speech recognizer
		speaktotext();
		// Compared with the app's own string resource, so the check holds whatever the French
		// wording is.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
	}
}
