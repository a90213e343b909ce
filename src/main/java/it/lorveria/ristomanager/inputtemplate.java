/*
 * Shows a full-screen dimmed panel over a parent activity, with a message label, a text field and
 * an icon. `_initialize` must run first: it builds the BA runtime, stores the callback target and
 * event name, loads the layout and leaves the panel hidden. `_showpanel` and `_hidepanel` fade the
 * panel in or out over 400 ms. OK detaches the panel and queues the typed text to the target's
 * "legginota" sub. Close calls the target's close sub and then hides the panel.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class inputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table, filled by reflection when the first instance
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Builds the runtime only once per instance, so calling `_initialize` again reuses the
        // existing BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.inputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs `_class_globals`, which resets the view wrappers before `_initialize`
        // uses them.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", inputtemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblcomment = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnldialog = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _txtinput = null;
    public String _eventname = "";
    public Object _callbacktarget = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imgicon = null;
    public it.lorveria.ristomanager.main _main = null;
    public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
    public it.lorveria.ristomanager.singoloprodottomod _singoloprodottomod = null;
    public it.lorveria.ristomanager.singolabevandamod _singolabevandamod = null;
    public it.lorveria.ristomanager.comanda _comanda = null;
    public it.lorveria.ristomanager.libs _libs = null;
    public it.lorveria.ristomanager.categorie _categorie = null;
    public it.lorveria.ristomanager.singoloprodotto _singoloprodotto = null;
    public it.lorveria.ristomanager.singolabevanda _singolabevanda = null;
    public it.lorveria.ristomanager.mappa _mappa = null;
    public it.lorveria.ristomanager.pietanze _pietanze = null;
    public it.lorveria.ristomanager.modificavariante _modificavariante = null;
    public it.lorveria.ristomanager.scales _scales = null;
    public it.lorveria.ristomanager.statemanager _statemanager = null;
    public it.lorveria.ristomanager.httputils2service _httputils2service = null;
/**
 * The target is notified before the fade starts. The panel stays attached, so `_showpanel` can
 * bring it back.
 */
public String  _btnclose_click() throws Exception{
_notifyclosed();
_hidepanel();
return "";
}
public String  _btnok_click() throws Exception{
String _sz = "";
_sz = "";
_sz = _txtinput.getText();
// Unlike close, OK removes the panel from its parent and raises no close event.
_pnldialog.RemoveView();
// The call is queued rather than made at once. The text is the only argument and is an empty
// string if nothing was typed.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbacktarget,"legginota",(Object)(_sz));
return "";
}
public String  _setcomment(String _s) throws Exception{
_lblcomment.setText(BA.ObjectToCharSequence(_s));
return "";
}
public String  _class_globals() throws Exception{
_lblcomment = new anywheresoftware.b4a.objects.LabelWrapper();
_pnldialog = new anywheresoftware.b4a.objects.PanelWrapper();
_txtinput = new anywheresoftware.b4a.objects.EditTextWrapper();
_eventname = "";
// Placeholder only; `_initialize` replaces it with the real target.
_callbacktarget = new Object();
_imgicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
public String  _notifyclosed() throws Exception{
// Skips the call when no event name is set or the target lacks the sub. The existence check uses
// the name as stored, but the call uses it lowercased; for example, evtname "Nota" checks
// "Nota_Close" and calls "nota_close".
if (_eventname.equals("") == false && anywheresoftware.b4a.keywords.Common.SubExists(ba,_callbacktarget,_eventname)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callbacktarget,_eventname.toLowerCase());
 };
return "";
}
public String  _hidepanel() throws Exception{
_pnldialog.SetVisibleAnimated((int) (400),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,anywheresoftware.b4a.objects.ActivityWrapper _parent,String _text,String _evtname,String _myhint) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(ba,"");
_eventname = _evtname;
_callbacktarget = _target;
// Overwrites the value from the line above, so the stored name always ends in "_Close".
_eventname = _evtname+"_Close";
// The panel covers the whole parent, placed at 0,0 with 100% width and height.
_parent.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
// The label, input and icon wrappers used below refer to views only after this layout is loaded.
_p.LoadLayout("frminput_template",ba);
_p.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_txtinput.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"edittext.png").getObject());
// Sets the field's actual text, not a hint, so an untouched field returns this value on OK.
_txtinput.setText(BA.ObjectToCharSequence(_myhint));
// Alpha 121 of 255 gives a black overlay of about 47% opacity.
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (121),(int) (0),(int) (0),(int) (0)));
_imgicon.setBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconanota.png",(int) (50),(int) (50)).getObject());
_applylinespacing((anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lblcomment.getObject())),(float) (1.3));
// Replaces literal backslash-n sequences with CRLF, so "Riga1\nRiga2" shows as two lines.
_lblcomment.setText(BA.ObjectToCharSequence(_text.replace("\\n",anywheresoftware.b4a.keywords.Common.CRLF)));
_pnldialog = _p;
_txtinput.RequestFocus();
// `_pnldialog` is assigned only after setup, then kept invisible until `_showpanel` is called.
_pnldialog.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _applylinespacing(anywheresoftware.b4a.objects.ConcreteViewWrapper _objtextview,float _multipl) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _objtextview.getObject();
 // setLineSpacing via reflection; the same value is passed for both float arguments
_r.RunMethod3("setLineSpacing",BA.NumberToString(_multipl),"java.lang.float",BA.NumberToString(_multipl),"java.lang.float");
return "";
}
public String  _showpanel() throws Exception{
_pnldialog.SetVisibleAnimated((int) (400),anywheresoftware.b4a.keywords.Common.True);
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is kept in the shared holder, and no sub is reported as found by name here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
