/*
 * AsyncTask whose background step does no work and always yields null.
 */
package com.talritro;

import android.os.AsyncTask;

public class MyAsyncTask extends AsyncTask<Object, Object, String> {

    @Override
    public String doInBackground(Object... params) {
        return null;
    }
}
