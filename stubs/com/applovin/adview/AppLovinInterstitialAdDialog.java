// Stand-in for AppLovin's interstitial dialog: it shows nothing, and takes a null ad too.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {

    /**
     * In AppLovin's SDK this call displays the given ad full screen.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
