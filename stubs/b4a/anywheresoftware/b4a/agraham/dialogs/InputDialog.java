// Replacement for the B4A runtime library (not available): the Dialogs library (agraham), CustomDialog2 only.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    /** A modal dialog around a view of the caller. */
    public static class CustomDialog2 {
        private View view;
        private int width, height;

        public void AddView(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        /** Modal: returns DialogResponse POSITIVE (-1), CANCEL (-3) or NEGATIVE (-2). */
        public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Activity act = Msgbox.activityOf(ba);
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            FrameLayout frame = new FrameLayout(act);
            frame.addView(view, new FrameLayout.LayoutParams(width, height));
            return Msgbox.showModal(new AlertDialog.Builder(act).setTitle(title).setView(frame), positive, cancel, negative, icon);
        }
    }
}
