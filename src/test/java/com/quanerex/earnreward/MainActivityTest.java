/*
 * Drives MainActivity under Robolectric: each of its three buttons opens its screen twice, closed
 * first with Back and then with the action bar's Up item. Each close must finish the screen and
 * start MainActivity again.
 */
package com.quanerex.earnreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // the launcher opens MainActivity, whose buttons open the three screens; Back and Up return
    @Test
    public void launcherStartsMainWhoseButtonsOpenEachScreenAndBackAndUpReturn() {
        // MainActivity must be the manifest's launcher activity.
        assertEquals(MainActivity.class.getName(), AppStart.launcher().getComponent().getClassName());
        AppStart.signIn();
        int[] buttons = {R.id.btnspin, R.id.btnwatch, R.id.btnwithdraw};
        Class<?>[] screens = {SpinActivity.class, WatchtypeActivity.class, WithdrawActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // false closes with Back and true with Up, and each pass builds a new MainActivity
            // through open.
            for (boolean up : new boolean[] {false, true}) {
                Activity screen = AppStart.open(buttons[i], screens[i].asSubclass(Activity.class));
                if (up) {
                    screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                } else {
                    screen.onBackPressed();
                }
                assertTrue(screen.isFinishing());
                // Finishing alone fails here, because started asserts that the closing screen's
                // next intent names MainActivity.
                AppStart.started(screen, MainActivity.class);
            }
        }
    }
}
