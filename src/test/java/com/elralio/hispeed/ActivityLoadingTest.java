/*
 * Starts the splash as the launcher would and checks that, with no ad to show, it opens
 * ActivityMain at once and finishes. getNextStartedActivity takes each started intent off the
 * shadow's queue, so a second start would show as a new entry. Running the screen for 7 s, past
 * its five-count countdown, and finding none shows the countdown was not left running to open the
 * main screen again.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {

	@Test
	public void launcherStartWithNoAdOpensMainScreenOnce() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(ActivityLoading.class, launch).setup().get();

		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// no countdown is left to open it again (five counts take about 5.5 s)
		for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end;) {
			Screens.run(splash, 100);
		}
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
	}
}
