/*
 * Receives the server's reply to SplshMainActivity's ad-config request, copies any ad ids it
 * carries into that activity's static fields, and then starts the activity's ad chain toward
 * SplashActivity.
 */
package com.evronix.doubleexposure;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseListener implements Response.Listener<String> {
    /**
     * Held so the chain starts from the same splash screen that sent the request.
     */
    public final SplshMainActivity activity;

    public ResponseListener(SplshMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The reply is a JSON object keyed by the names of SplshMainActivity's id fields. Each id found
     * is stored; an unreadable reply keeps the ids as they were. Then the splash ad chain starts.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject ids = new JSONObject(response);
            // optString keeps the current value when a key is absent, so a partial reply changes
            // only the ids it names.
            SplshMainActivity.admobAppId = ids.optString("admobAppId", SplshMainActivity.admobAppId);
            SplshMainActivity.facebookPlacementId = ids.optString("facebookPlacementId", SplshMainActivity.facebookPlacementId);
            SplshMainActivity.facebookBannerId = ids.optString("facebookBannerId", SplshMainActivity.facebookBannerId);
            SplshMainActivity.appnextBannerId = ids.optString("appnextBannerId", SplshMainActivity.appnextBannerId);
            SplshMainActivity.adMobUnitId = ids.optString("adMobUnitId", SplshMainActivity.adMobUnitId);
            SplshMainActivity.admobBannerId = ids.optString("admobBannerId", SplshMainActivity.admobBannerId);
            SplshMainActivity.appnextAdId = ids.optString("appnextAdId", SplshMainActivity.appnextAdId);
            SplshMainActivity.appnextPlacementId = ids.optString("appnextPlacementId", SplshMainActivity.appnextPlacementId);
            SplshMainActivity.facebookNativeId = ids.optString("facebookNativeId", SplshMainActivity.facebookNativeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so it runs after a parse failure too.
        activity.showAdMobAd(new Intent(activity, SplashActivity.class));
    }
}
