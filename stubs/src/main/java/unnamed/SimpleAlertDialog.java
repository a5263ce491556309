// Stand-in for appcompat's AlertDialog: its Builder keeps AlertController parameters and builds a platform AlertDialog.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

/** Holder of the dialog Builder. */
public class SimpleAlertDialog {

    /** Callers fill params directly, then create() the dialog. */
    public static class Builder {
        public final AlertController.AlertParams params;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public Context getContext() {
            return params.mContext;
        }

        /** A platform AlertDialog with the title, message, view and buttons set in params. */
        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(params.mContext);
            builder.setTitle(params.mTitle);
            builder.setMessage(params.mMessage);
            if (params.mView != null) {
                builder.setView(params.mView);
            }
            if (params.mPositiveButtonText != null) {
                builder.setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener);
            }
            if (params.mNegativeButtonText != null) {
                builder.setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener);
            }
            return builder.create();
        }
    }
}
