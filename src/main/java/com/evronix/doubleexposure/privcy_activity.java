/*
 * Full-screen screen that shows a privacy policy page in a WebView with JavaScript enabled, under
 * a title bar reading "Privacypolicy" with the secondary back button hidden.
 */
package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class privcy_activity extends Activity{
    private TextView titleText;
    private ImageView backButton,secondaryBackButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.privacy_activity);

        WebView webView = (WebView)findViewById(R.id.web) ;
        webView.getSettings().setJavaScriptEnabled(true);
        // A fixed page address is loaded as soon as the view is created.
        webView.loadUrl("https://policy.example/home");
        secondaryBackButton = (ImageView)findViewById(R.id.secondaryBackButton);
        backButton = (ImageView)findViewById(R.id.backbotton);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton.setImageResource(R.drawable.medp_action_a);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Privacypolicy");
        secondaryBackButton.setVisibility(View.GONE);
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Back starts MainActivity and finishes this screen, rather than simply
                    // returning to the previous one in the back stack.
                    Intent intent = new Intent(privcy_activity.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
        }
}
