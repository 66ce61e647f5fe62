/*
 * Shows a non-cancelable, untitled loader dialog with the progress layout on a transparent
 * background, and hides it again. Each showDialog call builds a new Dialog and keeps only that one
 * in the field, so dismissDialog acts on the latest one only.
 */
package com.talritro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galletra.R;

public class ShowLoader {

    public Context context;
    public Dialog dialog;

    public ShowLoader(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        if (dialog != null) {
            // For a context that is not an Activity, or one that is finishing, the dialog is left
            // as it is.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    public ShowLoader showDialog(){
        if (dialog != null)
            dialog = null;
            dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress);
        // Back presses and outside touches cannot close it, so only dismissDialog does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Returns null, not this, so calls cannot be chained.
        return null;
    }
}
