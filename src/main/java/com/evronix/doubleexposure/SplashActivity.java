/*
 * Shows the splash layout full-screen, then at once starts MainActivity and finishes itself, so
 * Back from MainActivity does not come back here.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * End of the splash ad chain: opens MainActivity and leaves the back stack.
 */
public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splsh_main);
        startActivity(new Intent(this, MainActivity.class));
        // Because this runs in onCreate, the splash layout is only seen until MainActivity
        // appears.
        finish();
    }
}
