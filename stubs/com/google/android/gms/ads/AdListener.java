// Stand-in for the ad SDK's class of this name (no registry here serves the SDK): the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
