// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (not served): a plain Service whose
// callbacks the app overrides. As the SDK does, a "com.google.firebase.MESSAGING_EVENT" intent started at it
// carries a push message's data as its extras, handed to onMessageReceived on a background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
            // A new thread per message lets messages run at once, where the SDK handles them one
            // by one.
            new Thread(() -> {
                onMessageReceived(new RemoteMessage(data, null));
                stopSelf(startId);
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
