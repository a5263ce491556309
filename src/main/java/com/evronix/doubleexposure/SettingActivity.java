package com.evronix.doubleexposure;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Settings screen with the shared header; its back button closes it.
 */
public class SettingActivity extends Activity {
    public TextView titleText;
    public ImageView backButton, secondaryBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        secondaryBackButton = (ImageView) findViewById(R.id.secondaryBackButton);
        backButton = (ImageView) findViewById(R.id.backbotton);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton.setImageResource(R.drawable.medp_action_a);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Setting");
        secondaryBackButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
