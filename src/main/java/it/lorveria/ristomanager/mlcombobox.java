/*
 * Builds a dropdown from a label and a ListView: the label shows the first entry of _items, and a
 * click on it adds the ListView under the label on _parent. Two lists run side by side: _items
 * holds the display order that _settopitem rearranges, and _added keeps the order of addition,
 * used only to look up the position that is reported. _initialize has to run first, because it
 * calls innerInitialize and then Initialize on the label, the list view and both lists.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A combo shown as one label with the top item. A click on it opens the item list below it; choosing
 * an item closes the list and raises "<eventname>_ItemClick(position, text)" on the module, the position
 * in the order the items were added (the top item may have moved).
 */
public class mlcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance and filled only by the first one.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only once per instance; the class globals then replace every field with a
     * new empty object, which is why _initialize calls this before it assigns and initializes
     * them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.mlcombobox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", mlcombobox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _parent = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
/**
 * Texts in the order they were added; _settopitem never reorders it.
 */
public anywheresoftware.b4a.objects.collections.List _added = null;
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
_parent = new anywheresoftware.b4a.objects.ActivityWrapper();
_module = new Object();
_eventname = "";
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lv = new anywheresoftware.b4a.objects.ListViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_added = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * The list opens on _parent; _owner is not used.
 */
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,Object _mod,anywheresoftware.b4a.objects.ConcreteViewWrapper _owner,String _evname) throws Exception{
innerInitialize(_ba);
_parent = _act;
_module = _mod;
_eventname = _evname;
_items.Initialize();
_added.Initialize();
_lbl.Initialize(ba,"lbl");
_lbl.setColor(__c.Colors.White);
_lbl.setTextColor(__c.Colors.Black);
_lv.Initialize(ba,"lv");
_lv.setColor(__c.Colors.White);
return "";
}
public anywheresoftware.b4a.objects.LabelWrapper  _asview() throws Exception{
return _lbl;
}
public String  _addcomboitem(String _text,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap) throws Exception{
// Each text goes to the end of both lists, and the label shows whatever is first in _items: after
// [a,b,c] becomes [c,a,b], adding d still shows c. With duplicate texts, IndexOf in _lv_itemclick
// returns the first match.
_items.Add((Object)(_text));
_added.Add((Object)(_text));
_lbl.setText(BA.ObjectToCharSequence(_items.Get((int) (0))));
return "";
}
public String  _clearcomboitems() throws Exception{
// Both lists and the label are emptied; a list view that is already open keeps its old lines until
// it is closed and reopened.
_items.Initialize();
_added.Initialize();
_lbl.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Moves the item at the index to the top: [a,b,c] with 2 gives [c,a,b].
 */
public String  _settopitem(int _index) throws Exception{
// An index outside the list fails in Get before anything is moved.
Object _item = _items.Get(_index);
_items.RemoveAt(_index);
_items.InsertAt((int) (0),_item);
_lbl.setText(BA.ObjectToCharSequence(_item));
return "";
}
public String  _lbl_click() throws Exception{
// A second click closes the open list.
if (_lv.getParent() != null) { 
_lv.RemoveView();
return "";
 };
// The list view is refilled from _items on every open, so it follows the current top order.
_lv.Clear();
for (int _i = 0; _i < _items.getSize(); _i++) {
_lv.AddSingleLine(BA.ObjectToCharSequence(_items.Get(_i)));
}
// The list opens at the label's left edge, right under it, as wide as the label and 50 dip per
// item tall: 4 items give 200 dip, and no items give a height of 0.
_parent.AddView((android.view.View)(_lv.getObject()),_lbl.getLeft(),(int) (_lbl.getTop()+_lbl.getHeight()),_lbl.getWidth(),(int) (_items.getSize()*__c.DipToCurrent((int) (50))));
return "";
}
public String  _lv_itemclick(int _position,Object _value) throws Exception{
// The list closes before the callback; CallSubDelayed3 queues the module's sub, which gets the
// _added index of the text: choosing c from [a,b,c] reports 2 even after c was made the top item.
_lv.RemoveView();
__c.CallSubDelayed3(ba,_module,_eventname+"_ItemClick",(Object)(_added.IndexOf((Object)(BA.ObjectToString(_value)))),(Object)(BA.ObjectToString(_value)));
return "";
}
/**
 * Position and size act on the label only; the list view takes its geometry from the label each
 * time it opens.
 */
public int  _getleft() throws Exception{
return _lbl.getLeft();
}
public String  _setleft(int _left) throws Exception{
_lbl.setLeft(_left);
return "";
}
public int  _gettop() throws Exception{
return _lbl.getTop();
}
public String  _settop(int _top) throws Exception{
_lbl.setTop(_top);
return "";
}
public int  _getwidth() throws Exception{
return _lbl.getWidth();
}
public String  _setwidth(int _width) throws Exception{
_lbl.setWidth(_width);
return "";
}
public int  _getheight() throws Exception{
return _lbl.getHeight();
}
public String  _setheight(int _height) throws Exception{
_lbl.setHeight(_height);
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
