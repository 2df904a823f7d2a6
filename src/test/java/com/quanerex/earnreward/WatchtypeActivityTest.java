/*
 * Tests the Watch Ads screen: the rules dialog and counter on open, one saved ad per StartApp
 * video or Unity interstitial with its countdown, and the two one-time rewards of 50 points, one
 * for 15 watched ads and one for install ads after that. Task flags live under "Task Complete or
 * not" as the strings "0" or "1", and each test sets them before opening the screen so that the
 * screen loads them.
 */
package com.quanerex.earnreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchtypeActivityTest {

    @Test
    public void watchAdsShowsTheRulesAndTheWatchedCount() {
        AppStart.signIn();
        WatchtypeActivity watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        assertEquals("Watch Ads", watch.getSupportActionBar().getTitle());
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(watch.getString(R.string.dialog_title), shadowOf(rules).getTitle().toString());
        assertEquals(watch.getString(R.string.dialog_message), shadowOf(rules).getMessage().toString());
        // The positive button dismisses the rules, and idle then delivers the record so the
        // counter is filled.
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertFalse(rules.isShowing());
        // The seeded Task1 "0" against the limit of 15.
        assertEquals("0 / 15", ((TextView) watch.findViewById(R.id.adstext)).getText().toString());
    }

    // a StartApp rewarded video, then a Unity ad, each adds one watched ad after its countdown
    @Test
    public void eachWatchedAdIsSavedAndStartsTheCountdown() {
        DatabaseReference record = AppStart.signIn();
        WatchtypeActivity watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        watch.findViewById(R.id.watchad).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", AppStart.valueOf(record.child("Task1")));
        // Two seconds into the countdown the timer reads 12, and the button stays off until the
        // countdown ends.
        assertEquals("12", ((TextView) watch.findViewById(R.id.timer)).getText().toString());
        assertFalse(watch.findViewById(R.id.watchad).isEnabled());
        // 16 s in all, past the countdown, so the button is on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(watch.findViewById(R.id.watchad).isEnabled());
        // a later change to the record, such as a spin's points, starts no new countdown
        record.child("point").setValue("120");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(watch.findViewById(R.id.watchad).isEnabled());

        // The Unity path is called directly and adds the second ad.
        watch.DisplayInterstitialAd();
        AppStart.idle();
        assertEquals("2", AppStart.valueOf(record.child("Task1")));
    }

    // the 15th ad done, the watch button finishes task 1, pays its 50 points and reopens the screen
    @Test
    public void fifteenAdsFinishTheWatchTask() {
        DatabaseReference record = AppStart.signIn();
        // Already at 15 with task1completed still "0", so the click completes the task instead of
        // showing an ad.
        record.child("Task1").setValue("15");
        WatchtypeActivity watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        watch.findViewById(R.id.watchad).performClick();
        // Checked before idle, because the toast comes from the click itself.
        assertEquals("Click Install", ShadowToast.getTextOfLatestToast());
        AppStart.idle();
        assertEquals("1", AppStart.valueOf(record.child("Task Complete or not").child("task1completed")));
        assertEquals("15", AppStart.valueOf(record.child("Task1")));
        // 150 is the seeded 100 plus 50, and Task1 stays at 15.
        assertEquals("150", AppStart.valueOf(record.child("point")));

        // The screen starts a new WatchtypeActivity, which now loads task1completed "1".
        WatchtypeActivity again = AppStart.started(watch, WatchtypeActivity.class);
        again.findViewById(R.id.watchad).performClick();
        assertEquals("Please wait for tomorrow", ShadowToast.getTextOfLatestToast());
    }

    // install ads waits for the watch task, then pays 50 points once and returns to MainActivity
    @Test
    public void installAdsPaysOnceAfterTheWatchTask() {
        DatabaseReference record = AppStart.signIn();
        WatchtypeActivity watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        watch.findViewById(R.id.installad).performClick();
        // task1completed is still "0" here.
        assertEquals("Please Finish Watch 15 ads Then Try to install ads", ShadowToast.getTextOfLatestToast());

        record.child("Task1").setValue("15");
        record.child("Task Complete or not").child("task1completed").setValue("1");
        // A new screen is opened so that it loads the changed flags.
        watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        watch.findViewById(R.id.installad).performClick();
        assertEquals("Please watch and install apps", ShadowToast.getTextOfLatestToast());
        AppStart.idle();
        assertEquals("150", AppStart.valueOf(record.child("point")));
        assertEquals("1", AppStart.valueOf(record.child("Task Complete or not").child("task2completed")));
        // After 20 s of looper time the screen starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppStart.started(watch, MainActivity.class);

        watch = AppStart.open(R.id.btnwatch, WatchtypeActivity.class);
        watch.findViewById(R.id.installad).performClick();
        // task2completed is now "1", so the second try is refused.
        assertEquals("Please wait for tomorrow", ShadowToast.getTextOfLatestToast());
    }
}
