// Replacement for the B4A runtime library (not available): the Notification object.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

/**
 * Wraps a Notification.Builder: Initialize2 must run first, then setIcon and SetInfoNew configure
 * it, and getObject builds a fresh ongoing Notification each call.
 */
public class NotificationWrapper {
    private Notification.Builder builder;

    /** importance: 0 min .. 4 high (NotificationManager.IMPORTANCE_*). */
    public void Initialize2(int importance) {
        Context c = BA.applicationContext;
        if (Build.VERSION.SDK_INT >= 26)
            builder = new Notification.Builder(c, channel(c, importance));
        else
            builder = new Notification.Builder(c);
        builder.setSmallIcon(c.getApplicationInfo().icon).setOngoing(true);
    }

    static String channel(Context c, int importance) {
        // One channel per importance, e.g. importance 4 gives channel_4, created only on first
        // use.
        String id = "channel_" + importance;
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(id) == null)
            nm.createNotificationChannel(new NotificationChannel(id, c.getApplicationInfo().loadLabel(c.getPackageManager()), importance));
        return id;
    }

    public boolean IsInitialized() {
        return builder != null;
    }

    /** The icon is a drawable resource name, e.g. "icon". */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        if (id == 0)
            throw new RuntimeException("Drawable not found: " + name);
        builder.setSmallIcon(id);
    }

    /** activity: the module (class or name) that a tap on the notification starts. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
        Class<?> cls = activity instanceof Class ? (Class<?>) activity
                : Class.forName(ba.context.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul));
        Intent i = new Intent(ba.context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public Notification getObject() {
        return builder.build();
    }
}
