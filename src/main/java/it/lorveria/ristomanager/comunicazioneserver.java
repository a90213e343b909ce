/*
 * An Android service that keeps one TCP socket to a server, reads length-prefixed text messages
 * from it and hands each complete message to a screen module, chosen by the current command. The
 * platform lifecycle methods set up a shared BA runtime and raise service_create, service_start
 * and service_destroy, which reach the _service_* methods below through the htSubs lookup.
 * _service_start goes foreground, schedules its own restart and connects the socket;
 * _socket1_connected attaches AsyncStreams with the "ricezionesocket" prefix, so reads arrive in
 * _ricezionesocket_newdata. That method buffers text until it reaches the announced length, then
 * _dispatchcommand routes it by _command, and for two commands by _targetmodule. All connection
 * and parsing state is static, and _command is read here but never assigned.
 */
package it.lorveria.ristomanager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class comunicazioneserver extends  android.app.Service{
	/**
	 * Wakes the service from a broadcast, nesting the received intent under the
	 * "b4a_internal_intent" extra so the start handling can recover it.
	 */
	public static class comunicazioneserver_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (comunicazioneserver) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, comunicazioneserver.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach _service and the module
     * references through it, so they need a live instance.
     */
    static comunicazioneserver mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return comunicazioneserver.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is built once per process, so the globals setup and the htSubs load below run
        // only on the first creation; later instances reuse them.
        if (processBA == null) {
		processBA = new BA(this, null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.comunicazioneserver");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
			// Runs main.initializeProcessGlobals by reflection; any failure becomes a
			// RuntimeException, so creation stops instead of going on with uninitialised globals.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Fills htSubs from this class's methods; handleStart finds "service_start" there.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.comunicazioneserver", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; onStartCommand raises it
        // later inside its deferred runnable, just before the start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (comunicazioneserver) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback goes through the same path, with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, the start is handled through it; otherwise a waiting
    	// runnable first raises service_create, then handles the start, then removes the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (comunicazioneserver) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate the service after killing it; the restart scheduled in
		// _service_start brings it back instead.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (comunicazioneserver) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped only when the handler declares a parameter; _service_start
    		// takes one, so this branch is the one used.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (comunicazioneserver) Destroy **");
		// The destroy event is raised before processBA.service and mostCurrent are cleared, so its
		// handler still runs with them set.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is refused; the service is only started.
		return null;
	}
public Common __c = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _socketstreams = null;
/**
 * Holds the payload of the message being assembled; an empty value means the next read must begin
 * with a new "<length>-" header.
 */
public static String _receivedmessage = "";
/**
 * Payload length announced in the header, counted in Java string characters rather than bytes.
 */
public static int _expectedlength = 0;
public static boolean _isrunning = false;
public static String _command = "";
public static String _commandargs = "";
public static String _pendingdata = "";
/**
 * Picks the receiving module for "controllomagazzino" and "execute"; both routers reset it to
 * empty after use.
 */
public static String _targetmodule = "";
public static anywheresoftware.b4a.objects.SocketWrapper _socket = null;
/**
 * Set true in _service_start just before connecting; a failed connect only reports
 * "MessaggioServer" while it is still false.
 */
public static boolean _started = false;
public static boolean _connectionlost = false;
public static String _currentactivity = "";
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * Module references reached through mostCurrent; their getObject() gives the target handed to
 * CallSubDelayed2.
 */
public main _main = null;
public singoloprodottomod _singoloprodottomod = null;
public singolabevandamod _singolabevandamod = null;
public comanda _comanda = null;
public libs _libs = null;
public categorie _categorie = null;
public singoloprodotto _singoloprodotto = null;
public singolabevanda _singolabevanda = null;
public mappa _mappa = null;
public pietanze _pietanze = null;
public modificavariante _modificavariante = null;
public scales _scales = null;
public statemanager _statemanager = null;
public httputils2service _httputils2service = null;
/**
 * Re-initialises and returns the single shared _notification each time, so every caller gets the
 * same object, targeting main.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _buildnotification(String _testo) throws Exception{
_notification.Initialize2(2);
_notification.setIcon("icon");
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence("ristomanager"),BA.ObjectToCharSequence(_testo),(Object)(mostCurrent._main.getObject()));
return _notification;
}
public static String  _dispatchcommand() throws Exception{
// switchObjectToInt gives the index of the matching name, or none of the cases for an unknown
// command, which then does nothing. Example: _command "visualizzacategorie" is index 4, so
// categorie's StampaCategorie is queued with the whole message as its argument.
switch (BA.switchObjectToInt(_command,"controllodati","infosoftware","visualizzatavoli","settotavolo","visualizzacategorie","visualizzaprodotto","visualizzavariantiprodotto","visualizzabevanda","visualizzavariantibevanda","controlloqntprod","controlloqntprodmod","visualizzaprodottomod","visualizzavariantiprodottomod","visualizzabevandamod","visualizzavariantibevandamod","visualizzapietanze","visualizzacomanda","controllomagazzino","ctrlinviacomanda","ctrlchiudiconto","ctrlstampaconto","disconnetti","execute")) {
case 0: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._main.getObject(),"Accedi",_receivedmessage);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._main.getObject(),"SettaInfo",_receivedmessage);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._mappa.getObject(),"StampaTavoli",_receivedmessage);
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._mappa.getObject(),"ControlloTavolo",_receivedmessage);
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._categorie.getObject(),"StampaCategorie",_receivedmessage);
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodotto.getObject(),"StampaVarianti",_receivedmessage);
 break; }
case 6: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodotto.getObject(),"StampaVariantiProdotto",_receivedmessage);
 break; }
case 7: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevanda.getObject(),"StampaVarianti",_receivedmessage);
 break; }
case 8: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevanda.getObject(),"StampaVariantiProdotto",_receivedmessage);
 break; }
case 9: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevanda.getObject(),"InserimentoBevanda",_receivedmessage);
 break; }
case 10: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevandamod.getObject(),"InserimentoBevanda",_receivedmessage);
 break; }
case 11: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodottomod.getObject(),"StampaVarianti",_receivedmessage);
 break; }
case 12: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodottomod.getObject(),"StampaVariantiProdotto",_receivedmessage);
 break; }
case 13: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevandamod.getObject(),"StampaVarianti",_receivedmessage);
 break; }
case 14: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevandamod.getObject(),"StampaVariantiProdotto",_receivedmessage);
 break; }
case 15: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._pietanze.getObject(),"StampaPietanze",_receivedmessage);
 break; }
case 16: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"StampaComanda",_receivedmessage);
 break; }
// "controllomagazzino" is routed by _targetmodule instead of by command name.
case 17: {
_dispatchtargetmodule();
 break; }
case 18: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"ControlloInvioComanda",_receivedmessage);
 break; }
case 19: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"ControlloChiudiConto",_receivedmessage);
 break; }
case 20: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"ControlloStampaConto",_receivedmessage);
 break; }
case 21: {
// Forgets the screen in front before the socket closes.
if (_currentactivity.length()>0) { 
_currentactivity = "";};
// "disconnetti" closes the socket, then brings main to the front.
_socket.Close();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 break; }
// "execute" is routed by _targetmodule to the MostraComanda/Svuota handlers.
case 22: {
_dispatchcomandatargetmodule();
 break; }
}
;
return "";
}
public static String  _dispatchcomandatargetmodule() throws Exception{
// The same _targetmodule value means a different handler here than in _dispatchtargetmodule:
// "comanda" queues Svuota for "execute" but ClickPietanze for "controllomagazzino".
switch (BA.switchObjectToInt(_targetmodule,"comanda","singoloprodotto","singoloprodottomod","singolabevanda","singolabevandamod","modificavariante")) {
case 0: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"Svuota",_receivedmessage);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodotto.getObject(),"MostraComanda",_receivedmessage);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodottomod.getObject(),"MostraComanda",_receivedmessage);
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevanda.getObject(),"MostraComanda",_receivedmessage);
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevandamod.getObject(),"MostraComanda",_receivedmessage);
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._modificavariante.getObject(),"MostraComanda",_receivedmessage);
 break; }
}
;
// _targetmodule is cleared after every dispatch, even when it matched nothing, so a target is used
// for one message only.
_targetmodule = "";
return "";
}
public static String  _dispatchtargetmodule() throws Exception{
// Handles "controllomagazzino"; as in the other router, the target is cleared afterwards, so it
// applies to one message only.
switch (BA.switchObjectToInt(_targetmodule,"categorie","comanda","singoloprodotto","singoloprodottomod","singolabevanda","singolabevandamod")) {
case 0: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._categorie.getObject(),"EntraNeiProdotti",_receivedmessage);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._comanda.getObject(),"ClickPietanze",_receivedmessage);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodotto.getObject(),"InserimentoProdotto",_receivedmessage);
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singoloprodottomod.getObject(),"ModificaProdotto",_receivedmessage);
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevanda.getObject(),"ClickQnt",_receivedmessage);
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._singolabevandamod.getObject(),"ClickQnt",_receivedmessage);
 break; }
}
;
_targetmodule = "";
return "";
}
/**
 * Returns every static field to its default and creates fresh socket, stream, notification and
 * wake-state objects.
 */
public static String  _process_globals() throws Exception{
_socketstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_receivedmessage = "";
_expectedlength = 0;
_isrunning = false;
_command = "";
_commandargs = "";
_pendingdata = "";
_targetmodule = "";
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_started = false;
_connectionlost = false;
_currentactivity = "";
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
/**
 * On a stream error: closes the socket, leaves the foreground only if a notification was ever
 * initialised, resets main's _mappastarted flag and reopens main.
 */
public static String  _ricezionesocket_error() throws Exception{
_socket.Close();
if (_notification.IsInitialized()) { 
mostCurrent._service.StopForeground((int) (1));};
mostCurrent._main._mappastarted /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
/**
 * Reads are decoded as UTF-8 and joined until the payload length equals the header value. Example:
 * "12-hello" sets _expectedlength to 12 and buffers "hello" (5); a later " world!" makes 12
 * characters and triggers dispatch.
 */
public static String  _ricezionesocket_newdata(byte[] _buffer) throws Exception{
String _incomingdata = "";
int _separatore = 0;
_incomingdata = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
// A new message starts with "<length>-"; the payload may span several reads.
if (_receivedmessage.length()==0) { 
_separatore = _incomingdata.indexOf("-");
// A first read with no '-' is dropped entirely and nothing is buffered.
if (_separatore<0) { 
return "";};
double _lunghezza = 0;
try {
// Double.parseDouble accepts forms such as "1e3", which yields 1000; a non-numeric header drops
// the read.
_lunghezza = Double.parseDouble(_incomingdata.substring((int) (0),_separatore));
} catch (NumberFormatException e) {
return "";
}
// The range check rejects negative values, NaN (every comparison with it is false) and anything
// beyond int range, so the cast below cannot overflow.
if (!(_lunghezza>=0 && _lunghezza<=Integer.MAX_VALUE)) { 
return "";};
_expectedlength = (int) (_lunghezza);
_receivedmessage = _incomingdata.substring((int) (_separatore+1),_incomingdata.length());
 }else {
_receivedmessage = _receivedmessage+_incomingdata;
 };
// More data than announced discards the whole message and resets both fields, so the next read
// must start with a fresh header.
if (_receivedmessage.length()>_expectedlength) { 
_receivedmessage = "";
_expectedlength = 0;
return "";};
if (_receivedmessage.length()==_expectedlength) { 
_dispatchcommand();
 };
return "";
}
public static String  _ricezionesocket_terminated() throws Exception{
_socket.Close();
if (_notification.IsInitialized()) { 
mostCurrent._service.StopForeground((int) (1));};
mostCurrent._main._mappastarted /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
public static String  _service_create() throws Exception{
// A partial wake lock is held from service_create until service_destroy, so the CPU stays awake
// while the socket is in use.
_wakestate.PartialLock(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
_wakestate.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Foreground id 1 matches the StopForeground(1) calls in the error and terminated handlers.
mostCurrent._service.StartForeground((int) (1),(Notification)(_buildnotification("in esecuzione").getObject()));
// Schedules the service to start again 30 minutes from now; the True argument allows that start
// even while the device sleeps.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+30*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute,anywheresoftware.b4a.keywords.Common.True);
_started = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.Not(_socket.IsInitialized())) { 
// The socket is initialised only once, with prefix "socket1", which routes the connect result to
// _socket1_connected.
_socket.Initialize("socket1");};
if (anywheresoftware.b4a.keywords.Common.Not(_socket.getConnected())) { 
// Connects only when not already connected, using the host, port and timeout held in libs.
_socket.Connect(processBA,mostCurrent._libs._serverhost /*String*/ ,mostCurrent._libs._serverport /*int*/ ,mostCurrent._libs._connecttimeoutms /*int*/ );};
return "";
}
/**
 * The result depends on _command. On success with "controllodati", the streams are attached to the
 * socket and the command with its arguments is sent; with "controllochiusura", "disconnetti" is
 * sent with empty arguments. On failure, "controllodati" closes the socket and tells main
 * "ServerNAttivo"; any other command closes it and tells main "MessaggioServer" only while
 * _started is false.
 */
public static String  _socket1_connected(boolean _connected) throws Exception{
if (_connected) { 
if (_command.equals("controllodati")) { 
// Attaching the streams with prefix "ricezionesocket" is what routes incoming data, errors and
// termination to the handlers above.
_socketstreams.Initialize(processBA,(java.io.InputStream)(_socket.getInputStream()),(java.io.OutputStream)(_socket.getOutputStream()),"ricezionesocket");
mostCurrent._libs._sendmessagetoserver(processBA,_command,_commandargs);
 };
if (_command.equals("controllochiusura")) { 
mostCurrent._libs._sendmessagetoserver(processBA,"disconnetti","");
 };
 }else if (_command.equals("controllodati")) { 
_socket.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"ServerNAttivo");
 }else if (anywheresoftware.b4a.keywords.Common.Not(_started)) { 
_socket.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
 };
return "";
}
}
