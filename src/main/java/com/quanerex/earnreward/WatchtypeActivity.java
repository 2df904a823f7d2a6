/*
 * Drives a two-step daily ad task. Task 1 asks the user to watch 15 rewarded videos, tracked in
 * the Task1 node, and pays 50 points once the count reaches 15. Task 2 is unlocked when
 * task1completed is 1; a further video completion with the count at 15 pays another 50 points and
 * returns to the main screen. Completion flags, the counter and the balance all live as strings
 * under user/<display name>. StartApp video completions and Unity finish events share the same
 * logic: below 15 they count a view and start a 15-second cooldown, and at 15 they complete task
 * 2.
 */
package com.quanerex.earnreward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchtypeActivity extends AppCompatActivity {

    /**
     * Task1value and Task2value are 1 when the matching task is already marked done. showads
     * mirrors the Task1 counter, point caches the balance, and taskvalue is the flag value written
     * on completion.
     */
    int value;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String placementId = "video";
    TextView adstext;
    String showadsnumber,title, noticemessage;
    LinearLayout watchad, installad;
    /**
     * One StartAppAd instance is reused by every showRewardedVideo call, and its video listener is
     * replaced on each call.
     */
    StartAppAd rewardedVideo;
    private boolean check = false;
    String taskvalue = "1";
    int showads,point;
    private int Task1value,Task2value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchtype);
        watchad = findViewById(R.id.watchad);
        installad = findViewById(R.id.installad);
        adstext = findViewById(R.id.adstext);
        rewardedVideo = new StartAppAd(this);
        // Shows the notice dialog built from string resources. It cannot be cancelled and closes
        // only through its Ok button.
        alertdialogue();
        StartAppAd.showAd(this);

        //initialize unity ads
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(this, unityGameID,  unityAdsListener);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Watch Ads");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // One-time read of both completion flags. Appending "" turns a missing node into "null",
        // which makes parseInt throw, so both flags must exist as numbers.
        FirebaseDatabase.getInstance().getReference("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Task1value = Integer.parseInt(snapshot.child("Task Complete or not").child("task1completed").getValue() + "");
                            Task2value = Integer.parseInt(snapshot.child("Task Complete or not").child("task2completed").getValue() + "");

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

        // The persistent listener mirrors the Task1 counter into showads and the "n / 15" label,
        // and the balance into point, after every change, including the writes made by the video
        // handlers.
        if (Task1value!=1){
            FirebaseDatabase.getInstance().getReference("user")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            showadsnumber = snapshot.child("Task1").getValue() + "";
                            adstext.setText(showadsnumber + " / 15");
                            showads = Integer.parseInt(showadsnumber);

                            String pnt = snapshot.child("point").getValue() + "";
                                point = Integer.parseInt(pnt);

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        }

        watchad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: task 1 done means wait; a count of exactly 15 pays
                // task 1; anything else plays another video. For example, showads 15 and point 200
                // store point "250" and task1completed "1".
                if (Task1value == 1){
                    MDToast.makeText(WatchtypeActivity.this, "Please wait for tomorrow", Toast.LENGTH_SHORT).show();
                }else if (showads == 15){
                    Toast.makeText(WatchtypeActivity.this, "Click Install", Toast.LENGTH_SHORT).show();
                    point = point + 50;
                    String finalpoint = String.valueOf(point);
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                            .getReference("user")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            databaseReference.child("Task Complete or not").child("task1completed").setValue(taskvalue);
                            databaseReference.child("point").setValue(finalpoint);
                            // Restarting this activity reruns onCreate, so the new task1completed
                            // flag is read and the buttons take the task 2 path.
                            startActivity(new Intent(WatchtypeActivity.this, WatchtypeActivity.class));
                            finish();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
                else {
                   showRewardedVideo();
                }
            }
        });

        installad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install requires task 1 done and task 2 not done. It reuses showRewardedVideo,
                // whose completion handler pays task 2 because the counter is already 15.
                if (Task2value == 1 ){
                    MDToast.makeText(WatchtypeActivity.this, "Please wait for tomorrow", Toast.LENGTH_SHORT).show();
                }else if (Task1value == 1){
                    showRewardedVideo();
                    Toast.makeText(WatchtypeActivity.this, "Please watch and install apps", Toast.LENGTH_SHORT).show();
                }else {
                    MDToast.makeText(WatchtypeActivity.this, "Please Finish Watch 15 ads Then Try to install ads",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    public void DisplayInterstitialAd() {
        if (UnityAds.isReady(placementId)){
            UnityAds.show(this, placementId);
        }
    }

    /**
     * Mirrors the StartApp completion handler for Unity videos. Unity finish events count toward
     * the same counter and the same task 2 reward.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {
            Toast.makeText(WatchtypeActivity.this, "Ads Started", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Skipped videos are ignored; only finished or errored states go on to count or pay.
            if (finishState != UnityAds.FinishState.SKIPPED){
                // Below 15 a finished video counts one view. For example, showads 14 becomes 15
                // and is stored as "15", and the next finish takes the else branch.
                if (showads < 15){
                    showads += 1;
                    StartAppAd.showAd(WatchtypeActivity.this);
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                            .getReference("user")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String scount = String.valueOf(showads);
                            databaseReference.child("Task1").setValue(scount);

                            // Cooldown of 15 seconds. The timer view shows seconds left minus one,
                            // and the watch button stays disabled until onFinish sets the label
                            // back to "Watch".
                            new CountDownTimer(15000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (millisUntilFinished > 1000) {
                                        String timer = String.valueOf((millisUntilFinished / 1000) - 1);
                                        TextView timertxt = findViewById(R.id.timer);
                                        timertxt.setText(timer);
                                        watchad.setEnabled(false);

                                    }
                                }
                                @Override
                                public void onFinish() {
                                    watchad.setEnabled(true);
                                    ((TextView) findViewById(R.id.timer)).setText("Watch");
                                }
                            }.start();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    });

                } else {
                    // The counter is already at 15, so this completes task 2: it adds 50 to the
                    // cached balance and writes the task2completed flag along with the new point
                    // string.
                    point = point + 50;
                    String finalpoint = String.valueOf(point);

                    DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                            .getReference("user")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            databaseReference.child("Task Complete or not").child("task2completed").setValue(taskvalue);

                            databaseReference.child("point").setValue(finalpoint);

                            // During a 20-second wait the install button is disabled; the wait
                            // then ends by opening MainActivity and finishing this screen.
                            new CountDownTimer(20000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (millisUntilFinished > 1000) {
                                        installad.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    startActivity(new Intent(WatchtypeActivity.this, MainActivity.class));
                                    finish();
                                }
                            }.start();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity and finishes explicitly; super.onBackPressed then runs the default
        // back handling as well.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow also returns to MainActivity, matching the back button.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds and shows the non-cancellable notice dialog whose title and message come from string
     * resources.
     */
    public void alertdialogue() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.dialog_message));
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Display the alert dialog on app interface
        dialog.show();
    }

    /**
     * The completion listener is set before loadAd so the reward logic is attached to the video
     * that is then loaded and shown.
     */
    public void showRewardedVideo() {

        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                // code to be invoked when the video is completed
                if (showads < 15){
                    showads += 1;
                    StartAppAd.showAd(WatchtypeActivity.this);
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                            .getReference("user")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String scount = String.valueOf(showads);
                            databaseReference.child("Task1").setValue(scount);

                            new CountDownTimer(15000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (millisUntilFinished > 1000) {
                                        String timer = String.valueOf((millisUntilFinished / 1000) - 1);
                                        TextView timertxt = findViewById(R.id.timer);
                                        timertxt.setText(timer);
                                        watchad.setEnabled(false);

                                    }
                                }
                                @Override
                                public void onFinish() {
                                    watchad.setEnabled(true);
                                    ((TextView) findViewById(R.id.timer)).setText("Watch");
                                }
                            }.start();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    });

                } else {
                    point = point + 50;
                    String finalpoint = String.valueOf(point);

                    DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                            .getReference("user")
                            .child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            databaseReference.child("Task Complete or not").child("task2completed").setValue(taskvalue);

                            databaseReference.child("point").setValue(finalpoint);

                            new CountDownTimer(20000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (millisUntilFinished > 1000) {
                                        installad.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    startActivity(new Intent(WatchtypeActivity.this, MainActivity.class));
                                    finish();
                                }
                            }.start();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

        });

        // Loads a rewarded video and shows it as soon as it is received. On failure the user only
        // sees a retry hint, and nothing is counted.
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                MDToast.makeText(getApplicationContext(), "Wait few minutes and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
