// Replacement for the B4A runtime library (not available): Common, the B4A keywords.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Static B4A keywords, backed by the stubbed Msgbox and BA. A module passed as a class or a name
 * (resolved in the app package) is reached through its static processBA field, read by reflection.
 * CallSubDelayed posts the call to a running target. Otherwise it queues the call in the target's
 * pending list, or in BA.waitingForModule when the module has no BA yet, and then starts the
 * activity or service. A new process BA picks up that waiting queue in its constructor.
 */
public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = new Colors();
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final B4AApplication Application = new B4AApplication();

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String NumberFormat2(double number, int minInt, int maxFractions, int minFractions, boolean grouping) {
        NumberFormat nf = NumberFormat.getInstance(BA.cul);
        nf.setMinimumIntegerDigits(minInt);
        nf.setMaximumFractionDigits(maxFractions);
        nf.setMinimumFractionDigits(minFractions);
        nf.setGroupingUsed(grouping);
        return nf.format(number);
    }

    // ----- screen -----
    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    private static int[] screen(BA ba) {
        if (ba.vg != null && ba.vg.getWidth() > 0)
            return new int[]{ba.vg.getWidth(), ba.vg.getHeight()};
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (screen(ba)[0] * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (screen(ba)[1] * percent / 100);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.Initialize(dir, fileName);
        return bw;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return bw;
    }

    // ----- dialogs -----
    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox.show(new AlertDialog.Builder(Msgbox.activityOf(ba)).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).create());
    }

    /** Modal: returns DialogResponse POSITIVE (-1), CANCEL (-3) or NEGATIVE (-2). */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                              Bitmap icon, BA ba) {
        return Msgbox.showModal(new AlertDialog.Builder(Msgbox.activityOf(ba)).setTitle(title).setMessage(message),
                positive, cancel, negative, icon);
    }

    public static void DoEvents() {
        Msgbox.runDueMessages();
    }

    // ----- modules -----
    private static Class<?> moduleClass(Object component) throws ClassNotFoundException {
        if (component instanceof Class)
            return (Class<?>) component;
        if (component instanceof String)
            return Class.forName(BA.applicationContext.getPackageName() + "." + ((String) component).toLowerCase(BA.cul));
        return component.getClass();
    }

    /** The BA that runs the component's subs: a class instance's BA, or a module's process BA (null when not created). */
    private static BA targetBA(Object component) throws Exception {
        if (component instanceof BA)
            return (BA) component;
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        Field f = moduleClass(component).getDeclaredField("processBA");
        f.setAccessible(true);
        return (BA) f.get(null);
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        BA a = ba.activity != null ? ba : ba.getActivityBA();
        Context c = a != null && a.activity != null ? a.activity : ba.context;
        Intent i = new Intent(ba.context, moduleClass(activity));
        if (!(c instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        Intent i = new Intent(ba.context, moduleClass(service));
        try {
            ba.context.startService(i);
        } catch (IllegalStateException e) { // not allowed from the background on SDK 26+
            ba.context.startForegroundService(i);
        }
    }

    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        Class<?> cls = moduleClass(service);
        Context c = ba.context;
        Intent i = new Intent(c, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
        PendingIntent pi = PendingIntent.getBroadcast(c, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    public static boolean SubExists(BA ba, Object component, String sub) throws Exception {
        BA t = targetBA(component);
        return t != null && t.subExists(sub);
    }

    /** CallSub: runs the sub now; a paused or not created activity does not run it. */
    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        BA t = targetBA(component);
        if (t == null || (t.eventsTarget == null && t.isActivityPaused()))
            return "";
        return t.raiseEvent2(null, true, sub, false);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) throws Exception {
        callSubDelayed(ba, component, sub);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) throws Exception {
        callSubDelayed(ba, component, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
        callSubDelayed(ba, component, sub, arg1, arg2);
    }

    /**
     * Calls the sub after the current event. A class instance or a running module gets it posted; a paused or
     * not created activity or service is started and gets the call once it has resumed.
     */
    private static void callSubDelayed(BA ba, final Object component, final String sub, final Object... args) throws Exception {
        final BA t = targetBA(component);
        if (t != null && (t.eventsTarget != null || !t.isActivityPaused())) {
            BA.handler.post(new Runnable() {
                public void run() {
                    t.raiseEvent2(null, false, sub, true, args);
                }
            });
            return;
        }
        final Class<?> cls = moduleClass(component);
        Runnable call = new Runnable() {
            public void run() {
                try {
                    targetBA(cls).raiseEvent2(null, false, sub, true, args);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        if (t != null)
            t.sharedProcessBA.pending.add(call);
        else {
            ArrayList<Runnable> w = BA.waitingForModule.get(cls.getName());
            if (w == null)
                BA.waitingForModule.put(cls.getName(), w = new ArrayList<Runnable>());
            w.add(call);
        }
        if (Service.class.isAssignableFrom(cls))
            StartService(ba, cls);
        else
            StartActivity(ba, cls);
    }
}
