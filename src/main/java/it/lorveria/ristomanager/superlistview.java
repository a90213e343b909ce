/*
 * Wraps a ListViewWrapper supplied by the caller and pairs it with a Map of stored objects keyed
 * by _currentkey. _initialize must come first, because it stores the list view and initializes the
 * map that _putitem and _getcurrentitem use. _addline only appends display text. _putitem stores
 * an object under the current key, and _getcurrentitem reads back the object under that same key.
 * _clear empties both the map and the visible rows.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class superlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context once and shares the reflected sub table through the static htSubs,
     * then runs _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.superlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", superlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview = null;
public int _currentkey = 0;
public anywheresoftware.b4a.objects.collections.Map _itemsmap = null;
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
public String  _addline(String _text) throws Exception{
_listview.AddSingleLine(BA.ObjectToCharSequence(_text));
return "";
}
public String  _class_globals() throws Exception{
_listview = new anywheresoftware.b4a.objects.ListViewWrapper();
_currentkey = 0;
_itemsmap = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public String  _clear() throws Exception{
// Re-initializing the map drops all stored entries, so it stays in step with the cleared list
// view.
_itemsmap.Initialize();
_listview.Clear();
return "";
}
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lw) throws Exception{
innerInitialize(_ba);
_listview = _lw;
// The map must be initialized here before any _putitem call, since _class_globals only creates it.
_itemsmap.Initialize();
return "";
}
public Object  _getcurrentitem() throws Exception{
// Returns the object stored under the current key.
return _itemsmap.Get((Object)(_currentkey));
}
public String  _putitem(anywheresoftware.b4a.objects.collections.List _item) throws Exception{
// Stores the list's underlying object, not its wrapper, and overwrites any earlier entry with the
// same key.
_itemsmap.Put((Object)(_currentkey),(Object)(_item.getObject()));
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
