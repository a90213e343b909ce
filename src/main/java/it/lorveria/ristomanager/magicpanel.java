/*
 * Shows a modal pop-up over a parent activity: a translucent black overlay covering the activity,
 * with a white panel of the requested size centred inside it. Clicking the overlay hides and
 * empties both panels. It then calls "<eventname>_Close" on the caller module, but only if that
 * sub exists. _initialize must run first, since it builds the panels and sets the callback used by
 * _hidepanels.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class magicpanel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance and reflects the sub table once, caching it in the
     * static htSubs shared by all instances. It then runs _class_globals, through reflection in
     * shell mode or as an event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.magicpanel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", it.lorveria.ristomanager.magicpanel.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _overlaypanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _minipanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _activepanel = null;
public Object _callbackmodule = null;
public String _callbackeventname = "";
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
public String  _class_globals() throws Exception{
_overlaypanel = new anywheresoftware.b4a.objects.PanelWrapper();
_minipanel = new anywheresoftware.b4a.objects.PanelWrapper();
_activepanel = new anywheresoftware.b4a.objects.PanelWrapper();
// Placeholder until _initialize stores the real caller module.
_callbackmodule = new Object();
_callbackeventname = "";
return "";
}
public String  _hidepanels() throws Exception{
_minipanel.setVisible(__c.False);
_overlaypanel.setVisible(__c.False);
// Emptying the overlay also detaches the mini panel from it; the overlay itself stays in the
// activity, hidden.
_minipanel.RemoveAllViews();
_overlaypanel.RemoveAllViews();
// Notifies the caller module if it defines the close event sub
if (!_callbackeventname.equals("")) { 
if (__c.SubExists(ba,_callbackmodule,_callbackeventname)) { 
// The existence check uses the name as built, while the call passes it lowercased.
__c.CallSubNew(ba,_callbackmodule,_callbackeventname.toLowerCase());
 };
 };
return "";
}
public String  _initialize(BA _ba,Object _m,anywheresoftware.b4a.objects.ActivityWrapper _parentactivity,int _width,int _height,String _eventname) throws Exception{
innerInitialize(_ba);
_callbackmodule = _m;
// An event name "Tavolo" gives the callback sub "Tavolo_Close".
_callbackeventname = _eventname+"_Close";
// This event prefix routes the overlay's Click to _sfondomagicpanel_click.
_overlaypanel.Initialize(ba,"sfondomagicpanel");
// Alpha 150 of 255 dims the activity behind while keeping it visible.
_overlaypanel.setColor(__c.Colors.ARGB(150,(int) (0),(int) (0),(int) (0)));
_minipanel.Initialize(ba,"magicpanelmini");
_minipanel.setColor(__c.Colors.White);
// Added at position 0,0 only for now; it is centred once the overlay has its size.
_overlaypanel.AddView((android.view.View)(_minipanel.getObject()),__c.PerXToCurrent((float) (0),ba),__c.PerYToCurrent((float) (0),ba),_width,_height);
_parentactivity.AddView((android.view.View)(_overlaypanel.getObject()),(int) (0),(int) (0),_parentactivity.getWidth(),_parentactivity.getHeight());
// Centers the mini panel inside the overlay
_minipanel.setLeft((int) (_overlaypanel.getLeft()+(_overlaypanel.getWidth()-_minipanel.getWidth())/(double)2));
_minipanel.setTop((int) (_overlaypanel.getTop()+(_overlaypanel.getHeight()-_minipanel.getHeight())/(double)2));
_activepanel = _minipanel;
return "";
}
public String  _sfondomagicpanel_click() throws Exception{
_hidepanels();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and returns the not-found marker, leaving event dispatch to the BA and its
// sub table.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
