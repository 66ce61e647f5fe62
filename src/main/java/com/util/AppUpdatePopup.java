/*
 * Shows a bottom-sheet prompt to update the app when the stored version info has a higher version
 * code than the installed build. The prompt is skipped if the user already cancelled it on the
 * current date. Cancel saves that date through SharedUtil. Update opens the store through
 * CommonIntent. Both buttons close the dialog.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galletra.R;
import com.database.SharedUtil;
import com.model.AppVersion;

public class AppUpdatePopup {
    /**
     * Holds the most recent dialog. dismissDialog does nothing when it is null or not showing.
     */
    public Dialog dialog;
    public Context context;

    public AppUpdatePopup(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public AppUpdatePopup show() {
        try {

            SharedUtil sharedUtil = new SharedUtil(context);
            AppVersion appVersion = ResponseUtil.getAppVersion(context);
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int appVersionCodeInDevice = appInfo.versionCode;
            String appVersionNameInDevice = appInfo.versionName;


            // A null version code skips the prompt. A non-numeric code throws from parseInt, and
            // the catch below handles it.
            if (appVersion.getVersion_code() != null) {
                // Example: a stored code of "12" against an installed versionCode of 11 shows the
                // prompt. An installed code of 12 or higher does not.
                if (Integer.parseInt(appVersion.getVersion_code()) > appVersionCodeInDevice) {
                    // skip if the user already dismissed the update prompt today
                    if (!CalenderUtil.getCurrentDate().equals(sharedUtil.getAppUpdateCancelDate()))
                        this.showDialog(appVersion);
                }
            }

        } catch (Exception e) {
            // Any failure is printed and dropped, so no dialog is shown.
            e.printStackTrace();
        }

        return null;
    }


    public AppUpdatePopup showDialog(AppVersion appVersion) {

        // Only the old reference is dropped here. An earlier dialog that is still showing is not
        // dismissed.
        if (dialog != null)
            dialog = null;

        dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_app_update);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // two buttons do.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A full-width sheet anchored to the bottom of the screen, over a transparent window
        // background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        TextView txtDescription = dialog.findViewById(R.id.txt_description);

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnUpdate = dialog.findViewById(R.id.btn_update);


        // A null description leaves the layout's default text in place.
        if (appVersion.getApp_description() != null)
            txtDescription.setText(appVersion.getApp_description());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedUtil sharedUtil = new SharedUtil(context);
                // Saves the cancel date that show() compares to the current date, so the prompt
                // stays hidden until the date changes.
                sharedUtil.addAppUpdateCancelDate();
                dismissDialog();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonIntent.playStoreIntent(context);
                dismissDialog();
            }
        });


        dialog.show();
        return null;
    }
}
