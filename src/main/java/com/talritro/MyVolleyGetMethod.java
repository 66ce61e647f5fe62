/*
 * Sends one GET request through the shared Volley queue as soon as it is constructed, delivering
 * the result to the constructing context, which must also be a VolleyCompleteListener. The URL
 * comes from the map's "url" entry, which is removed first. Both callbacks pass the caller's
 * serviceCode back, then dismiss the optional loader dialog. When no connection is reported, a
 * toast is shown and nothing is queued.
 */
package com.talritro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MyVolleyGetMethod {

    public Map<String, String> map;
    public int serviceCode;
    public VolleyCompleteListener mVolleyListener;
    public ShowLoader showLoader;
    public Context context;

    public MyVolleyGetMethod(Context context, HashMap<String, String> map, int serviceCode, boolean hasDialog) {

        this.map = map;
        this.serviceCode = serviceCode;
        this.context = context;
        if (hasDialog)
            showLoader = new ShowLoader(context);
        if (isNetworkAvailable(context)) {
            // If the context does not implement VolleyCompleteListener this cast throws
            // ClassCastException, but only when a network is available, since the offline branch
            // never casts.
            mVolleyListener = (VolleyCompleteListener) context;
            myBackgroundGetClass(context, serviceCode, map, hasDialog);
        } else {
            showToast(context, "No Internet Connection");
        }
    }

    /**
     * Returns true at the first CONNECTED interface; a missing service or null array counts as
     * offline.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
            if (netInfoArr != null) {
                for (NetworkInfo netInfo : netInfoArr) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void myBackgroundGetClass(Context context, final int serviceCode, final Map<String, String> map, final boolean hasDialog) {
        final String URL = map.get("url");
        // The caller's map loses its "url" entry here, so reusing it needs the URL set again.
        map.remove("url");
        if (hasDialog)
            showLoader.showDialog();
        mVolleyListener = (VolleyCompleteListener) context;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The listener runs first and the dialog is dismissed afterwards, both on the main
                // thread where Volley delivers responses.
                mVolleyListener.onTaskCompleted(response, serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mVolleyListener.onTaskFailed(error.toString(), serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                return map;
            }
        };
        // First attempt times out after 10000 ms; the single retry waits 10000 + 10000 × 1.0 =
        // 20000 ms, about 30 s in all.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
