// Replacement for the B4A runtime library (not available): EditText, raising <eventname>_enterpressed on the Enter/Done key.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/**
 * Raises _enterpressed only if the module defines that sub, once per editor action or key down.
 */
public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(Context context) {
        return new EditText(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (eventName.length() > 0 && ba.subExists(eventName + "_enterpressed"))
            getObject().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        ba.raiseEventFromUI(EditTextWrapper.this, eventName + "_enterpressed");
                    return false;
                }
            });
    }
}
