/*
 * Screen that only shows EraseActivity.resultBitmap in its preview image view, reading that static
 * field once, when the activity is created.
 */
package com.evronix.doubleexposure.handcrop;

import android.os.Bundle;
import android.widget.ImageView;

import com.evronix.doubleexposure.R;

import unnamed.BaseAppActivity;

public class EditActivity extends BaseAppActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ((ImageView) findViewById(R.id.edit_img_preview2)).setImageBitmap(EraseActivity.resultBitmap);

    }

}
