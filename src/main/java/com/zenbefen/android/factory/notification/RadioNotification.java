package com.zenbefen.android.factory.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenbefen.android.factory.service.AudioService;

/**
 * The status-bar entry that says audio is playing in the background (AudioService shows it while
 * a track plays). It is one fixed notification, so any instance can remove it, e.g. when the app
 * restarts.
 */
public class RadioNotification {
    /**
     * A fixed id, so each show() replaces the same entry instead of adding one, and remove() on
     * any instance cancels it.
     */
    private static final int NOTIFICATION_ID = 0x52414449;
    private static final String CHANNEL_ID = "radio";

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public RadioNotification(Context context) {
        // The application context is kept so this object can outlive the Activity that made it
        // without holding on to it.
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows or updates the entry. Tapping it brings the app to the front.
     *
     * @param playing picks the play or pause mark
     */
    @SuppressWarnings("deprecation")
    public void show(String title, String text, boolean playing) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; one is created only when absent, so the user's
            // later changes to it are kept. Low importance posts without sound.
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        "Audio", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // The entry is ongoing only while playing, so a paused one can be swiped away.
        builder.setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(playing)
                .setWhen(System.currentTimeMillis());
        // This is null when the package has no launcher activity; the entry then does nothing on
        // tap.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // FLAG_IMMUTABLE is required from Android 12 on; FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The control sends the service the command a page's pause/play button sends.
        Intent control = new Intent(mContext, AudioService.class).putExtra("state", playing ? "pause" : "playing");
        // With FLAG_UPDATE_CURRENT the newest "state" extra replaces the old one, so the button
        // always sends the opposite of the shown state.
        builder.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                playing ? "暂停" : "播放", PendingIntent.getService(mContext, 1, control,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void remove() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
