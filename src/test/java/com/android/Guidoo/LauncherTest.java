package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensThroughAppControllerAndGetsTheTowns() throws Exception {
		Device.at(48.0061, 0.1996);
		final ici_old home = Robolectric.buildActivity(ici_old.class).setup().get();
		assertTrue(home.getApplication() instanceof AppController);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Device.until(() -> !progress.isShowing());
		assertEquals("Le Mans", home.Ville);
		assertFalse(Device.views(home, "marker").isEmpty());
	}
}
