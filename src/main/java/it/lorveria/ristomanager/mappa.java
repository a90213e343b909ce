/*
 * Shows the restaurant's tables in a two-line list and opens the categories screen once the server
 * accepts the chosen table. The Activity lifecycle methods drive one process-wide BA that raises
 * the lowercase subs defined at the bottom. onCreate installs a layout, WaitForLayout polls until
 * the layout has a size, and afterFirstLayout then runs globals, activity_create and
 * activity_resume in that order. Each resume sends the table query, _stampatavoli fills the list
 * from a JSON reply string, a list click sends the table id, and _controllotavolo acts on the
 * status code that comes back. The static mostCurrent names the instance events are meant for, and
 * several handlers compare against it to drop work for a stale instance.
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

public class mappa extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; WaitForLayout, afterFirstLayout and
	 * ResumeMessage return early when it is not the instance they expect.
	 */
	public static mappa mostCurrent;
	/**
	 * Reset to false by every onCreate and set to true once the layout has a real size, so
	 * WaitForLayout starts creation only once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; it is passed to
	 * _activity_create as its firsttime argument and then cleared for good.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate in the process and reused by every later instance, so the sub
	 * table loaded with it is loaded only once.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to this layout; it stays null until afterFirstLayout, and onResume
     * uses that null to skip its resume message while creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance builds processBA and loads its sub table; any later instance instead
		// finishes a still-alive earlier instance, as long as it is not this one.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.mappa");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (mappa).");
				p.finish();
			}
		}
		// Events count as paused until afterFirstLayout has raised activity_create; the shared
		// weak activityBA is cleared here and set again there.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first poll is posted here only when startFromActivity returns true; otherwise the
        // WaitForLayout is left with that helper.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms while the layout width is still 0, then copies the measured
	 * height and width into the layout params and runs afterFirstLayout on mostCurrent.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The activity BA and its wrapper must exist before the shell events, globals and
	 * activity_create run, because the subs below read mostCurrent._activity and
	 * mostCurrent.activityBA.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.mappa");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each layout that is created.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.mappa", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are delegated to the package's main class; a failure there is rethrown
        // and stops creation before activity_create is raised.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mappa) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, this instance is no longer current and
		// the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mappa) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection from API 11, so menu items added
        // during activity_create are built into the menu; any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
		}
        }
	}
	/**
	 * Items are kept in the order they were added and become real menu entries only in
	 * onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; onOptionsItemSelected then raises that sub for android.R.id.home.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation; when no items were added the method
        // returns false and no menu is shown.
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
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged
				        // addToBar go to the action bar when there is room.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul to match the sub table, so an item named
			// "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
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
       // The focus event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as sender, and every click is reported as
	 * handled.
	 */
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
		return mappa.class;
	}
	/**
	 * Filled on the first key event, so subExists is looked up once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// With an activity_keypress sub, Back on API 18 and later is consumed at once and handled
		// in a later message; other keys are handled inline and go to the default handler only
		// when runDirectly returns false.
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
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
		/**
		 * A null or true result from activity_keypress consumes the key; false makes Back finish
		 * this activity, while any other key is reported as not handled.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
			// Same rule for key-up: null or true consumes the key, and false passes it to the
			// default handler.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised when creation has not finished yet or another instance is current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // activity_pause receives isFinishing as UserClosed; after it, mostCurrent is cleared and,
        // unless finishing, this instance is kept in previousOne.
        BA.LogInfo("** Activity (mappa) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs, so a resume queued before another pause or instance
     * switch is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mappa) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // processBA gets the full result first; the hook then receives only the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates this instance's view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission, with true when its grant code is 0
        // (PERMISSION_GRANTED); both arrays are read at the same index.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview1 = null;

public static String  _process_globals() throws Exception {
    return "";
}
public static String  _globals() throws Exception {
    // Each new instance gets a fresh wrapper before _activity_create loads frmmappa.
    mostCurrent._listview1 = new anywheresoftware.b4a.objects.ListViewWrapper();
    return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception {
    mostCurrent._activity.LoadLayout("frmmappa", mostCurrent.activityBA);
    // The title carries the app version, so version 1.2 gives "RistoManager v1.2 - Tavoli".
    mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + Common.Application.getVersionName() + " - Tavoli"));
    return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception {
    // Finishing on every pause means that coming back creates a new instance, and _activity_resume
    // requests the tables again.
    mostCurrent._activity.Finish();
    return "";
}
public static String  _activity_resume() throws Exception {
    // When the connection flag is set, main is started instead; otherwise the current activity
    // name is recorded and the three table columns are requested with the visualizzatavoli
    // command.
    if (comunicazioneserver._connectionlost) {
        Common.StartActivity(processBA, main.getObject());
    } else {
        comunicazioneserver._currentactivity = "mappa";
        libs._sendmessagetoserver(mostCurrent.activityBA, "visualizzatavoli", "SELECT idtavolo, nome, stato FROM tavoli");
    }
    return "";
}
public static String  _stampatavoli(String _reply) throws Exception {
    // "100" runs main's MessaggioServer after the current event and starts Main; a reply of two
    // characters or fewer, or "400", leaves the list as it was, and anything longer is parsed as
    // rows.
    if (_reply.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    } else if (_reply.length() > 2 && !_reply.equals("400")) {
        recordsetjson tables = new recordsetjson();
        tables._initialize(processBA, _reply);
        mostCurrent._listview1.Clear();
        // _lastrow is inclusive; each pass reads fields by their index in the SELECT order
        // idtavolo, nome, stato, then calls _nextrow.
        for (int i = 0; i <= tables._lastrow; i++) {
            // value: {idtavolo, nome}; stato 0 is a free table
            String state = tables._getfield(2).equals("0") ? "Libero" : "Occupato";
            // The first line is the table name and the second its state; the String[] tag is what
            // _listview1_itemclick receives as its value.
            mostCurrent._listview1.AddTwoLines2(BA.ObjectToCharSequence(tables._getfield(1)), BA.ObjectToCharSequence(state),
                    new String[]{tables._getfield(0), tables._getfield(1)});
            tables._nextrow();
        }
    }
    return "";
}
public static String  _listview1_itemclick(int _position, Object _value) throws Exception {
    String[] table = (String[]) _value;
    // The id is parsed through double, so "7" and "7.0" both give 7, while the id text is sent to
    // the server exactly as it came in.
    libs._tableid = (int) Double.parseDouble(table[0]);
    libs._tablename = table[1];
    libs._sendmessagetoserver(mostCurrent.activityBA, "settotavolo", table[0]);
    return "";
}
public static String  _controllotavolo(String _go) throws Exception {
    // "200" opens categorie; any other reply shows the server message through main and starts
    // Main.
    if (_go.equals("200")) {
        Common.StartActivity(processBA, categorie.getObject());
    } else {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    }
    return "";
}
}
