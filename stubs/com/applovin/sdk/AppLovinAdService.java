// Stand-in for AppLovin's ad service: it always has an ad, handed over at once.
package com.applovin.sdk;

public class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        // Called inside this call and never with failedToReceiveAd; AppLovin loads over the
        // network and calls back later.
        listener.adReceived(new AppLovinAd());
    }
}
