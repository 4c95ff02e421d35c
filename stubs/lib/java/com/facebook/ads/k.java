package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial ad. The ad service is not rebuilt: a() answers
 * "loaded" on the main thread and b() shows nothing.
 */
public class k {
    private n listener;

    public k(Context context, String placementId) {
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a();
            }
        });
    }

    public void b() {
    }
}
