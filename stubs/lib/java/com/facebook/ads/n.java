package com.facebook.ads;

/** Stand-in for the ad service's interstitial listener: a() means the ad has loaded. */
public interface n {
    void a();
}
