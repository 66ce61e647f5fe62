/*
 * Stand-in for Google Mobile Ads' InitializationStatus: handed to the initialization listener;
 * no caller reads it.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
