// Replacement for the B4A runtime library (not available): base wrapper of Android views (position, size, visibility, Click event).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    protected abstract T createView(Context context);

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Creates the view (unless it comes from a layout) and wires the events the module has subs for. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        if (!keepOldObject) {
            setObject(createView(ba.context));
            getObject().setId(++lastId);
        }
        // Only Click is wired here, whereas B4A's ViewWrapper also sets a long-click listener that
        // raises eventName_longclick when that sub exists.
        if (eventName.length() > 0 && !(getObject() instanceof AdapterView) && ba.subExists(eventName + "_click"))
            getObject().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEventFromUI(ViewWrapper.this, eventName + "_click");
                }
            });
    }

    private BALayout.LayoutParams lp() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (p instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) p;
        BALayout.LayoutParams n = p == null ? new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new BALayout.LayoutParams(getObject().getLeft(), getObject().getTop(), p.width, p.height);
        getObject().setLayoutParams(n);
        return n;
    }

    public int getLeft() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).left : getObject().getLeft();
    }

    public void setLeft(int left) {
        lp().left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).top : getObject().getTop();
    }

    public void setTop(int top) {
        lp().top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.width >= 0 ? p.width : getObject().getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        (p == null ? lp() : p).width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.height >= 0 ? p.height : getObject().getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        (p == null ? lp() : p).height = height;
        getObject().requestLayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Fades the view in or out over the given milliseconds. */
    public void SetVisibleAnimated(int duration, final boolean visible) {
        final View v = getObject();
        v.animate().cancel();
        if (visible) {
            if (v.getVisibility() != View.VISIBLE)
                v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).setDuration(duration);
        } else {
            v.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                public void run() {
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }
            });
        }
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackground(new android.graphics.drawable.ColorDrawable(color));
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup)
            ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    public Object getParent() {
        return getObject().getParent();
    }
}
