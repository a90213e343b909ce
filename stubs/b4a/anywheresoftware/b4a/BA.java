// Replacement for the B4A runtime library (not available): BA, the per-module context and event dispatcher.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.MathContext;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stands in for BA, the context of a process, an activity or a class instance. Subs are looked up
 * by lower-cased name in htSubs, which loadHtSubs fills from methods whose names start with an
 * underscore. An activity BA with no eventsTarget hands subExists and raiseEvent2 to its process
 * BA. Events raised while the shared state is paused are queued in pending, and
 * setActivityPaused(false) posts that queue to the main handler.
 */
public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** Calls waiting for a module whose process BA does not exist yet (key: module class name). */
    public static final HashMap<String, ArrayList<Runnable>> waitingForModule = new HashMap<String, ArrayList<Runnable>>();

    public final Context context;
    public final Activity activity;
    public final ViewGroup vg;
    public final BA processBA;
    public SharedProcessBA sharedProcessBA;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public Service service;

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent intent);
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused = true;
        public final ArrayList<Runnable> pending = new ArrayList<Runnable>();
        public final HashMap<Integer, IOnActivityResult> resultListeners = new HashMap<Integer, IOnActivityResult>();
    }

    /** Process BA (vg and processBA null) or activity BA (context is the Activity). */
    public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
        if (processBA == null) { // one Application per process (per test under Robolectric)
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
        }
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        if (processBA == null) {
            this.activity = null;
            sharedProcessBA = new SharedProcessBA();
            htSubs = new HashMap<String, Method>();
            ArrayList<Runnable> waiting = waitingForModule.remove(className);
            if (waiting != null)
                sharedProcessBA.pending.addAll(waiting);
        } else {
            this.activity = context instanceof Activity ? (Activity) context : null;
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** Class BA: subs are invoked on eventsTarget. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
    }

    public void loadHtSubs(Class<?> cls) {
        if (htSubs == null)
            htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            String n = m.getName();
            if (n.startsWith("_") && (eventsTarget != null) != Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                htSubs.put(n.substring(1).toLowerCase(cul), m);
            }
        }
    }

    private boolean delegates() {
        return processBA != null && eventsTarget == null;
    }

    public boolean subExists(String sub) {
        if (delegates())
            return processBA.subExists(sub);
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(final Object sender, boolean allowDuringPause, final String event, final boolean throwErrorIfMissingSub, final Object... params) {
        if (delegates())
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        if (!allowDuringPause && sharedProcessBA.isActivityPaused) {
            sharedProcessBA.pending.add(new Runnable() {
                public void run() {
                    raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
                }
            });
            return null;
        }
        String name = event.toLowerCase(cul);
        Object prevSender = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(name, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs == null ? null : htSubs.get(name);
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + name + " was not found.");
                return null;
            }
            return m.invoke(eventsTarget, convertArgs(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(prevSender);
        }
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] params) {
        if (params == null)
            params = new Object[0];
        if (types.length != params.length)
            throw new RuntimeException("Wrong number of arguments: " + params.length + " instead of " + types.length);
        Object[] out = params.clone();
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object p = out[i];
            if (t == String.class && p != null && !(p instanceof String))
                out[i] = ObjectToString(p);
            else if (t.isPrimitive() && t != boolean.class && t != char.class && (p instanceof Number || p instanceof String)) {
                double d = ObjectToNumber(p);
                out[i] = t == int.class ? (Object) (int) d : t == long.class ? (Object) (long) d : t == double.class ? (Object) d
                        : t == float.class ? (Object) (float) d : t == short.class ? (Object) (short) d : (Object) (byte) d;
            } else if (t == boolean.class && p instanceof String)
                out[i] = ObjectToBoolean(p);
        }
        return out;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (!paused) {
            for (Runnable r : sharedProcessBA.pending)
                handler.post(r);
            sharedProcessBA.pending.clear();
        }
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public BA getActivityBA() {
        if (processBA == null)
            return sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return eventsTarget == null ? this : processBA.getActivityBA();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult l = sharedProcessBA.resultListeners.remove(requestCode);
        if (l != null)
            l.ResultArrived(resultCode, data);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", String.valueOf(msg));
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number ? ((Number) test).doubleValue() == ((Number) v).doubleValue()
                    : test == null ? v == null : test.equals(v))
                return i;
        }
        return -1;
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    /** At most 15 significant digits, no trailing zeros: 5.0 -> "5", 0.1 + 0.2 -> "0.3". */
    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d))
            return Double.toString(d);
        return d == 0 ? "0" : new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        if (Float.isNaN(f) || Float.isInfinite(f))
            return Float.toString(f);
        return f == 0 ? "0" : new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o));
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }
}
