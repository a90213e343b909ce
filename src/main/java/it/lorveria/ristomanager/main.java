/*
 * Runs the login screen and the start-up of every module's process-wide state. _activity_create
 * fills host, port and name from config.txt and sets the connect timeout. _cmdaccedi_click
 * validates and stores these in libs, saves them, and records "controllodati" as the pending
 * command, sending it over an open socket or starting the comunicazioneserver service. _accedi
 * resets the per-table session data on "200" and asks for software info. _settainfo copies the
 * settings row into libs and opens the table map. The lifecycle code keeps processBA, mostCurrent,
 * afterFirstLayout and isFirst shared and runs create before resume.
 */
package it.lorveria.ristomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Instance in front, kept static for the event subs; the posted runnables and onPause compare
	 * against it, and _cmdaccedi_click and the reply subs reach their views through it.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has handled the first layout pass, and reset by each onCreate so a
	 * new instance waits again.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guard for initializeProcessGlobals: set before the module calls, so the process-global setup
     * runs at most once per process even when several screens request it.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate of the process only; later instances of this screen reuse it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance creates the BA and loads its event subs. A later one instead finishes
		// a remembered paused instance that is not itself.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
		processBA.setActivityPaused(true);
		// Hooks run before the layout exists; activityBA is still unset at this point.
		processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Layout checks start 5 ms later only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A zero width means the layout has not been measured yet, so the check is posted
			// again 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			// afterFirstLayout is reached through mostCurrent, so an instance that lost the front
			// never continues.
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.main");
        
        // A weak reference, so the process BA does not pin the activity in memory.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode SHELL is raised only for the first instance, and CREATE every time, before
        // the activity wrapper is re-initialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // initializeProcessGlobals must precede activity_create, which reads libs fields such as
        // _connecttimeoutms.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may already have opened another screen, so resume is skipped when this
		// instance is no longer in front.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
		}
        }
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when activity_actionbarhomeclick
            // exists; errors are printed and menu building goes on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true replaces the whole menu building below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each item raises "<lowercased event name>_click" from the UI thread.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar home button; any other item falls through to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
     public static Class<?> getObject() {
		return main.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// Checked once per instance and cached, because key events are frequent.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// Back on API 18 or later is deferred to a handler message and reported as consumed
			// straight away.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the sub at once; a false result lets the key reach
				// super.onKeyDown.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// Null counts as consumed. For example, a sub returning false on Back finishes the
			// activity and still returns true.
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Only an explicit false from activity_keyup lets the default handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		// A paused instance that is no longer in front raises no pause event, so it cannot clear
		// the newer mostCurrent.
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only instances paused without finishing are remembered, so the next onCreate can finish
        // them.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on destroy so the next onCreate finds no previous instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // On the very first resume activityBA is null, so activity_resume comes from
        // afterFirstLayout rather than from this post.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// A stale message for an instance that is no longer in front is dropped.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // The result goes to the BA first, then the hook receives only the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // 0 is PackageManager.PERMISSION_GRANTED; each permission raises its own event, and
            // the arrays are read at the same index.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        try {
            // main goes first, then libs and comunicazioneserver, then the screen modules; any
            // failure is rethrown as a RuntimeException.
            main._process_globals();
            libs._process_globals();
            comunicazioneserver._process_globals();
            mappa._process_globals();
            categorie._process_globals();
            pietanze._process_globals();
            comanda._process_globals();
            singoloprodotto._process_globals();
            singolabevanda._process_globals();
            singoloprodottomod._process_globals();
            singolabevandamod._process_globals();
            modificavariante._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtporta = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtnome = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdaccedi = null;
/**
 * Static, so it survives recreating this screen; reset in _process_globals and set true once
 * settings have arrived and the map opens.
 */
public static boolean _mappastarted = false;

public static String  _process_globals() throws Exception {
    _mappastarted = false;
    return "";
}
public static String  _globals() throws Exception {
    mostCurrent._txtip = new anywheresoftware.b4a.objects.EditTextWrapper();
    mostCurrent._txtporta = new anywheresoftware.b4a.objects.EditTextWrapper();
    mostCurrent._txtnome = new anywheresoftware.b4a.objects.EditTextWrapper();
    mostCurrent._cmdaccedi = new anywheresoftware.b4a.objects.ButtonWrapper();
    return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception {
    // The frmlogin layout is loaded before the fields are filled below.
    mostCurrent._activity.LoadLayout("frmlogin", mostCurrent.activityBA);
    mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + Common.Application.getVersionName() + " - Accesso"));
    // config.txt: host, port, name, timeout seconds (joined by CR by readtextfile)
    String content = libs._readtextfile(mostCurrent.activityBA, "config.txt");
    if (content.length() > 0) {
        // The file content is split on carriage return, char 13, into its lines.
        String[] lines = content.split(BA.ObjectToString(Common.Chr(13)));
        mostCurrent._txtip.setText(BA.ObjectToCharSequence(lines[0]));
        mostCurrent._txtporta.setText(BA.ObjectToCharSequence(lines[1]));
        mostCurrent._txtnome.setText(BA.ObjectToCharSequence(lines[2]));
        // The timeout line is in seconds and may be fractional: "7.5" becomes 7500 ms.
        libs._connecttimeoutms = (int) (Double.parseDouble(lines[3]) * 1000);
    }
    return "";
}
public static String  _activity_resume() throws Exception {
    // Marks this screen as the current one for comunicazioneserver.
    comunicazioneserver._currentactivity = "main";
    return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception {
    // Every pause finishes this screen, so coming back recreates it and reloads config.txt.
    mostCurrent._activity.Finish();
    return "";
}
public static String  _cmdaccedi_click() throws Exception {
    // The port is checked with IsNumber first, so the parse below only sees numeric text.
    if (!Common.IsNumber(mostCurrent._txtporta.getText())) {
        Common.Msgbox(BA.ObjectToCharSequence("La porta del server deve essere un numero"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
        return "";
    }
    libs._serverhost = mostCurrent._txtip.getText().trim();
    // Parsed as a double and truncated: "8080" gives 8080.
    libs._serverport = (int) Double.parseDouble(mostCurrent._txtporta.getText());
    libs._servername = mostCurrent._txtnome.getText().trim();
    // Saves host, port and name after they are stored in libs and before the connection attempt.
    libs._saveconfig(mostCurrent.activityBA);
    comunicazioneserver._command = "controllodati";
    comunicazioneserver._commandargs = libs._servername;
    // With an open connected socket the check is sent at once. Otherwise the service starts, and
    // _command and _commandargs hold the pending check.
    if (comunicazioneserver._socket.IsInitialized() && comunicazioneserver._socket.getConnected()) {
        libs._sendmessagetoserver(mostCurrent.activityBA, "controllodati", libs._servername);
    } else {
        Common.StartService(processBA, comunicazioneserver.getObject());
    }
    return "";
}
public static String  _accedi(String _reply) throws Exception {
    // "200" means the name is accepted; any other reply shows the access denied message with the
    // name.
    if (_reply.equals("200")) {
        // a new session: covers and sent orders per table start empty
        libs._tablecoperti.Initialize();
        libs._comandasent.Initialize();
        // Asks for the software info, which the framework returns as the reply string passed to
        // _settainfo.
        libs._sendmessagetoserver(mostCurrent.activityBA, "infosoftware", "");
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Accesso negato: il nome " + libs._servername + " non \u00e8 registrato sul server"),
                BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
public static String  _settainfo(String _reply) throws Exception {
    // A reply not starting with "[" is not a JSON row set, so the generic server error is shown
    // and nothing is changed.
    if (!_reply.startsWith("[")) {
        _messaggioserver();
        return "";
    }
    // the impostazioni row: decimali, maxdecimali, formato, prezzocoperto, mostratotali, mostracoperti,
    // chiudiconto, stampaconto, reinvio
    recordsetjson settings = new recordsetjson();
    settings._initialize(processBA, _reply);
    // Numeric fields are parsed as doubles then truncated, so "2" and "2.0" both give 2; the price
    // keeps its fraction.
    libs._decimals = (int) Double.parseDouble(settings._getfield(0));
    libs._max_decimals = (int) Double.parseDouble(settings._getfield(1));
    libs._format = (int) Double.parseDouble(settings._getfield(2));
    libs._copertoprice = Double.parseDouble(settings._getfield(3));
    // Flags are true only for the exact text "1"; "0", "true" or an empty field give false.
    libs._showtotals = settings._getfield(4).equals("1");
    libs._showcoperti = settings._getfield(5).equals("1");
    libs._allowclosebill = settings._getfield(6).equals("1");
    libs._allowprintbill = settings._getfield(7).equals("1");
    libs._resendmode = (int) Double.parseDouble(settings._getfield(8));
    // Marks that settings are loaded before the table map opens.
    _mappastarted = true;
    Common.StartActivity(processBA, mappa.getObject());
    return "";
}
public static String  _servernattivo() throws Exception {
    // Shown when the server cannot be reached at the configured address and port.
    Common.Msgbox(BA.ObjectToCharSequence("Il server non \u00e8 attivo: controlla indirizzo e porta"),
            BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    return "";
}
public static String  _messaggioserver() throws Exception {
    // Also reached from _settainfo on a non-JSON reply, and scheduled by categorie when the server
    // answers "100".
    Common.Msgbox(BA.ObjectToCharSequence("Il server non ha eseguito la richiesta o la connessione \u00e8 caduta: accedi di nuovo"),
            BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    return "";
}
}
