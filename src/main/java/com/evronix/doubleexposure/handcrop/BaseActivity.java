/*
 * Base activity that adds a public loading dialog, dismissed in onStop whenever it is still
 * showing.
 */
package com.evronix.doubleexposure.handcrop;

import unnamed.LoadingDialog;
import unnamed.BaseAppActivity;

public class BaseActivity extends BaseAppActivity {

    public LoadingDialog dialog;

    public BaseActivity() {
    }


    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


}
