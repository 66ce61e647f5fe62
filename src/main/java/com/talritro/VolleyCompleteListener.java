/*
 * Callbacks receiving the response body or the error's text, plus the request's serviceCode.
 */
package com.talritro;

public interface VolleyCompleteListener {

    void onTaskCompleted(String response, int serviceCode);

    void onTaskFailed(String error, int serviceCode);
}
