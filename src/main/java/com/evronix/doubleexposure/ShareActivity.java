/*
 * Decodes the picture file named by the "imagesave" intent extra, shows it full-screen, and on the
 * share button hands a copy of it to a chooser of other apps. The bitmap decoded in onCreate is
 * captured by the share listener, so the pixels sent are the ones shown. The back button in the
 * shared header just finishes the activity.
 */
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
    public ImageView backButton;
    public ImageView shareImage, shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        ((TextView) findViewById(R.id.titleText)).setText("Share");
        backButton = (ImageView) findViewById(R.id.backbotton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // decodeFile returns null when the file can't be decoded, and the image view then shows
        // nothing.
        final Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("imagesave"));
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setImageBitmap(picture);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as ImageShowActivity: a MediaStore copy of the picture is what gets sent.
                String path = MediaStore.Images.Media.insertImage(
                        getContentResolver(), picture, "title", null);
                // insertImage returns null when the media store write fails; returning here leaves
                // the screen as it is and opens no chooser.
                if (path == null) {
                    return;
                }
                Uri screenshotUri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The media store content URI goes in EXTRA_STREAM, so the receiving app reads the
                // image through the content resolver.
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "share image using"));
            }
        });
    }
}
