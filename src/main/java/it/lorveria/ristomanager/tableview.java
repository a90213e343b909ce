/*
 * Builds a scrollable grid of labels on an activity. _initialize sizes the per-column arrays,
 * _addto places the header panel and a ScrollView under it, and _setheaders fills the header row.
 * _addrow appends one label per column at the next row position. _setcolumnwidths moves the header
 * and every row to new widths, and _cell_click finds the clicked label to report its column and
 * row. Calls must come in the order _initialize, _addto, then headers and rows, because _addto
 * fills the widths the others read.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A table: a header row and rows of label cells in a ScrollView on the given parent. A cell click
 * raises "<eventname>_CellClick(col, row)" on the module.
 */
public class tableview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by all instances. It is loaded from the class only when the first instance
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created once per instance. class_globals runs on every call, so calling
     * _initialize again resets the fields and starts with an empty row list.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.lorveria.ristomanager.tableview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", tableview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public int _numberofcolumns = 0;
public int _rowheight = 0;
public int[] _columnwidths = null;
public anywheresoftware.b4a.objects.PanelWrapper _header = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _headercells = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public android.graphics.drawable.Drawable[] _normalbackgrounds = null;
public android.graphics.drawable.Drawable[] _focusbackgrounds = null;
public android.graphics.drawable.Drawable[] _pressedbackgrounds = null;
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
 * Gives the fields their starting values. The width and drawable arrays stay null until
 * _initialize sizes them to the column count.
 */
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_numberofcolumns = 0;
_rowheight = 0;
_header = new anywheresoftware.b4a.objects.PanelWrapper();
_headercells = new anywheresoftware.b4a.objects.LabelWrapper[0];
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_rows = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * The three drawable arrays hold one drawable per column; the caller fills them before rows are added.
 */
public String  _initialize(BA _ba,Object _callbackmodule,String _evname,int _columns) throws Exception{
innerInitialize(_ba);
_module = _callbackmodule;
_eventname = _evname;
_numberofcolumns = _columns;
_columnwidths = new int[_columns];
_normalbackgrounds = new android.graphics.drawable.Drawable[_columns];
_focusbackgrounds = new android.graphics.drawable.Drawable[_columns];
_pressedbackgrounds = new android.graphics.drawable.Drawable[_columns];
// Rows and the header are 40 dip high, converted to pixels for the current screen.
_rowheight = __c.DipToCurrent((int) (40));
_rows.Initialize();
return "";
}
public String  _addto(anywheresoftware.b4a.objects.ActivityWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// The header takes one row at the top; the rows scroll below it. Columns start equally wide.
for (int _i = 0; _i < _numberofcolumns; _i++) {
// Each column gets width divided by the column count, cut to an int. For example, 300 over 4 gives
// 75 each, and 100 over 3 gives 33 each, leaving 1 pixel unused.
_columnwidths[_i] = (int) (_width/(double)_numberofcolumns);
}
_header.Initialize(ba,"");
_header.setColor(__c.Colors.LightGray);
_parent.AddView((android.view.View)(_header.getObject()),_left,_top,_width,_rowheight);
_sv.Initialize(ba,(int) (0));
// The ScrollView starts one row below the header and takes the rest of the height. For example,
// top 0, height 400 and a 40 px row give a ScrollView at 40 with height 360.
_parent.AddView((android.view.View)(_sv.getObject()),_left,(int) (_top+_rowheight),_width,(int) (_height-_rowheight));
return "";
}
public String  _setheaders(String[] _headers) throws Exception{
_header.RemoveAllViews();
// Header labels are replaced wholesale. Each is added at 0,0 with no width, and _setcolumnwidths
// then places them.
_headercells = new anywheresoftware.b4a.objects.LabelWrapper[_headers.length];
for (int _i = 0; _i < _headers.length; _i++) {
_headercells[_i] = new anywheresoftware.b4a.objects.LabelWrapper();
_headercells[_i].Initialize(ba,"");
_headercells[_i].setTextColor(__c.Colors.Black);
_headercells[_i].setText(BA.ObjectToCharSequence(_headers[_i]));
_header.AddView((android.view.View)(_headercells[_i].getObject()),(int) (0),(int) (0),(int) (0),_rowheight);
}
_setcolumnwidths(_columnwidths);
return "";
}
/**
 * Moves the header cells and every row's cells to the new column widths.
 */
public String  _setcolumnwidths(int[] _widths) throws Exception{
// The passed array is kept itself, not copied.
_columnwidths = _widths;
// Index -1 stands for the header row, and 0 onward for the rows. Lefts are running sums of the
// widths: {100, 50, 80} gives 0, 100 and 150.
for (int _r = -1; _r < _rows.getSize(); _r++) {
anywheresoftware.b4a.objects.LabelWrapper[] _cells = (_r<0) ? _headercells : (anywheresoftware.b4a.objects.LabelWrapper[]) _rows.Get(_r);
int _x = 0;
for (int _c = 0; _c < _cells.length; _c++) {
_cells[_c].setLeft(_x);
_cells[_c].setWidth(_columnwidths[_c]);
_x = (int) (_x+_columnwidths[_c]);
}
}
return "";
}
public String  _clearrows() throws Exception{
// Empties the panel, sets its height to 0 and starts a new row list, so the next added row is row
// 0 again.
_sv.getPanel().RemoveAllViews();
_sv.getPanel().setHeight((int) (0));
_rows.Initialize();
return "";
}
public String  _addrow(String[] _values) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper[] _cells = new anywheresoftware.b4a.objects.LabelWrapper[_numberofcolumns];
// The new row's index is the current count, and its top is index times row height. For example,
// the third row with 40 px rows starts at 80.
int _row = _rows.getSize();
int _x = 0;
for (int _c = 0; _c < _numberofcolumns; _c++) {
_cells[_c] = new anywheresoftware.b4a.objects.LabelWrapper();
_cells[_c].Initialize(ba,"cell");
_cells[_c].setTextColor(__c.Colors.Black);
_cells[_c].setText(BA.ObjectToCharSequence(_values[_c]));
// Each cell gets its own copies of the column's drawables: pressed, focused, then normal.
android.graphics.drawable.StateListDrawable _sld = new android.graphics.drawable.StateListDrawable();
// StateListDrawable uses the first state set that matches, and the empty set matches any state, so
// the normal drawable must be added last. A column with no drawables gets an empty list.
if (_pressedbackgrounds[_c] != null) _sld.addState(new int[] {android.R.attr.state_pressed},_pressedbackgrounds[_c].getConstantState().newDrawable());
if (_focusbackgrounds[_c] != null) _sld.addState(new int[] {android.R.attr.state_focused},_focusbackgrounds[_c].getConstantState().newDrawable());
if (_normalbackgrounds[_c] != null) _sld.addState(new int[] {},_normalbackgrounds[_c].getConstantState().newDrawable());
((android.view.View)(_cells[_c].getObject())).setBackground(_sld);
_sv.getPanel().AddView((android.view.View)(_cells[_c].getObject()),_x,(int) (_row*_rowheight),_columnwidths[_c],_rowheight);
_x = (int) (_x+_columnwidths[_c]);
}
_rows.Add((Object)(_cells));
// The panel grows to rows times row height so the ScrollView can reach every row.
_sv.getPanel().setHeight((int) ((_row+1)*_rowheight));
return "";
}
public String  _setcellvalue(int _col,int _row,String _text) throws Exception{
((anywheresoftware.b4a.objects.LabelWrapper[]) _rows.Get(_row))[_col].setText(BA.ObjectToCharSequence(_text));
return "";
}
public String  _cell_click() throws Exception{
// The sender is the clicked cell's wrapper; its place in the rows gives column and row.
Object _sender = BA.senderHolder.get();
// Searches every cell of every row. The first match raises "<eventname>_CellClick" after the
// current event, through CallSubDelayed3, with zero-based column and row.
for (int _r = 0; _r < _rows.getSize(); _r++) {
anywheresoftware.b4a.objects.LabelWrapper[] _cells = (anywheresoftware.b4a.objects.LabelWrapper[]) _rows.Get(_r);
for (int _c = 0; _c < _cells.length; _c++) {
if (_cells[_c] == _sender) { 
__c.CallSubDelayed3(ba,_module,_eventname+"_CellClick",(Object)(_c),(Object)(_r));
return "";
 };
}
}
return "";
}

/**
 * Stores the sender in BA.senderHolder so _cell_click can read the clicked label, and returns
 * SubNotFound rather than running a sub.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
