package com.evronix.doubleexposure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the saved JPEG whose absolute path is in the "imagesave" extra; the share button sends it
 * to another app.
 */
public class ShareActivity extends Activity {
    public TextView titleText;
    public ImageView backButton, secondaryBackButton;
    public ImageView shareImage, shareButton;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        secondaryBackButton = (ImageView) findViewById(R.id.secondaryBackButton);
        backButton = (ImageView) findViewById(R.id.backbotton);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton.setImageResource(R.drawable.medp_action_a);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("Share");
        secondaryBackButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imagePath = getIntent().getStringExtra("imagesave");
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as ImageShowActivity: a MediaStore copy of the picture is what gets sent.
                Bitmap toBitmap = BitmapFactory.decodeFile(imagePath);
                String path = MediaStore.Images.Media.insertImage(
                        getContentResolver(), toBitmap, "title", null);
                Uri screenshotUri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "share image using"));
            }
        });
    }
}
