// Replacement for the B4A runtime library (not available): the LoadLayout machinery (Android layout XML -> BALayout,
// views bound to the module's fields, custom views, designer scripts) and the designer scripts' helpers.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scaleRate = 0.3;
    private static int layoutWidth, layoutHeight;
    private static BA currentBA;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    /**
     * Inflates res/layout/<name>.xml (an AbsoluteLayout), moves its views into parent at their x/y/width/height,
     * binds each view with id N to the field _N of the module (events named N), creates the custom views
     * (android:tag = class name) and runs designerscripts.LS_<name>.
     */
    public static void loadLayout(String name, BA ba, ViewGroup parent, int width, int height) throws Exception {
        name = name.toLowerCase(BA.cul);
        Context ctx = ba.context;
        // Layouts here are Android XML resources looked up by their lowercased name, whereas B4A
        // loads its own .bal layout files from the assets.
        int id = ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ctx).inflate(id, null, false);
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        ArrayList<Object[]> customViews = new ArrayList<Object[]>();
        move(root, parent, ba, target, views, customViews);
        try {
            for (Object[] cv : customViews)
                createCustomView(ba, target, (String) cv[0], (Field) cv[1], (PanelWrapper) cv[2]);
            runScript(name, ba, views, width, height);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static void move(ViewGroup from, ViewGroup to, BA ba, Object target,
            LinkedHashMap<String, ViewWrapperAndAnchor> views, ArrayList<Object[]> customViews) throws Exception {
        while (from.getChildCount() > 0) {
            View v = from.getChildAt(0);
            from.removeViewAt(0);
            ViewGroup.LayoutParams p = v.getLayoutParams();
            int x = p instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) p).x : 0;
            int y = p instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) p).y : 0;
            View placed = v;
            if (v instanceof AbsoluteLayout) {
                placed = new BALayout(v.getContext());
                placed.setId(v.getId());
                placed.setTag(v.getTag());
                placed.setBackground(v.getBackground());
                placed.setVisibility(v.getVisibility());
            }
            to.addView(placed, new BALayout.LayoutParams(x, y, p.width, p.height));
            bind(placed, ba, target, views, customViews);
            if (v instanceof AbsoluteLayout)
                move((ViewGroup) v, (ViewGroup) placed, ba, target, views, customViews);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View v, BA ba, Object target, LinkedHashMap<String, ViewWrapperAndAnchor> views,
            ArrayList<Object[]> customViews) throws Exception {
        if (v.getId() == View.NO_ID)
            return;
        String n = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
        Field f = findField(target, "_" + n);
        ViewWrapper w;
        if (f != null && ViewWrapper.class.isAssignableFrom(f.getType()))
            w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
        else if (v instanceof EditText)
            w = new EditTextWrapper();
        else if (v instanceof Button)
            w = new ButtonWrapper();
        else if (v instanceof TextView)
            w = new LabelWrapper();
        else if (v instanceof ListView)
            w = new ListViewWrapper();
        else if (v instanceof ImageView)
            w = new ImageViewWrapper();
        else if (v instanceof BALayout)
            w = new PanelWrapper();
        else
            w = new ConcreteViewWrapper();
        w.setObject(v);
        views.put(n, new ViewWrapperAndAnchor(w));
        if (v.getTag() instanceof String && w instanceof PanelWrapper && (f == null || !AbsObjectWrapper.class.isAssignableFrom(f.getType()))) {
            customViews.add(new Object[] {n, f, w});
            return;
        }
        // The event name here is the view's resource id name, whereas in B4A it is the event name
        // set for each view in the designer.
        w.innerInitialize(ba, n, true);
        if (f != null && f.getType().isInstance(w))
            f.set(target, w);
    }

    private static Field findField(Object target, String name) {
        if (target == null)
            return null;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equalsIgnoreCase(name)) {
                    f.setAccessible(true);
                    return f;
                }
        return null;
    }

    /** Creates the class named by the field's type (or the tag), then _initialize(ba, module, name) and _designercreateview. */
    private static void createCustomView(BA ba, Object target, String n, Field f, PanelWrapper base) throws Exception {
        Class<?> cls = f != null ? f.getType() : Class.forName(pkg(ba) + "." + base.getObject().getTag());
        Object cv = cls.getDeclaredConstructor().newInstance();
        if (f != null)
            f.set(target, cv);
        Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.activity.getClass();
        cls.getMethod("_initialize", BA.class, Object.class, String.class).invoke(cv, ba, module, n);
        LabelWrapper label = new LabelWrapper();
        // Here the label has empty text and the props map is empty, whereas B4A fills both with
        // the values set for the custom view in the designer.
        label.Initialize(ba, "");
        Map props = new Map();
        props.Initialize();
        cls.getMethod("_designercreateview", PanelWrapper.class, LabelWrapper.class, Map.class).invoke(cv, base, label, props);
    }

    /** Runs LS_general, then the variant method (LS_<w>x<h>_<scale>) when the script class has one. */
    private static void runScript(String name, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height) throws Exception {
        Class<?> ls;
        try {
            ls = Class.forName(pkg(ba) + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        currentBA = ba;
        layoutWidth = width;
        layoutHeight = height;
        float scale = BALayout.getDeviceScale();
        ls.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width, height, scale);
        // Every variant method runs here, one after another, whereas B4A runs only the script of
        // the variant chosen for the layout.
        for (Method m : ls.getMethods())
            if (m.getName().startsWith("LS_") && !m.getName().equals("LS_general"))
                m.invoke(null, views, width, height, scale);
    }

    /** The package of the module's classes. */
    private static String pkg(BA ba) {
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        return target != null ? target.getClass().getPackage().getName() : ba.context.getPackageName();
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Approximate screen diagonal in inches. */
    public static double getScreenSize() {
        return Common.GetDeviceLayoutValues(currentBA).getApproximateScreenSize();
    }

    /** Scales position, size and text size by 1 + rate * ((width + height) / (750 dip) - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double factor = 1 + scaleRate * ((layoutWidth + layoutHeight) / (750.0 * BALayout.getDeviceScale()) - 1);
        for (ViewWrapperAndAnchor a : views.values()) {
            ViewWrapper<?> v = a.vw;
            v.setLeft((int) (v.getLeft() * factor));
            v.setTop((int) (v.getTop() * factor));
            ViewGroup.LayoutParams p = v.getObject().getLayoutParams();
            if (p.width >= 0)
                v.setWidth((int) (p.width * factor));
            if (p.height >= 0)
                v.setHeight((int) (p.height * factor));
            if (v.getObject() instanceof TextView) {
                TextView t = (TextView) v.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * factor));
            }
        }
    }
}
