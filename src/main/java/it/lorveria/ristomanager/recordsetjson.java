/*
 * Turns a JSON array of rows, where each row is itself an array, into a forward-only cursor.
 * _initialize parses the text into _rows and records the last index in _lastrow. _nextrow moves
 * _currentrow forward, and _getfield reads one column of the current row as decoded text. The
 * cursor starts at row 0, so callers read the first row before any _nextrow call.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class recordsetjson extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by the first instance and shared by all later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.recordsetjson");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs class_globals on every initialization, so re-initializing gives a fresh empty list
        // and sets both cursor fields back to 0.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", recordsetjson.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public int _currentrow = 0;
public int _lastrow = 0;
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
_rows = new anywheresoftware.b4a.objects.collections.List();
_currentrow = 0;
_lastrow = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _sjson) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
 // Only parse input that looks like a JSON array
if ((_sjson.length() > 0 && _sjson.substring((int) (0),(int) (1)).equals("[") && _sjson.substring((int) (_sjson.length()-1)).equals("]"))) { 
// If the text is not bracketed, _rows stays an empty list and _lastrow stays 0.
_jparser.Initialize(_sjson);
_rows = _jparser.NextArray();
// For example, three rows give 2. An empty "[]" gives -1, so _nextrow never moves.
_lastrow = (int) (_rows.getSize()-1);
 };
return "";
}
public String  _nextrow() throws Exception{
 // Advance the cursor, stopping at the last row
if (_currentrow<_lastrow) { 
// At the last row, repeated calls leave the cursor there and still return "", so the end is not
// signalled.
_currentrow = (int) (_currentrow+1);
 };
return "";
}
public String  _getfield(int _ifield) throws Exception{
anywheresoftware.b4a.objects.collections.List _tmplst = null;
_tmplst = new anywheresoftware.b4a.objects.collections.List();
// The row is cast to java.util.List, so every row must be a JSON array; _ifield is a zero-based
// column index.
_tmplst.setObject((java.util.List) (_rows.Get(_currentrow)));
 // Field values are URL-encoded; commas are stripped from the decoded text
return (new anywheresoftware.b4a.objects.StringUtils().DecodeUrl(BA.ObjectToString(_tmplst.Get(_ifield)),"UTF8").replace(",",""));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender, then reports SubNotFound for every name, so no sub is dispatched here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
