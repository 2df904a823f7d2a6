// Stand-in for the Unity Ads SDK, an ad service not rebuilt here: after initialize every
// placement is ready, and show reports the ad started and then watched to the end.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
    }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isReady(String placementId) {
        return listener != null;
    }

    /**
     * Both callbacks run synchronously within show, while Unity Ads displays an ad and reports
     * later.
     */
    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
