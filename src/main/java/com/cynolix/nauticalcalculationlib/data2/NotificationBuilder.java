/*
 * Posts simple auto-cancelling notifications through one channel with id "default" on API 26 and
 * later, and does nothing on older versions. The constructor registers that channel, so create an
 * instance before showing builders; createNotificationBuilder returns null below API 26.
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class NotificationBuilder extends ContextWrapper
{

    private NotificationManager notificationManager;


    public NotificationBuilder(Context context, int ledColor)
    {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Must match the channel id in createNotificationBuilder; changing only one posts to a
            // channel never created.
            String channelID  = "default";
            String channelNAME = "NC Channel";
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(ledColor);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getNotificationManager()
    {
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public Notification.Builder createNotificationBuilder(String title, String text, int id)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return new Notification.Builder(getApplicationContext(), "default").setContentTitle(title)
                    .setContentText(text).setSmallIcon(id).setAutoCancel(true);
        }

        // Below API 26 callers get null and must not call build on it.
        return null;
    }

    public void showNotification(int notificationId, Notification.Builder builder)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Posting again with the same notificationId replaces the earlier notification.
            getNotificationManager().notify(notificationId, builder.build());
        }
    }
}
