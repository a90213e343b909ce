// Replacement for the B4A runtime library (not available): ColorDrawable, a solid color with optional rounded corners.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {
    public void Initialize(int color, int cornerRadius) {
        if (cornerRadius == 0) {
            setObject(new android.graphics.drawable.ColorDrawable(color));
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        setObject(gd);
    }
}
