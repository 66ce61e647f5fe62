/*
 * Sends one POST request through the shared Volley queue when constructed, posting the map's
 * entries other than "url" as form parameters to the URL held under "url". The result goes to the
 * constructing context, cast to VolleyCompleteListener, with the caller's serviceCode, after which
 * the optional loader dialog is dismissed. With no connection the constructor returns without a
 * toast or a request.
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

public class MyVolleyPostMethod {

    public Map<String, String> map;
    public int serviceCode;
    public VolleyCompleteListener mVolleyListener;
    public ShowLoader showLoader;
    public Context context;

    public MyVolleyPostMethod(Context context, HashMap<String, String> map, int serviceCode, boolean hasDialog) {

        this.map = map;
        this.serviceCode = serviceCode;
        this.context = context;
        if (hasDialog)
            showLoader = new ShowLoader(context);

        if (isNetworkAvailable(context)) {
            // The context must implement VolleyCompleteListener or this cast throws
            // ClassCastException; the cast happens only when online.
            mVolleyListener = (VolleyCompleteListener) context;
            myBackgroundGetClass(context, serviceCode, map, hasDialog);
        }
    }

    /**
     * Returns true at the first CONNECTED interface; no service or a null array means offline.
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
        // Keeps "url" out of the posted fields; the caller's map is changed too.
        map.remove("url");
        if (hasDialog)
            showLoader.showDialog();
        mVolleyListener = (VolleyCompleteListener) context;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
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
                // Volley form-encodes these entries into the POST body; with none left, no body is
                // sent.
                return map;
            }
        };
        // Timeout 10000 ms, then one retry at 20000 ms (10000 grown by 10000 × 1.0).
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
