/*
 * Test helpers that sign a fresh user in, seed that user's record in the in-memory database,
 * launch MainActivity from the manifest's launcher intent and follow each screen it starts. The
 * database posts every event to the main looper, so results appear only after idle runs, and
 * started and valueOf call it themselves before they return.
 */
package com.quanerex.earnreward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

// Starts the app as it starts here: a user signed in through the sign-in stand-in, with a
// record in the database replacement, and MainActivity from the manifest's launcher.
final class AppStart {

    /**
     * Counts sign-ins in this process, and the pre-increment below makes the first name "User 1".
     */
    private static int users;

    // a new user each time, so that the listeners of earlier tests' screens never see this record
    static DatabaseReference signIn() {
        String name = "User " + ++users;
        FirebaseAuth.getInstance().signInForStandIn(name);
        // All values are strings, so the tests compare them with strings such as "3" or "150".
        Map<String, Object> tasks = new HashMap<>();
        tasks.put("task1completed", "0");
        tasks.put("task2completed", "0");
        Map<String, Object> user = new HashMap<>();
        user.put("point", "100");
        user.put("spiner", "3");
        user.put("Task1", "0");
        user.put("doller", "20");
        user.put("name", name);
        user.put("Task Complete or not", tasks);
        // The record sits at user/<name>, keyed by the same display name the signed-in user holds.
        DatabaseReference record = FirebaseDatabase.getInstance().getReference("user").child(name);
        record.setValue(user);
        return record;
    }

    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved through the manifest, and null when no launcher activity is declared.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    // MainActivity from the launcher, then the screen that the button opens, with its data delivered
    static <T extends Activity> T open(int buttonId, Class<T> screen) {
        // setup runs create, start, post-create, resume and visible, so the buttons are laid out
        // and clickable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        main.findViewById(buttonId).performClick();
        return started(main, screen);
    }

    static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue, so repeated calls see later ones, and gives
        // null when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object valueOf(DatabaseReference reference) {
        Object[] value = new Object[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Without this the posted delivery has not run and null comes back; after it, null means
        // there is no value at that path.
        idle();
        return value[0];
    }
}
