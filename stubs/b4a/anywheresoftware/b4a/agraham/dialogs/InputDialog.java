// Replacement for the B4A runtime library (not available): the Dialogs library (agraham), CustomDialog2 only.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
            BA a = ba.activity != null ? ba : ba.getActivityBA();
            if (a == null || a.activity == null)
                throw new RuntimeException("No activity is running to show the dialog.");
            final int[] result = new int[1];
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result[0] = which;
                }
            };
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            FrameLayout frame = new FrameLayout(a.activity);
            frame.addView(view, new FrameLayout.LayoutParams(width, height));
            AlertDialog.Builder b = new AlertDialog.Builder(a.activity).setTitle(title).setView(frame);
            if (positive.length() > 0)
                b.setPositiveButton(positive, l);
            if (cancel.length() > 0)
                b.setNeutralButton(cancel, l);
            if (negative.length() > 0)
                b.setNegativeButton(negative, l);
            if (icon != null)
                b.setIcon(new BitmapDrawable(a.activity.getResources(), icon));
            return Msgbox.showModal(b.create(), result);
        }
    }
}
