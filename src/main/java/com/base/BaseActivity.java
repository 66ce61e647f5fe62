package com.base;

import android.content.Intent;
import android.os.Bundle;

import com.common.RuntimePermissionsActivity;

/**
 * Parent of the screens that ask for permissions and hand a result back to the screen that
 * started them.
 */
public abstract class BaseActivity extends RuntimePermissionsActivity {

    /**
     * Returns RESULT_OK with the bundle as the result's extras, then closes this screen.
     */
    public void setActivityResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns RESULT_OK with no data, then closes this screen.
     */
    public void setActivityResult() {
        setResult(RESULT_OK);
        finish();
    }
}
