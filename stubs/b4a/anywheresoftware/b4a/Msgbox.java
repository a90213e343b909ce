// Replacement for the B4A runtime library (not available): the message boxes, modal ones included.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> visible = new ArrayList<Dialog>();
    private static Method next;
    private static Field messages;

    /** Dismisses the dialogs that are showing (the activity is pausing); modal waits then return CANCEL. */
    public static void dismiss(boolean includeModal) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(visible))
            d.dismiss();
        visible.clear();
    }

    /** The activity that shows the dialogs of ba's module. */
    public static Activity activityOf(BA ba) {
        BA a = ba.activity != null ? ba : ba.getActivityBA();
        if (a == null || a.activity == null)
            throw new RuntimeException("No activity is running to show the dialog.");
        return a.activity;
    }

    public static void show(Dialog d) {
        show(d, null);
    }

    /** result (when not null) gets CANCEL when the dialog goes away without a button. */
    private static void show(Dialog d, final int[] result) {
        visible.add(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                visible.remove(dialog);
                if (result != null && result[0] == Integer.MIN_VALUE)
                    result[0] = DialogInterface.BUTTON_NEUTRAL;
            }
        });
        d.show();
    }

    /**
     * Modal: adds the buttons whose text is not empty and the icon, shows the dialog and runs the main looper's
     * messages until a button is pressed or the dialog goes away. Returns DialogResponse POSITIVE (-1), CANCEL (-3)
     * or NEGATIVE (-2).
     */
    public static int showModal(AlertDialog.Builder b, String positive, String cancel, String negative, Bitmap icon) {
        final int[] result = {Integer.MIN_VALUE};
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
            }
        };
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        if (icon != null)
            b.setIcon(new BitmapDrawable(b.getContext().getResources(), icon));
        show(b.create(), result);
        try {
            MessageQueue q = Looper.myQueue();
            while (result[0] == Integer.MIN_VALUE) {
                Message m = (Message) nextMethod().invoke(q);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result[0] == Integer.MIN_VALUE ? DialogInterface.BUTTON_NEUTRAL : result[0];
    }

    /** Runs the main looper's messages that are already due; never waits. */
    public static void runDueMessages() {
        try {
            MessageQueue q = Looper.myQueue();
            if (messages == null) {
                messages = MessageQueue.class.getDeclaredField("mMessages");
                messages.setAccessible(true);
            }
            for (int i = 0; i < 1000; i++) {
                synchronized (q) {
                    Message head = (Message) messages.get(q);
                    if (head == null || head.getTarget() == null || head.getWhen() > SystemClock.uptimeMillis())
                        return;
                }
                Message m = (Message) nextMethod().invoke(q);
                if (m == null)
                    return;
                m.getTarget().dispatchMessage(m);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Method nextMethod() throws NoSuchMethodException {
        if (next == null) {
            next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
        }
        return next;
    }
}
