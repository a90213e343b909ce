// Replacement for the B4A runtime library (not available): Activity object: the activity's BALayout plus title and Finish.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject((BALayout) ba.vg);
        innerInitialize(ba, name.toLowerCase(BA.cul), true);
    }

    public void setTitle(CharSequence title) {
        ((Activity) getObject().getContext()).setTitle(title);
    }

    public void Finish() {
        ((Activity) getObject().getContext()).finish();
    }
}
