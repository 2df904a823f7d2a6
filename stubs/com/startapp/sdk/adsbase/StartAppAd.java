// Stand-in for the StartApp ad SDK, an ad service not rebuilt here: it shows nothing,
// always has an ad, and "plays" a rewarded video by reporting it completed, later on the main looper.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    /**
     * Does nothing here, while StartApp's static showAd displays an ad at once.
     */
    public static void showAd(Context context) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> videoListener.onVideoCompleted());
    }
}
