/*
 * Tests the Withdraw screen against the seeded "doller" balance of "20": the balance shown, how
 * each payment method sets the account field, six refused requests and two paid ones. Paid
 * requests are pushed under withdraw/<display name>, so they are read back as a map of generated
 * keys and compared by their values only.
 */
package com.quanerex.earnreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /**
     * Holds the requests of the signed-in user, whose display name is also the key of the user
     * record.
     */
    private static DatabaseReference withdrawRequest() {
        return FirebaseDatabase.getInstance().getReference("withdraw")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }

    @Test
    public void withdrawShowsTheBalance() {
        AppStart.signIn();
        WithdrawActivity withdraw = AppStart.open(R.id.btnwithdraw, WithdrawActivity.class);
        assertEquals("Withdraw", withdraw.getSupportActionBar().getTitle());
        // The balance shown is the doller value, not the 100 points.
        assertEquals("20", ((TextView) withdraw.findViewById(R.id.availablepoint)).getText().toString());
    }

    @Test
    public void eachPaymentMethodSetsTheAccountField() {
        AppStart.signIn();
        WithdrawActivity withdraw = AppStart.open(R.id.btnwithdraw, WithdrawActivity.class);
        EditText account = withdraw.findViewById(R.id.paymentnumber);
        int[] radios = {R.id.radiobtn1, R.id.radiobtn2, R.id.radiobtn3};
        String[] methods = {"Bikash", "Paytm", "Paypal"};
        String[] hints = {"Enter your Account", "Enter your Account", "Enter your email.."};
        // Bikash and Paytm take digits only, while Paypal takes an email address.
        int[] inputTypes = {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS};
        for (int i = 0; i < radios.length; i++) {
            ((RadioButton) withdraw.findViewById(radios[i])).setChecked(true);
            // paymentmethod is read straight from the activity's field.
            assertEquals(methods[i], withdraw.paymentmethod);
            assertEquals(hints[i], account.getHint().toString());
            assertEquals(inputTypes[i], account.getInputType());
        }
    }

    // each incomplete or uncovered request says why and changes nothing
    @Test
    public void incompleteOrUncoveredRequestsChangeNothing() {
        DatabaseReference record = AppStart.signIn();
        // Each row holds the radio button to check (null for none), the account, the amount and
        // the expected toast. Amount 4 is under the minimum of 5 and 21 is over the balance of 20,
        // and the last toast's two leading spaces are part of it.
        String[][] requests = {
                {null, "", "", "Please Enter your Minimum Withdraw point, account Number and Payment Method"},
                {null, "01700", "10", "Please Select a Payment Method.."},
                {"radiobtn1", "", "10", "Please Enter your account Number or Email Where you want to received money.."},
                {"radiobtn1", "01700", "", "Please Enter your Point"},
                {"radiobtn1", "01700", "4", "Minimum Amount is 5"},
                {"radiobtn1", "01700", "21", "  Not enough Point fund"},
        };
        for (String[] request : requests) {
            // A fresh screen per row, so no earlier input is left in the fields.
            WithdrawActivity withdraw = AppStart.open(R.id.btnwithdraw, WithdrawActivity.class);
            if (request[0] != null) {
                ((RadioButton) withdraw.findViewById(R.id.radiobtn1)).setChecked(true);
            }
            ((EditText) withdraw.findViewById(R.id.paymentnumber)).setText(request[1]);
            ((EditText) withdraw.findViewById(R.id.howmuchpayment)).setText(request[2]);
            withdraw.findViewById(R.id.paymentrequest).performClick();
            AppStart.idle();
            assertEquals(request[3], ShadowToast.getTextOfLatestToast());
            // The balance stays "20" after every refusal.
            assertEquals("20", AppStart.valueOf(record.child("doller")));
            // No refusal starts another screen.
            assertNull(shadowOf(withdraw).getNextStartedActivity());
        }
        // No request was stored at all.
        assertNull(AppStart.valueOf(withdrawRequest()));
    }

    /**
     * A Paytm request (radiobtn2) from account "01700" for the given amount, sent and delivered.
     */
    private static WithdrawActivity request(String amount) {
        WithdrawActivity withdraw = AppStart.open(R.id.btnwithdraw, WithdrawActivity.class);
        ((RadioButton) withdraw.findViewById(R.id.radiobtn2)).setChecked(true);
        ((EditText) withdraw.findViewById(R.id.paymentnumber)).setText("01700");
        ((EditText) withdraw.findViewById(R.id.howmuchpayment)).setText(amount);
        withdraw.findViewById(R.id.paymentrequest).performClick();
        AppStart.idle();
        return withdraw;
    }

    // each covered request is paid from the balance and kept beside the earlier ones
    @Test
    public void coveredRequestIsSavedAndPaidFromTheBalance() {
        DatabaseReference record = AppStart.signIn();
        WithdrawActivity withdraw = request("15");
        // 20 - 15 = 5.
        assertEquals("5", AppStart.valueOf(record.child("doller")));
        assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());
        // A paid request returns to MainActivity.
        AppStart.started(withdraw, MainActivity.class);

        // 5 equals both the remaining balance and the minimum, and it is still paid, leaving "0".
        request("5");
        assertEquals("0", AppStart.valueOf(record.child("doller")));
        // Compared as a set of values because push keys are generated, and two entries show the
        // second request did not replace the first, each with status "pending".
        assertEquals(Set.of(Map.of("account", "01700", "amount", "15", "method", "Paytm", "status", "pending"),
                        Map.of("account", "01700", "amount", "5", "method", "Paytm", "status", "pending")),
                new HashSet<>(((Map<?, ?>) AppStart.valueOf(withdrawRequest())).values()));
    }
}
