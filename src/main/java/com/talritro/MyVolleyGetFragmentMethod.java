/*
 * Sends one GET request through the shared Volley queue as soon as it is constructed, and reports
 * the response body or error text to a caller-supplied listener with the caller's serviceCode, so
 * one listener can tell requests apart. The target URL travels in the map under the key "url" and
 * is taken out before the request is built. An optional loader dialog is shown before queuing and
 * dismissed after either callback. When no connection is reported, a toast is shown and nothing is
 * queued.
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

public class MyVolleyGetFragmentMethod {

    public Map<String, String> map;
    public int serviceCode;
    public VolleyCompleteListener mVolleyListener;
    public ShowLoader showLoader;
    public Context context;

    /**
     * All the work starts here: online, the listener is stored and the request queued at once;
     * offline, only the toast appears, mVolleyListener stays null and the loader is never shown.
     */
    public MyVolleyGetFragmentMethod(Context context,VolleyCompleteListener mVolleyListener ,HashMap<String, String> map, int serviceCode, boolean hasDialog) {

        this.map = map;
        this.serviceCode = serviceCode;
        this.context = context;
        if (hasDialog)
            showLoader = new ShowLoader(context);
        if (isNetworkAvailable(context)) {
            this.mVolleyListener = mVolleyListener;
            myBackgroundGetClass(context, mVolleyListener, serviceCode, map, hasDialog);
        } else {
            showToast(context, "No Internet Connection");
        }
    }

    /**
     * Returns true at the first interface in CONNECTED state; a missing ConnectivityManager or a
     * null array counts as offline.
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

    private void myBackgroundGetClass(Context context, VolleyCompleteListener mVolleyListener, final int serviceCode, final Map<String, String> map, final boolean hasDialog) {
        // Removing "url" changes the caller's map too, so that map needs the URL put back before
        // it can drive another request.
        final String URL = map.get("url");
        map.remove("url");
        if (hasDialog)
            showLoader.showDialog();
        this.mVolleyListener = mVolleyListener;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyVolleyGetFragmentMethod.this.mVolleyListener.onTaskCompleted(response, serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyGetFragmentMethod.this.mVolleyListener.onTaskFailed(error.toString(), serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }) {

            // Volley reads these entries when it builds a request body, which a GET does not send,
            // so they are not added to the URL.
            @Override
            public Map<String, String> getParams() {
                return map;
            }
        };
        // A 10000 ms timeout, one retry and multiplier 1.0: the retry's timeout grows by 10000 ×
        // 1.0 to 20000 ms, so a failing request can take about 30 s before onTaskFailed runs.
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
