// Stand-in for StartApp's VideoListener.
package com.startapp.sdk.adsbase;

public interface VideoListener {

    void onVideoCompleted();
}
