/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service with no
 * connection to any push server. Whoever delivers push messages (a test, a run) creates the service
 * and calls onMessageReceived with a RemoteMessage it built, and onNewToken with a new token.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
