/*
 * Drives the paid circuits of Introduction under Robolectric by tapping a circuit's button and
 * then picking PayPal or the account checkbox in the dialog that opens. Each helper reads a shared
 * Robolectric log. started takes intents off the activity's started queue, tap takes the latest
 * alert dialog, and answers filters the log by tag. The first test cancels PayPal for each paid
 * title and then checks the answer to the account request. The second returns a confirmed payment
 * and checks that only that title stops being paid.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J10: a paid circuit of Introduction, bought with PayPal (stand-in: unpaid) or a Guidoo account. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Kept in id order, the order locked() returns, so removing index 1 must leave exactly PAID[0]
	 * and PAID[2].
	 */
	static final String[] PAID = {"Art roman à Laval", "La Sarthe en canoë", "Mégalithes de la Sarthe"};

	/** The circuits screen as the app opens it: DataConstruction builds dbpoint.db, then starts Introduction. */
	private static Intent circuits() throws Exception {
		Device.at(48.0061, 0.1996);
		return Device.circuits();
	}

	/** Taps the circuit's button: the dialogsoldeguidoo dialog it opens. */
	private static AlertDialog tap(Activity intro, String titre) {
		// Takes the first view matching the title, so a title with no view fails here with an
		// index error.
		Device.views(intro, titre).get(0).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/** The titles still marked paid in table itineraire. */
	private static List<String> locked() {
		// achat is compared with the text 'true', so any other value counts as unlocked.
		return Device.rows("SELECT titre FROM itineraire WHERE achat='true' ORDER BY id");
	}

	/** The next started screen of class c with those flags (the log is shared: DataConstruction may add Introductions). */
	private static Intent started(Activity a, Class<?> c, int flags) {
		// Each getNextStartedActivity call removes that intent from the queue, so intents passed
		// over before a match are gone for later calls; a flags mask of 0 matches any intent of
		// the class because (x & 0) == 0.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			if (i.getComponent().getClassName().equals(c.getName()) && (i.getFlags() & flags) == flags) {
				return i;
			}
		}
		// Reached when the queue empties without a match; the second test relies on this null to
		// show that no Guidoo screen started.
		return null;
	}

	/** Ticks PayPal: the payment screen gets the circuit's title and price. */
	private static Intent payPal(Activity intro, AlertDialog d, String titre) throws Exception {
		((CheckBox) d.findViewById(R.id.checkbox1)).performClick();
		Intent pay = started(intro, PaymentActivity.class, 0);
		PayPalPayment p = (PayPalPayment) pay.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT);
		// Ties the payment to the tapped circuit: the PayPalPayment's JSON short_description must
		// equal the title.
		assertEquals(titre, p.toJSONObject().getString("short_description"));
		return pay;
	}

	private static ArrayList<String> answers() {
		ArrayList<String> a = new ArrayList<String>();
		// Keeps only "data: " messages under "log_tag", in log order, so one entry is added per
		// account answer received.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("log_tag")) {
			if (l.msg.startsWith("data: ")) {
				a.add(l.msg);
			}
		}
		return a;
	}

	@Test
	public void payPalLeavesEachPaidCircuitLockedAndTheAccountAnswerReachesOnJSONResult() throws Exception {
		Intent start = circuits();
		for (int i = 0; i < PAID.length; i++) {
			Introduction intro = Robolectric.buildActivity(Introduction.class, start).setup().get();
			AlertDialog d = tap(intro, PAID[i]);
			Intent pay = payPal(intro, d, PAID[i]);
			Activity paypal = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
			// Returns PaymentActivity's own result intent with RESULT_CANCELED, after which all
			// three titles must still be paid.
			shadowOf(intro).receiveResult(pay, Activity.RESULT_CANCELED, shadowOf(paypal).getResultIntent());
			assertEquals(3, locked().size());
			// Arguments are evaluated left to right, so the old dialog is compared with the one
			// the second tap opens, and d then holds the new one.
			assertNotSame(d, d = tap(intro, PAID[i]));
			((CheckBox) d.findViewById(R.id.checkbox2)).performClick();
			AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) account.findViewById(R.id.EditText1)).setText("marie.lefebvre@mail.example");
			account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The answers accumulate across iterations, so iteration i waits for i+1 entries; on
			// the third circuit it waits for 3 and checks index 2.
			final int n = i + 1;
			Device.until(() -> answers().size() == n);
			// the stand-in's account, reached through the hosts file, with the e-mail typed
			assertTrue(PAID[i], answers().get(i).contains("{\"id\":2,\"utilisateur\":\"marie.lefebvre@mail.example\",\"guidoo\":\"0\"}"));
		}
	}

	@Test
	public void paidAnswerUnlocksExactlyThatCircuit() throws Exception {
		Intent start = circuits();
		Introduction intro = Robolectric.buildActivity(Introduction.class, start).setup().get();
		Intent pay = payPal(intro, tap(intro, PAID[1]), PAID[1]);
		PaymentConfirmation paid = new PaymentConfirmation((PayPalPayment) pay.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT));
		// A confirmation built from the same payment is returned with RESULT_OK, the path that
		// ends in the toast and the unlock.
		shadowOf(intro).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, paid));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Paiement valid"));
		assertEquals(java.util.Arrays.asList(PAID[0], PAID[2]), locked());

		// Only the Introduction intent carrying FLAG_ACTIVITY_CLEAR_TASK is taken as the refreshed
		// screen.
		Intent refresh = started(intro, Introduction.class, Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Introduction again = Robolectric.buildActivity(Introduction.class, refresh).setup().get();
		Device.views(again, PAID[1]).get(0).performClick();
		// Once unlocked, the title's button starts Nautique directly with the title as "titre",
		// with no purchase dialog.
		Intent open = started(again, Nautique.class, 0);
		assertEquals(PAID[1], open.getStringExtra("titre"));
		tap(again, PAID[0]);
		// PAID[0] is still paid: tap has already asserted its dialog shows, and no Guidoo screen
		// was started.
		assertNull(started(again, Guidoo.class, 0));
	}
}
