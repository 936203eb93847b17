/*
 * Stand-in for the Baidu location SDK's background service (com.baidu.location.f), which the app
 * declares and stops on exit. The stand-in LocationClient asks Android's LocationManager directly,
 * so this service has no work of its own: it starts and stops, and binds to nothing.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
