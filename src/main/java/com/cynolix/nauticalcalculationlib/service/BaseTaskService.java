/*
 * Keeps a running count of tasks and stops the service when the count reaches zero. Subclasses
 * call taskStarted when they begin a piece of work and taskFinished when it ends, so each start
 * needs exactly one finish. It also shows notifications in two slots. Id 0 holds the ongoing
 * progress notification, which cancelNotification removes. Id 1 holds the one-shot result message,
 * so showing a result doesn't replace the progress entry and cancelling progress doesn't remove a
 * result.
 */
package com.cynolix.nauticalcalculationlib.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.NotificationBuilder;

/**
 * Base class for Services that upload files or handle downloads.
 * Does not do any work itself.
 */
public abstract class BaseTaskService extends Service {
    /**
     * Counts tasks that are running. Only changeNumberOfTasks changes it.
     */
    private int numberOfTasks = 0;

    /**
     * Synchronized, so starts and finishes from different threads don't lose updates. At zero or
     * below it calls stopSelf. For example, with two tasks started and one finished, the count is
     * 1 and the service keeps running.
     */
    private synchronized void changeNumberOfTasks(int delta) {
        Log.d(BaseTaskService.class.getSimpleName(), "changeNumberOfTasks:" + numberOfTasks + ":" + delta);

        // Update the number of running tasks
        numberOfTasks += delta;

        // If there are no tasks left, stop the service
        if (numberOfTasks <= 0) {
            Log.d(BaseTaskService.class.getSimpleName(), "stopping");
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notifications built with NotificationCompat go to channel "nc_channed", which must
        // exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("nc_channed", getString(StringRes.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Must come before the asynchronous work starts. Otherwise an early taskFinished would drop
     * the count to zero and stop the service.
     */
    public void taskStarted() {
        changeNumberOfTasks(1);
    }

    /**
     * Call exactly once for each taskStarted, on both the success path and the failure path.
     */
    public void taskFinished() {
        changeNumberOfTasks(-1);
    }

    /**
     * Cancel any notification currently shown.
     */
    protected void cancelNotification() {
        // Cancels only id 0, which is the slot that showProgressNotification uses.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(0);
        }
    }

    /**
     * Show a notification.
     */
    protected void showNotification(String text, Intent intent, boolean cancel) {
        // From API 26 on, the message goes through NotificationBuilder with the app name, the text
        // and the notify icon under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilder nb = new NotificationBuilder(this, ContextCompat.getColor(this, ColorRes.primary));
            nb.showNotification(1, nb.createNotificationBuilder(getString(StringRes.app_name), text, DrawableRes.ic_app_notify));
        } else {
            // Uses request code 0 with FLAG_UPDATE_CURRENT, so a pending intent that is already
            // there keeps its identity but gets the new extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0 /* Request code */,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "nc_channed");
            nb.setSmallIcon(DrawableRes.ic_app_notify);
            nb.setContentTitle(getString(StringRes.app_name));
            nb.setContentText(text);
            // Auto-cancel removes the result notification when the user taps it.
            nb.setAutoCancel(true);
            nb.setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Posts under id 1, which is separate from the progress slot, id 0.
                manager.notify(1, nb.build());
            }
        }
    }

    /**
     * Show a notification of progress
     */
    protected void showProgressNotification(String text, int percent) {
        // Uses the same channel id that onCreate registers. A notification sent to a channel that
        // doesn't exist is not shown from API 26 on.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "nc_channed");
        nb.setSmallIcon(DrawableRes.ic_app_notify);
        nb.setContentTitle(getString(StringRes.app_name));
        nb.setContentText(text);
        // A determinate bar out of 100, so percent is expected to be in the range 0 to 100.
        nb.setProgress(100, percent, false);
        // Ongoing, so the user can't swipe it away while the download runs. cancelNotification
        // removes it.
        nb.setOngoing(true);
        nb.setAutoCancel(false);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Reuses id 0, so each update replaces the bar instead of stacking new notifications.
            manager.notify(0, nb.build());
        }
    }

}
