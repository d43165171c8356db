package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK (not served by Maven here): a plain stand-in for the SDK's
 * service base class. There is no push connection; it logs being started and allows no binding.
 */
public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("JCommonService", "started: " + intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
