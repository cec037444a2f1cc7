/*
 * Plays the Angers rally under Robolectric in three tests. The first goes from Introduction's
 * button through four map and step screens to the end dialog, and the second makes each step the
 * last in turn to test each question kind. The third checks how the end dialog's two checkboxes
 * create or credit rows of table client. Screens are chained through the application's
 * started-activity queue: started empties it and keeps the last intent of the asked class, so each
 * call sees only what started since the previous call. answer and ok press the dialogs' positive
 * buttons and idle the main looper before reading the latest dialog.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** J9: the rally from Introduction's button to the account of table client. */
@RunWith(RobolectricTestRunner.class)
public class RallyTest {
	/**
	 * One entry per step: two texts for step 1, then a radio number for steps 2 to 4, matching the
	 * two-element and one-element branches of answer.
	 */
	private static final String[][] RIGHT = { { "17", "1230" }, { "2" }, { "3" }, { "2" } };
	/**
	 * The user and pass columns of the expected client row; each assertion appends its own guidoo
	 * and rallye values.
	 */
	private static final String ACCOUNT = "marie@mail.example|secret|";

	@Test
	public void rallyPlayedFromIntroductionEndsInANewAccount() throws Exception {
		Introduction home = build(Introduction.class, Device.circuits());
		Device.views(home, "Rallye d'Angers").get(0).performClick();
		Intent next = started(rallye.class);
		tab1rallye step = null;
		for (int n = 1; n <= 4; n++) {
			// Each map screen is built from the intent the previous screen started, first
			// Introduction's button, then the step's right answer.
			rallye map = build(rallye.class, next);
			assertEquals("Rallye d'Angers - Etape " + n, Device.text(map, R.id.titre));
			Device.views(map, "marker").get(0).performClick();
			step = build(tab1rallye.class, started(tab1rallye.class));
			assertEquals("Rallye d'Angers", Device.text(step, R.id.TextView01));
			assertEquals("Etape " + n, Device.text(step, R.id.TextView07));
			if (n == 1) {
				// the sound button before the voice data check has answered: nothing said, no crash
				step.findViewById(R.id.ibBandeSon).performClick();
				// the voice data check passes and the engine starts: the sound button reads the step
				shadowOf(step).receiveResult(shadowOf(step).getNextStartedActivityForResult().intent,
						TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
				TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
				// Calling the init listener directly stands for the speech engine becoming ready,
				// which the second tap on the sound button needs.
				shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
				step.findViewById(R.id.ibBandeSon).performClick();
				// Exactly two texts were spoken, and both come from the second tap, so the tap
				// before the check's answer said nothing.
				assertEquals(Arrays.asList("Etape 1", Device.text(step, R.id.TextView08)),
						shadowOf(tts).getSpokenTextList());
			}
			AlertDialog said = answer(step, RIGHT[n - 1]);
			// Steps 1 to 3 answer with a congratulation and start the map of step n+1; after step
			// 4 control goes through ended instead.
			if (n < 4) {
				assertEquals("Félicitations", shadowOf(said).getTitle().toString());
				next = started(rallye.class);
				assertEquals(String.valueOf(n + 1), next.getStringExtra("etape"));
			}
		}
		Intent fin = ended(step);
		assertEquals("fin", fin.getStringExtra("rallye"));
		assertEquals("Cr\u00c3\u00a9ation de compte effective", account(fin, R.id.checkbox1, "marie@mail.example", "secret"));
		// A new account created at the end is credited 10 and records the rally's title.
		assertEquals(ACCOUNT + "10|Rallye d'Angers", client());
	}

	@Test
	public void eachQuestionKindWarnsOnAWrongAnswerAndEndsTheRallyOnItsLastStep() throws Exception {
		// Called only for the database it prepares; the intent it returns is not used.
		Device.circuits();
		// 2saisies with answer B wrong, 3radios with no choice, 4radios and 6radios with a wrong choice
		String[][] wrong = { { "17", "1229" }, {}, { "4" }, { "6" } };
		for (int n = 1; n <= 4; n++) {
			SQLiteDatabase db = new DatabaseFilm(RuntimeEnvironment.getApplication(), "dbpoint.db", null, 1)
					.getWritableDatabase();
			// nbreWP is set to n so that step n is the last one, and its right answer must lead to
			// "fin": with n=2, step 2 ends the rally.
			db.execSQL("UPDATE rallyeangers1 SET nbreWP = ?", new Object[] { String.valueOf(n) });
			// Closed before the step activity opens the same database file.
			db.close();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), tab1rallye.class)
					.putExtra("nomtab", "rallyeangers1").putExtra("titre", "Rallye d'Angers")
					.putExtra("etape", String.valueOf(n));
			tab1rallye step = build(tab1rallye.class, intent);
			AlertDialog said = answer(step, wrong[n - 1]);
			assertEquals("Avertissement", shadowOf(said).getTitle().toString());
			// A wrong answer warns and restarts the map of the same step, not the next one.
			Intent again = started(rallye.class);
			assertEquals(String.valueOf(n), again.getStringExtra("etape"));
			// Reuses the map intent's extras but targets tab1rallye directly, skipping the map
			// screen.
			step = build(tab1rallye.class, new Intent(again).setClass(RuntimeEnvironment.getApplication(), tab1rallye.class));
			answer(step, RIGHT[n - 1]);
			assertEquals("step " + n, "fin", ended(step).getStringExtra("rallye"));
		}
	}

	@Test
	public void finCreditsOnlyTheNamedAccountWhichSurvivesTheRebuild() throws Exception {
		Intent fin = new Intent(RuntimeEnvironment.getApplication(), Introduction.class)
				.putExtra("rallye", "fin").putExtra("titre", "Rallye d'Angers");
		// The account is created before the rebuild, so the next assertion shows that the client
		// rows outlast Device.circuits().
		account(fin, R.id.checkbox1, "marie@mail.example", "secret");
		Device.circuits();
		assertEquals(ACCOUNT + "10|Rallye d'Angers", client());
		// An existing account is credited again without a password, taking guidoo from 10 to 20.
		assertEquals("Actualisation Compte existant", account(fin, R.id.checkbox2, "marie@mail.example", null));
		assertEquals(ACCOUNT + "20|Rallye d'Angers", client());
		account(fin, R.id.checkbox2, "paul@mail.example", null);
		// An unknown name leaves table client unchanged: no new row and no credit.
		assertEquals(ACCOUNT + "20|Rallye d'Angers", client());
	}

	private static <T extends Activity> T build(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The last started activity of that class; forgets every started activity. */
	private static Intent started(Class<?> c) {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			// Intents without a component are skipped before comparing class names.
			if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
				found = i;
			}
		}
		return found;
	}

	/** Taps the question picture, gives the answers (two texts or a choice number), taps OK. */
	private static AlertDialog answer(tab1rallye step, String... answers) {
		step.findViewById(R.id.btnquestion).performClick();
		AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
		// With no answers neither branch runs, so OK is pressed on an empty question, as in step 2
		// of the wrong answers.
		if (answers.length == 2) {
			((EditText) q.findViewById(R.id.question1)).setText(answers[0]);
			((EditText) q.findViewById(R.id.question2)).setText(answers[1]);
		} else if (answers.length == 1) {
			// The radio id is looked up by its resource name, so "3" selects radioButton3 in the
			// app's package.
			q.findViewById(step.getResources().getIdentifier("radioButton" + answers[0], "id",
					step.getPackageName())).performClick();
		}
		return ok(q);
	}

	private static AlertDialog ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted on the main looper so that the dialog it shows is the
		// latest one read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** After a right answer on the last step: the timer opens Introduction and the step closes. */
	private static Intent ended(tab1rallye step) {
		// Advances the main looper by one second so the step's timer has run before the finishing
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(step.isFinishing());
		return started(Introduction.class);
	}

	/** The "fin" dialog: the checkbox, the account fields, OK, then OK on the confirmation (its title returned). */
	private static String account(Intent fin, int checkbox, String user, String pass) {
		Introduction end = build(Introduction.class, fin);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(checkbox).performClick();
		// Clicking the checkbox opens a new dialog holding the account fields, so the latest
		// dialog is read again.
		d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.EditText1)).setText(user);
		if (pass != null) {
			((TextView) d.findViewById(R.id.EditText2)).setText(pass);
		}
		d = ok(d);
		// The first ok returns the confirmation dialog, and the second presses its OK; the
		// returned title is that confirmation's title.
		ok(d);
		assertTrue(end.isFinishing());
		return shadowOf(d).getTitle().toString();
	}

	/** The rows of table client as user|pass|guidoo|rallye, separated by ";". */
	private static String client() {
		// With several clients the rows are joined in query order, so the expected strings assume
		// a single row.
		return String.join(";", Device.rows("SELECT user, pass, guidoo, rallye FROM client"));
	}
}
