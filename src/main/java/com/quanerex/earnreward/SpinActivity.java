/*
 * Runs a daily lucky-spin game for the signed-in user. Live database listeners keep the user's
 * spin count and point balance under user/<display name> mirrored in spin_count and total_point. A
 * button press turns the wheel, and the stop handler parses the landed label, shows an AppLovin
 * interstitial and opens a win dialog. Confirming the dialog starts a 15-second cooldown, and when
 * it ends Reward adds the won points, bumps the spin count and writes both back. Those writes flow
 * back through the same listeners, so the on-screen counter and cached totals stay current.
 */
package com.quanerex.earnreward;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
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

import java.util.Random;

public class SpinActivity extends AppCompatActivity implements AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    /**
     * point is the raw text of the user's point node as last read, and pnt is the wheel label of
     * the last stop.
     */
    String point;
    String spin;
    String pnt;
    /**
     * total_point and spin_count mirror the database values, and pointcount is the numeric value
     * of the last wheel result, which Reward adds to the balance.
     */
    int total_point, pointcount, spin_count;
    SpinningWheelView wheelView;
    TextView spintxt, btnplayspin;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String placementId = "video";
    /**
     * Holds the most recently received AppLovin interstitial so showAndRender can display it.
     */
    private AppLovinAd loadedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        StartAppAd.showAd(this);
        AppLovinSdk.initializeSdk(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Lucky Spin");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        //initialize unity ads
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(this, unityGameID,  unityAdsListener);

        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Every database path in this class is keyed by the current user's display name, so a user
        // must be signed in before this activity starts or getCurrentUser returns null here.
        DatabaseReference databaseReference = firebaseDatabase.getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // A persistent listener fires once with the current data and again after every change,
        // including the spiner write done by Reward, so the "n/15" label and spin_count follow the
        // database.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                spin = String.valueOf(snapshot.child("spiner").getValue());
                spintxt.setText(spin+"/15");
                // String.valueOf turns a missing node into "null", which makes parseInt throw, so
                // the spiner node must hold a numeric string.
                spin_count = Integer.parseInt(spin);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

        });
        getdatabasepoint();
        spintxt = findViewById(R.id.spintxt);
        btnplayspin = findViewById(R.id.btnplayspin);
        wheelView = findViewById(R.id.wheelforspin);
        // Each label in this array is later parsed with Integer.parseInt in onStopRotation, so
        // every entry must be a plain integer.
        wheelView.setItems(R.array.dummy);
        btnplayspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows 15 spins: counts 0 through 14 may spin. For example, at spin_count 14 one
                // more spin is allowed, Reward then stores 15, and the next press shows the toast.
                if(spin_count<=14){
                    // Passes two random inclusive values, one from 2000 to 3000 and one from 30 to
                    // 60, so each spin differs.
                    wheelView.rotate(50,generateRandom(2000, 3000) ,generateRandom(30, 60));
                }else{
                    Toast.makeText(getApplicationContext(),"No spiner Remain for Today",Toast.LENGTH_SHORT).show();
                }
            }

        });

        wheelView.setOnRotationListener(new SpinningWheelView.OnRotationListener < String > () {
            @Override
            public void onStopRotation(String item) {
                Toast.makeText(getApplicationContext(), item, Toast.LENGTH_LONG).show();
                // A label such as "25" gives pointcount 25, which is the amount Reward later adds.
                // A non-numeric label throws here.
                pointcount = Integer.parseInt(item);
                pnt = item;
                // The interstitial request runs asynchronously, so the win dialog is shown right
                // away and does not wait for the ad.
                showAppLovinAds();
                showWinDialog(pnt);
            }

            @Override
            public void onRotation() {
            }
        });
        wheelView.setEnabled(false);



    }

    //shows the won points and starts the cooldown before the reward is saved
    private void showWinDialog(String point) {

        final Dialog winDialog = new Dialog(this);

        winDialog.setContentView(R.layout.dialouge_friend_reguest);

        // Back presses and outside touches cannot close the dialog, so the OK button is the only
        // route to the cooldown and the reward.
        winDialog.setCancelable(false);
        winDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(winDialog.getWindow().getAttributes());

        // These sizes take effect only through setAttributes, which is called after show() at the
        // end of this method.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LinearLayout mOkBtn = winDialog.findViewById(R.id.logOutbtn);
        TextView mWinMsg = winDialog.findViewById(R.id.tv_dialogue_msg);
        mWinMsg.setText("Congratulation you win " +point +" point");

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(SpinActivity.this);
                // A 15-second timer that ticks every second. The spin button stays disabled until
                // onFinish, so no new spin can start before Reward runs.
                new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(millisUntilFinished > 1000){
                            // Shows the whole seconds left minus one. For example, 14000 ms left
                            // shows "13". Ticks at 1000 ms or less are skipped.
                            String timer = String.valueOf((millisUntilFinished/1000)-1);
                            btnplayspin.setText(timer);
                            btnplayspin.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The point string is only used in Reward's toast. The amount added comes
                        // from the pointcount field set when the wheel stopped.
                        Reward(point);
                        btnplayspin.setText("Play Spin");
                        btnplayspin.setEnabled(true);

                    }
                }.start();
                winDialog.dismiss();
            }
        });

        winDialog.show();
        winDialog.getWindow().setAttributes(lp);

    }

    /**
     * Keeps total_point equal to the stored point node through a persistent listener, with the
     * same numeric-string requirement as the spin counter.
     */
    public void getdatabasepoint() {
        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                point = String.valueOf(snapshot.child("point").getValue());
                total_point = Integer.parseInt(point);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

        });

    }

    /**
     * Reacts only to an ad starting, by showing a toast. The other Unity callbacks are empty.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {
            Toast.makeText(SpinActivity.this, "Ads Started", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

    }

    /**
     * Shows the Unity "video" placement only when it is already loaded; otherwise nothing happens.
     */
    public void DisplayInterstitialAd() {
        if (UnityAds.isReady(placementId)){
            UnityAds.show(this, placementId);
        }
    }


    /**
     * Adds the won points and one spin to the cached counters, then writes both as strings. For
     * example, total_point 100, pointcount 25 and spin_count 3 store point "125" and spiner "4".
     * The single-value read only triggers the write; its snapshot is not used.
     */
    public void Reward(String point) {
        total_point += pointcount;
        spin_count += 1;
        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("user").child(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                String scount = String.valueOf(spin_count);
                databaseReference.child("spiner").setValue(scount);
                String finalpoint = String.valueOf(total_point);
                databaseReference.child("point").setValue(finalpoint);
                Toast.makeText(SpinActivity.this, "You got " + point + " Point", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Inclusive range. For min 2000 and max 3000, nextInt(1001) gives 0 to 1000, and adding 2000
     * gives 2000 to 3000.
     */
    private int generateRandom(int min, int max) {
        Random generator = new Random();
        return generator.nextInt((max - min) + 1) + min;
    }

    /**
     * Replaces the default back behaviour by opening MainActivity and finishing this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads a StartApp rewarded video and shows it as soon as it arrives. Completion triggers no
     * reward here, and a failed load only shows a toast.
     */
    public void showRewardedVideo() {
        // Create the StartAppAd object
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }

        });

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

    /**
     * Requests one AppLovin interstitial per call and, on receipt, creates a new dialog bound to
     * this activity to render it. A failed load shows a toast.
     */
    public void showAppLovinAds() {
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener(){
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(SpinActivity.this), SpinActivity.this);
                interstitialAdDialog.showAndRender(loadedAd);
            }

            @Override
            public void failedToReceiveAd(int i) {
                Toast.makeText(SpinActivity.this, "Failed to load ads", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {

    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

    }

}
