/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served): a Service whose jobs the host
 * starts and stops.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        // Gives no binder, unlike the library's service, which binds the dispatcher.
        return null;
    }
}
