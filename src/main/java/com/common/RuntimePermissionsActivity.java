package com.common;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.util.ShowToast;

/**
 * Asks for runtime permissions and hands the request code to onPermissionsGranted once all of
 * them are granted; a refusal shows the text given with the request.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * String resource shown when the last request is refused.
     */
    public int mErrorString;

    /**
     * Calls onPermissionsGranted straight away when every permission is already granted, else
     * asks for the missing ones.
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        mErrorString = stringId;
        boolean granted = true;
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            ShowToast.showToast(getString(mErrorString), this);
        }
    }

    public abstract void onPermissionsGranted(int requestCode);
}
