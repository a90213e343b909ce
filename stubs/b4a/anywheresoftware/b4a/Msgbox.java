// Replacement for the B4A runtime library (not available): the message boxes, modal ones included.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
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

    public static void show(Dialog d) {
        visible.add(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                visible.remove(dialog);
            }
        });
        d.show();
    }

    /** Shows the dialog and runs the main looper's messages until result[0] is set by a button or the dialog goes away. */
    public static int showModal(final Dialog d, final int[] result) {
        result[0] = Integer.MIN_VALUE;
        visible.add(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                visible.remove(dialog);
                if (result[0] == Integer.MIN_VALUE)
                    result[0] = DialogInterface.BUTTON_NEUTRAL;
            }
        });
        d.show();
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
