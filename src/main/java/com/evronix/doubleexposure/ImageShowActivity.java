/*
 * Shows one saved image full screen, chosen by the "POS" index into ViewImageActivity's shared
 * static path list, and offers share, delete and back actions. onCreate places a banner through
 * AdHelper when ads are allowed, sets up the header, loads the file at that index into the image
 * view, and wires the three listeners. Share and delete both read the same list entry when
 * clicked, so the list must still hold an item at position. Delete changes that shared list and
 * tells ViewImageActivity's adapter to refresh before this screen closes.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.banners.BannerView;

import java.io.File;

import unnamed.AdHelper;
import unnamed.ImageLoader;

public class ImageShowActivity extends Activity {
    /**
     * Index into ViewImageActivity.imagePaths, read from the "POS" extra. It defaults to 0 when
     * the extra is absent, so the list must not be empty.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerContainers);
        FrameLayout frameLayout = findViewById(2131230804);
        BannerView bannerView = findViewById(2131230831);

        AdHelper adHelper = new AdHelper(ImageShowActivity.this);
        // The banner views are only filled when AdHelper allows ads; otherwise they stay as
        // inflated.
        if (adHelper.shouldShowAds()) {
            adHelper.showBanner(bannerView,frameLayout,bannerContainer);
        }

        position = getIntent().getIntExtra("POS", 0);
        ImageView share = (ImageView) findViewById(R.id.shareBt);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        ImageView delete = (ImageView) findViewById(R.id.deleteImage);
        ImageView iconFb = (ImageView) findViewById(R.id.iconFb);
        iconFb.setVisibility(View.INVISIBLE);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.ic_arrow_back_red);
        TextView text = (TextView) findViewById(R.id.hometxt);
        text.setVisibility(View.VISIBLE);
        text.setText("View");
        ImageLoader.from(ImageShowActivity.this).load(ViewImageActivity.imagePaths.get(position)).into(imageView);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decodes the file and copies it into the MediaStore to get a content URI that
                // other apps can read. insertImage returns null when it fails, and the click then
                // does nothing.
                Bitmap toBitmap = BitmapFactory.decodeFile(ViewImageActivity.imagePaths.get(position));
                String path = MediaStore.Images.Media.insertImage(
                        getContentResolver(), toBitmap, "title", null);
                if (path == null) {
                    return;
                }
                Uri screenshotUri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "share image using"));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path leaves the list only when the file is deleted.
                if (new File(ViewImageActivity.imagePaths.get(position)).delete()) {
                    ViewImageActivity.imagePaths.remove(position);
                }
                // The adapter is refreshed and the screen closed even when the file could not be
                // deleted, in which case the list is unchanged.
                ViewImageActivity.imageAdapter.notifyDataSetChanged();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
