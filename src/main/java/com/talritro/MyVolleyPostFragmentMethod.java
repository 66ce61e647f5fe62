/*
 * Sends one POST request through the shared Volley queue as soon as it is constructed, with the
 * map's entries, minus "url", as form parameters. The URL itself is read from the "url" entry.
 * Results go to the listener passed in, together with the caller's serviceCode, after which the
 * optional loader dialog is dismissed. When no connection is reported, a toast is shown and
 * nothing is queued.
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

public class MyVolleyPostFragmentMethod {

    public Map<String, String> map;
    public int serviceCode;
    public VolleyCompleteListener mVolleyListener;
    public ShowLoader showLoader;
    public Context context;

    /**
     * Online, the listener is stored and the request queued here; offline, mVolleyListener stays
     * null and no dialog is shown.
     */
    public MyVolleyPostFragmentMethod(Context context, VolleyCompleteListener mVolleyListener ,HashMap<String, String> map, int serviceCode, boolean hasDialog) {

        this.map = map;
        this.serviceCode = serviceCode;
        this.context = context;
        if (hasDialog)
            showLoader = new ShowLoader(context);

        if (isNetworkAvailable(context)) {
            this.mVolleyListener = mVolleyListener;
            myBackgroundGetClass(context,mVolleyListener, serviceCode, map, hasDialog);
        } else {
            showToast(context, "No Internet Connection");
        }
    }

    /**
     * Returns true at the first interface in CONNECTED state; a missing service or null array
     * means offline.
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
        final String URL = map.get("url");
        // Taking "url" out keeps it from being posted as a form field; the caller's map is changed
        // as well.
        map.remove("url");
        if (hasDialog)
            showLoader.showDialog();
    this.mVolleyListener = mVolleyListener;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyVolleyPostFragmentMethod.this.mVolleyListener.onTaskCompleted(response, serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyPostFragmentMethod.this.mVolleyListener.onTaskFailed(error.toString(), serviceCode);
                if (hasDialog)
                    showLoader.dismissDialog();
            }
        }) {

            // For POST, Volley form-encodes these entries as UTF-8 into the body; an empty map
            // sends no body.
            @Override
            public Map<String, String> getParams() {
                return map;
            }
        };
        // 10000 ms for the first attempt, then one retry at 10000 + 10000 × 1.0 = 20000 ms, so
        // failure is reported after about 30 s.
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
