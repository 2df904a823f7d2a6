/*
 * Tests the Lucky Spin screen against the seeded record: the count shown, one full spin from click
 * through win dialog and countdown to the saved totals, the refusal at 15 spins, and the remaining
 * ad calls. Time moves on through idleFor on the main looper, which fires the wheel's and the
 * screen's timers in virtual time.
 */
package com.quanerex.earnreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {

    @Test
    public void luckySpinShowsTodaysSpins() {
        AppStart.signIn();
        SpinActivity spin = AppStart.open(R.id.btnspin, SpinActivity.class);
        assertEquals("Lucky Spin", spin.getSupportActionBar().getTitle());
        // Built from the seeded spiner "3" and the daily limit of 15.
        assertEquals("3/15", ((TextView) spin.findViewById(R.id.spintxt)).getText().toString());
    }

    // the wheel stops on an item of the array, the win dialog names it, and after the
    // 15 s countdown the spin and the points are saved on top of the loaded totals
    @Test
    public void playSpinWinsTheStoppedItemAfterTheCountdown() {
        DatabaseReference record = AppStart.signIn();
        SpinActivity spin = AppStart.open(R.id.btnspin, SpinActivity.class);
        TextView play = spin.findViewById(R.id.btnplayspin);
        play.performClick();
        // Four seconds of looper time must cover the wheel's rotation, after which the stopped
        // item is shown in a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The item is taken from the toast, so the test holds wherever the wheel stops.
        String item = ShadowToast.getTextOfLatestToast();
        assertTrue(Arrays.asList(spin.getResources().getStringArray(R.array.dummy)).contains(item));
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("Congratulation you win " + item + " point",
                ((TextView) win.findViewById(R.id.tv_dialogue_msg)).getText().toString());

        // Closing the win dialog starts the countdown, and until it ends nothing is saved.
        win.findViewById(R.id.logOutbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(play.isEnabled());
        assertEquals("3", AppStart.valueOf(record.child("spiner")));

        // 5 + 11 = 16 s of looper time, which is past the 15 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("4", AppStart.valueOf(record.child("spiner")));
        // For an item "20" the point becomes "120", the seeded 100 plus the win.
        assertEquals(String.valueOf(100 + Integer.parseInt(item)), AppStart.valueOf(record.child("point")));
        assertEquals("You got " + item + " Point", ShadowToast.getTextOfLatestToast());
        assertEquals("Play Spin", play.getText().toString());
        assertTrue(play.isEnabled());
        assertEquals("4/15", ((TextView) spin.findViewById(R.id.spintxt)).getText().toString());
    }

    @Test
    public void noSpinAfterFifteen() {
        DatabaseReference record = AppStart.signIn();
        // Written before the screen opens, so the screen loads a used-up count.
        record.child("spiner").setValue("15");
        SpinActivity spin = AppStart.open(R.id.btnspin, SpinActivity.class);
        spin.findViewById(R.id.btnplayspin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("No spiner Remain for Today", ShadowToast.getTextOfLatestToast());
        // Robolectric resets the latest dialog between tests, so null means this spin opened none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // the other public ad calls run through the stand-ins
    @Test
    public void publicAdCallsRunThroughTheStandIns() {
        AppStart.signIn();
        SpinActivity spin = AppStart.open(R.id.btnspin, SpinActivity.class);
        spin.showRewardedVideo();
        spin.showAppLovinAds();
        spin.DisplayInterstitialAd();
        AppStart.idle();
        assertEquals("Ads Started", ShadowToast.getTextOfLatestToast());
    }
}
