/*
 * Holds the app's shared static state: server connection settings, the current table and bill, and
 * display options. _process_globals resets all of this state. The helpers read and overwrite text
 * files in the internal directory and format numbers according to _format and _decimals. They also
 * send commands to the server as a two-element JSON array, written as one line on the socket held
 * by comunicazioneserver. _sendmessagetoserver first records the command on that module and then
 * writes it; with no connection it notifies Main and starts that activity instead.
 */
package it.lorveria.ristomanager;

import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class libs {
/**
 * Static instance through which _sendmessagetoserver reaches the comunicazioneserver and main
 * modules.
 */
private static libs mostCurrent = new libs();
public anywheresoftware.b4a.keywords.Common __c = null;
public static String _serverhost = "";
public static int _serverport = 0;
public static String _servername = "";
/**
 * Kept in milliseconds here; _saveconfig stores it in whole seconds.
 */
public static int _connecttimeoutms = 0;
public static String[] _recentmessages = null;
public static int _tableid = 0;
public static String _lastmessage = "";
public static int _laststatus = 0;
public static anywheresoftware.b4a.objects.collections.Map _tablecoperti = null;
public static anywheresoftware.b4a.objects.collections.Map _comandasent = null;
public static double _totalamount = 0;
public static boolean _isconnected = false;
public static boolean _isserverrunning = false;
public static boolean _isretrying = false;
public static boolean _isshowingdialog = false;
public static int _decimals = 0;
public static int _max_decimals = 0;
/**
 * Selects the style used by _formatnumber: 0 or 1, and any other value makes it return an empty
 * string.
 */
public static int _format = 0;
public static int _retrycount = 0;
public static boolean _showtotals = false;
public static boolean _showcoperti = false;
public static boolean _allowclosebill = false;
public static boolean _allowprintbill = false;
public static double _copertoprice = 0;
public static int _resendmode = 0;
public static String _tablename = "";
public static int _categoryid = 0;
public it.lorveria.ristomanager.main _main = null;
public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
public it.lorveria.ristomanager.singoloprodottomod _singoloprodottomod = null;
public it.lorveria.ristomanager.singolabevandamod _singolabevandamod = null;
public it.lorveria.ristomanager.comanda _comanda = null;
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
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_serverhost = "";
_serverport = 0;
_servername = "";
// Default of 5000 ms, which _saveconfig writes to the file as 5.
_connecttimeoutms = (int) (5000);
_recentmessages = new String[(int) (5)];
// Fills all five slots with empty strings so no slot is null.
Arrays.fill(_recentmessages,"");
_tableid = 0;
_lastmessage = "";
_laststatus = 0;
_tablecoperti = new anywheresoftware.b4a.objects.collections.Map();
_comandasent = new anywheresoftware.b4a.objects.collections.Map();
_totalamount = 0;
_isconnected = false;
_isserverrunning = false;
_isretrying = false;
_isshowingdialog = false;
_decimals = 0;
_max_decimals = 0;
_format = 0;
_retrycount = 0;
_showtotals = false;
_showcoperti = false;
_allowclosebill = false;
_allowprintbill = false;
_copertoprice = 0;
_resendmode = 0;
_tablename = "";
_categoryid = 0;
return "";
}
public static String  _readtextfile(BA _ba,String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
String _line = "";
String _content = "";
_line = "";
_content = "";
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_content = "";
// A missing file yields an empty string instead of an exception, so callers must treat "" as no
// content.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename)==anywheresoftware.b4a.keywords.Common.False) { 
return _content;
 };
_reader.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename).getObject()));
_line = _reader.ReadLine();
// Lines are joined with a carriage return
while (_line!= null) {
// Because the join depends on content being non-empty, leading blank lines disappear: lines "",
// "a", "b" give "a" CR "b".
if (_content.length()>0) { 
_content = _content+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+_line;}
else {
_content = _line;};
_line = _reader.ReadLine();
 }
;
_reader.Close();
return _content;
}
public static String  _sendmessagetoserver(BA _ba,String _command,String _args) throws Exception{
anywheresoftware.b4a.objects.collections.List _data = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
String _jsonstr = "";
// Clears the receive buffer and expected length and stores command and args before any write, so
// the reply is gathered fresh and can be matched to this command.
mostCurrent._comunicazioneserver._receivedmessage = "";
mostCurrent._comunicazioneserver._expectedlength = (int) (0);
mostCurrent._comunicazioneserver._command = _command;
mostCurrent._comunicazioneserver._commandargs = _args;
if (mostCurrent._comunicazioneserver._socket.getConnected()) { 
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_data = new anywheresoftware.b4a.objects.collections.List();
_data.Initialize();
_data.Add((Object)(_command));
_data.Add((Object)(_args));
_jsongen.Initialize2(_data);
// For command "controllodati" and args "5" this yields ["controllodati","5"].
_jsonstr = _jsongen.ToString();
_writetosocket(_ba,_jsonstr,mostCurrent._comunicazioneserver._socket);
 }else {
// Without a connection the Main activity is notified and brought to front
if ((_command).equals("controllodati")) { 
// CallSubDelayed runs the sub once Main is active, and StartActivity brings Main to the front so
// that happens.
anywheresoftware.b4a.keywords.Common.CallSubDelayed((_ba.processBA==null ? _ba : _ba.processBA),(Object)(mostCurrent._main.getObject()),"ServerNAttivo");
anywheresoftware.b4a.keywords.Common.StartActivity((_ba.processBA==null ? _ba : _ba.processBA),"Main");
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed((_ba.processBA==null ? _ba : _ba.processBA),(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity((_ba.processBA==null ? _ba : _ba.processBA),"Main");
 };
 };
return "";
}
/**
 * Builds the same [command, value] array as _sendmessagetoserver but sends nothing; the caller
 * gets text through ToString.
 */
public static anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator  _createjsonrequest(BA _ba,String _command,String _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _data = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
_data = new anywheresoftware.b4a.objects.collections.List();
_data.Initialize();
_data.Add((Object)(_command));
_data.Add((Object)(_value));
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize2(_data);
return _jg;
}
public static String  _writetextfile(BA _ba,String _filename,String _text) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Append is False, so each call replaces the whole file.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename,anywheresoftware.b4a.keywords.Common.False).getObject()));
_tw.Write(_text);
_tw.Close();
return "";
}
public static String  _getintensitylabel(BA _ba,String _valore) throws Exception{
int _tipo = 0;
// Parsing through double accepts "2.0"; non-numeric text throws NumberFormatException.
_tipo = (int)(Double.parseDouble(_valore));
// Values 0 to 3 pick a label; any other integer falls back to "Con".
return (_tipo==0)?"Con":(_tipo==1)?"Senza":(_tipo==2)?"Poco":(_tipo==3)?"Molto":"Con";
}
public static String  _formatnumber(BA _ba,String _number) throws Exception{
double _numero = 0;
// Commas are removed as thousands separators: "1,234.5" becomes 1234.5, while "12,5" becomes 125.
_numero = (double)(Double.parseDouble(_number.replace(",","")));
// NumberFormat2 takes minimum integer digits, maximum fraction digits, minimum fraction digits and
// grouping; with format 0, decimals 2 and max_decimals 2, 1234.5 gives "1,234.50".
return (_format==0)?((_decimals>0)?anywheresoftware.b4a.keywords.Common.NumberFormat2(_numero,(int) (1),_decimals,_max_decimals,anywheresoftware.b4a.keywords.Common.True):anywheresoftware.b4a.keywords.Common.NumberFormat2(_numero,(int) (1),(int) (1),_max_decimals,anywheresoftware.b4a.keywords.Common.True)):(_format==1)?((_decimals<=_max_decimals)?anywheresoftware.b4a.keywords.Common.NumberFormat2(_numero,(int) (1),_decimals,(int) (_decimals-1),anywheresoftware.b4a.keywords.Common.True):anywheresoftware.b4a.keywords.Common.NumberFormat2(_numero,(int) (1),_decimals,_max_decimals,anywheresoftware.b4a.keywords.Common.True)):"";
}
public static String  _saveconfig(BA _ba) throws Exception{
int _timeoutseconds = 0;
// The timeout is stored in seconds
_timeoutseconds = (int) (_connecttimeoutms/(double)1000);
// Four CRLF-separated lines in this order: host, port, name, timeout seconds.
_writetextfile(_ba,"config.txt",_serverhost+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(_serverport)+anywheresoftware.b4a.keywords.Common.CRLF+_servername+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(_timeoutseconds));
return "";
}
public static String  _escapesinglequotes(BA _ba,String _text) throws Exception{
// Each single quote becomes four backslash characters; empty text is returned unchanged.
return (_text.length()>0)?_text.replace("'","\\\\\\\\"):_text;
}
public static String  _unescapesinglequotes(BA _ba,String _text) throws Exception{
// Turns each run of four backslashes back into a single quote.
return (_text.length()>0)?_text.replace("\\\\\\\\","'"):_text;
}
public static String  _writetosocket(BA _ba,String _jsonbuffer,anywheresoftware.b4a.objects.SocketWrapper _socket) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
if (_socket.getConnected()) { 
// A disconnected socket or an empty buffer writes nothing and raises no error.
if (_jsonbuffer.length()>0) { 
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_writer.Initialize((java.io.OutputStream)(_socket.getOutputStream()));
_writer.WriteLine(_jsonbuffer);
// Flush pushes the line out now instead of leaving it in the writer's buffer.
_writer.Flush();
 };
 };
return "";
}
}
