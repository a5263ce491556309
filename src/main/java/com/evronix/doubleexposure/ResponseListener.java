package com.evronix.doubleexposure;

import unnamed.cj;

/**
 * Keeps the splash activity so response handling can reach it.
 */
public class ResponseListener implements cj.b<String> {
    public final SplshMainActivity activity;

    public ResponseListener(SplshMainActivity activity) {
        this.activity = activity;
    }
}
