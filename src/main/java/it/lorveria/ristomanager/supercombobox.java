/*
 * Wraps an mlcombobox so it can be placed from a designer panel. It keeps a parallel List of item
 * strings and records the last clicked position. Call _initialize first, because it resets every
 * global before storing the event target. Then call _designercreateview, which builds the combo
 * box and lays it over the panel; only after that do _additem, _clear and the getters have a live
 * combo box to use. Item clicks are forwarded to the sub named by the event name plus "_ItemClick"
 * in the event module.
 */
package it.lorveria.ristomanager;

import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class supercombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only once per instance and caches the reflected sub table in the
     * static htSubs, so later instances reuse it. It then runs _class_globals either directly or
     * through the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.supercombobox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", supercombobox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _eventmodule = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public int _color = 0;
public it.lorveria.ristomanager.mlcombobox _combobox = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public int _selectedindex = 0;
public it.lorveria.ristomanager.supercombobox _supercombobox1 = null;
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
public String  _addcomboitem(String _s) throws Exception{
// A null bitmap is passed, so each entry is added as text with no image.
_combobox._addcomboitem(_s,(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) __c.Null));
return "";
}
public String  _cb_itemclick(int _position,String _text) throws Exception{
// The existence check lets a host that has no ItemClick handler ignore clicks without an error.
if (__c.SubExists(ba,_eventmodule,_eventname+"_ItemClick")) { 
__c.CallSubDelayed3(ba,_eventmodule,_eventname+"_ItemClick",(Object)(_position),(Object)(_text));};
// CallSubDelayed3 queues the handler call, so the handler runs after this sub returns and already
// sees the new _selectedindex.
_selectedindex = _position;
return "";
}
public String  _cb_itemlongclick(int _position,Object _value) throws Exception{
// A long click only shows a toast with its position. Nothing is forwarded and the selection does
// not change.
__c.ToastMessageShow(BA.ObjectToCharSequence("Long clicked = "+BA.NumberToString(_position)),__c.True);
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventmodule = new Object();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_color = (int) (0xfff0f8ff);
_combobox = new it.lorveria.ristomanager.mlcombobox();
_items = new anywheresoftware.b4a.objects.collections.List();
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_selectedindex = 0;
_supercombobox1 = new it.lorveria.ristomanager.supercombobox();
return "";
}
public String  _clear() throws Exception{
_combobox._clearcomboitems();
return "";
}
public String  _delay(long _ms) throws Exception{
// Caps the wait, so for example a request for 5000 ms waits only 1000 ms.
if (_ms>1000) { 
_ms = (long) (1000);};
// Busy-wait while still processing pending events
long _start = DateTime.getNow();
while (DateTime.getNow() <= _start + _ms) {
__c.DoEvents();
}
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_delay((long) (1));
_panel = _base;
// The combo box is added to the panel's parent, so the panel's left and top values are in the same
// coordinates as the combo box.
_activity.setObject((anywheresoftware.b4a.BALayout)(_panel.getParent()));
_items.Initialize();
// The "cb" event prefix routes the combo box's events to _cb_itemclick and _cb_itemlongclick.
_combobox._initialize(ba,_activity,this,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) __c.Null),"cb");
// The 40dip size is only a placeholder. The following lines copy the panel's exact bounds, so the
// combo box overlays the panel.
_activity.AddView((android.view.View)(_combobox._asview().getObject()),(int) (0),(int) (0),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_combobox._setleft(_panel.getLeft());
_combobox._settop(_panel.getTop());
_combobox._setwidth(_panel.getWidth());
_combobox._setheight(_panel.getHeight());
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return _panel;
}
/**
 * Returns the same value as _getcomboheight.
 */
public int  _getcomboextra() throws Exception{
return _combobox._getheight();
}
public String  _initialize(BA _ba,Object _eventmod,String _eventnam) throws Exception{
// Must run before the two assignments below, because it runs _class_globals, which would otherwise
// reset _eventname and _eventmodule.
innerInitialize(_ba);
_eventname = _eventnam;
_eventmodule = _eventmod;
return "";
}
public int  _getcomboleft() throws Exception{
return _combobox._getleft();
}
public int  _getcombotop() throws Exception{
return _combobox._gettop();
}
public String  _moveitemtotop(String _position) throws Exception{
// The position is parsed as a double and then truncated, so "2" and "2.0" both give 2.
_combobox._settopitem((int) (Double.parseDouble(_position)));
// Reorders the mirror list the same way as the combo box. For example, [a,b,c] with position "2"
// becomes [c,a,b]. An empty list is left alone.
if (_items.getSize()>0) { 
String _text = BA.ObjectToString(_items.Get((int) (Double.parseDouble(_position))));
_items.RemoveAt((int) (Double.parseDouble(_position)));
_items.InsertAt((int) (0),(Object)(_text));
 };
return "";
}
public String  _additem(String _item) throws Exception{
// Adding to _items before the combo box keeps both in the same order, so _getitem(index) matches
// click positions.
_items.Add((Object)(_item));
_addcomboitem(_item);
return "";
}
public String  _getitem(int _index) throws Exception{
return BA.ObjectToString(_items.Get(_index));
}
public int  _getselectedindex() throws Exception{
return _selectedindex;
}
public int  _getcomboheight() throws Exception{
return _combobox._getheight();
}
public int  _getcombowidth() throws Exception{
return _combobox._getwidth();
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
