/*
 * Shows and edits the order ("comanda") of the current table. Android lifecycle callbacks are
 * forwarded to the BA runtime, which raises the underscore-prefixed event methods below. The order
 * arrives as a recordset string in _stampacomanda and is held in two parallel structures, the
 * visible _listview1 and _rowdata, with one entry per list line; _groupindex maps each group name
 * to the position of its header line. Edits remove lines locally, rebuild the index, send SQL text
 * through libs._sendmessagetoserver and recompute totals. Status strings passed to the
 * _controllo*, _svuota and _clickpietanze methods decide the next step, and other screens get
 * their input through static fields set here just before StartActivity.
 */
package it.lorveria.ristomanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity bound to one process-wide BA instance. Static state outlives each activity instance, so
 * only the instance held in mostCurrent is treated as live.
 */
public class comanda extends Activity implements B4AActivity{
	/**
	 * Instance allowed to run event code. It is set in onCreate and onResume and cleared in
	 * onPause; afterFirstLayout, onPause and ResumeMessage compare against it to ignore stale
	 * instances.
	 */
	public static comanda mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. Each onCreate resets it so that polling
	 * restarts for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed as that
	 * event's firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate of the process and reused afterwards, so event subs and their
	 * static state survive recreation of the activity.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Paused but unfinished instance. A later onCreate finishes it so that two instances do not
     * run side by side. It is held weakly so it does not keep a dead activity in memory.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first creation in the process builds the BA and loads the sub table of this class.
		// Later creations instead finish the leftover previous instance.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.comanda");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (comanda).");
				p.finish();
			}
		}
		// Stays paused until afterFirstLayout raises activity_resume, so events are not delivered
		// before the layout exists.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// The weak reference to the activity BA is dropped until afterFirstLayout creates the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Views need a measured size before layouts are loaded, so creation continues from
        // WaitForLayout. It is posted here only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then writes the measured
	 * width and height into the layout params and continues creation exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A pause between posting and running clears mostCurrent, and the polling stops.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is fixed in the layout params before activity_create loads any
			// layout file.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was being measured; only
        // the current instance continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.comanda");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // The view id counter restarts for the views loaded by this instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.comanda", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The main module's process globals run first, then this module's globals, and both run
        // before activity_create, because event code reads the fields that _globals fills.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (comanda) Create, isFirst = " + isFirst + " **");
        // isFirst is true only for the first activity_create of the process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity. If this instance is no longer current,
		// resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (comanda) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. It is called through reflection so the menu is
        // rebuilt with the items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
		}
        }
	}
	/**
	 * Collects items added by event code; onCreateOptionsMenu turns them into real menu entries.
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
            // exists. Reflection keeps the call away from older API levels.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation entirely.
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
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places the item in the
				        // action bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased with BA.cul to match how subs are looked up. A click
			// raises <event>_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Home clicks arrive only when the button was enabled in onCreateOptionsMenu.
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
       // The event is raised only when the sub exists, so activities without it skip the call.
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
     /**
      * Returns the class object so other modules can start this activity through
      * Common.StartActivity.
      */
     public static Class<?> getObject() {
		return comanda.class;
	}
	/**
	 * Cached results of subExists. Null means not checked yet, so the lookup happens only on the
	 * first key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is consumed at once and its handling is posted to the
			// handler. The sub then runs later, and finish() is called if the sub returns false.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the sub synchronously; if the sub does not consume the key, the
				// default handling runs.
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
			// A null or true result counts as consumed. A false result lets back finish the
			// activity, while other keys fall through to super.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// Same rule as for key press: a null or true result consumes the key up.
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
        // _activity is null while creation is still waiting for layout. Nothing has started, so
        // there is nothing to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // UserClosed is taken from isFinishing: true when the activity is being finished, false
        // when it only goes to the background.
        BA.LogInfo("** Activity (comanda) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an unfinished instance is remembered, so the onCreate of a replacement can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted instead of raised directly, and ResumeMessage drops it if another
        	// instance became current first.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so a queued message does not keep a finished activity in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Drops the resume when another instance became current, or when this one was paused
			// after the message was posted.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (comanda) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // Results are passed to the BA before the hooks see the request and result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true only for granted
        // permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Runs the main module's initializeProcessGlobals, found by reflection from the
            // package name. Any failure is rethrown unchecked and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpietanze = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdazzera = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdinvia = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdesci = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdtavoli = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdchiudi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdstampa = null;
/**
 * _labelgruppi, _listgruppi and _pannellomodgruppo act as position and size templates for the
 * dialog built in _showgroupdialog.
 */
public anywheresoftware.b4a.objects.LabelWrapper _labelgruppi = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listgruppi = null;
public anywheresoftware.b4a.objects.PanelWrapper _pannellomodgruppo = null;
/**
 * Image loaded from assets in _activity_create and passed as the icon of the group dialog.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper bitmapImage = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbnometavolo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcoperti = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _txttotale = null;
public anywheresoftware.b4a.objects.LabelWrapper _txttotcoperti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtotale = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtotcoperti = null;
/**
 * Order and variant ids of the line last removed or decremented; they are copied into the SQL that
 * deletes it on the server.
 */
public static String _selectedorderid = "";
public static String _selectedvariantid = "";
/**
 * Running sum of line prices built by _stampacomanda. Prices are added only when libs._showtotals
 * is true.
 */
public static double _subtotal = 0;
/**
 * Cover count taken from field 8 of the first recordset row, or from categorie's default when that
 * field is not numeric.
 */
public static String _copertivalue = "";
public static String _selectedgroup = "";
/**
 * Group whose products are being moved through the group dialog. After a change it holds the new
 * name.
 */
public static String _targetgroup = "";
public static String _newgroupname = "";
/**
 * Re-entry guard for _lst_itemclick while a group change runs; _showgroupdialog also sets it from
 * the dialog result.
 */
public static boolean _isdialogopen = false;
/**
 * One entry per _listview1 line at the same position. Group headers are String[2] {group, "2"}.
 * Products (index 1 "0") and variants (index 1 "1") are String[11]. Every removal must hit both
 * lists at the same index to keep them aligned.
 */
public anywheresoftware.b4a.objects.collections.List _rowdata = null;
/**
 * Group numbers offered in the last group dialog.
 */
public anywheresoftware.b4a.objects.collections.List _groupnumbers = null;
/**
 * Maps a group name to the list position of its header line. It is rebuilt by _rebuildgroupindex
 * whenever lines shift.
 */
public anywheresoftware.b4a.objects.collections.Map _groupindex = null;
public anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
public it.lorveria.ristomanager.main _main = null;
public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
public it.lorveria.ristomanager.singoloprodottomod _singoloprodottomod = null;
public it.lorveria.ristomanager.singolabevandamod _singolabevandamod = null;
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
 * Loads one of six layouts chosen by orientation and approximate screen size in inches. Above 3
 * and below 7 gives the base layout, 7 to below 9 the 960 variant, and 9 or more the 10 variant;
 * at 3 or less none is loaded. For example, an 8-inch landscape screen gets
 * frmcomanda960Horizontal. The method then fills the table name and covers from shared modules,
 * sets button visibility and requests this table's groups.
 */
public static String _activity_create(boolean _firsttime) throws Exception {
    // layout chosen by orientation and approximate screen size
    if (mostCurrent._activity.getHeight() > mostCurrent._activity.getWidth()) {
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() > 3.0
                && Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 7.0) {
            mostCurrent._activity.LoadLayout("frmcomanda", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() >= 7.0
                && Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 9.0) {
            mostCurrent._activity.LoadLayout("frmcomanda960", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() >= 9.0) {
            mostCurrent._activity.LoadLayout("frmcomande10", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
    } else {
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() > 3.0
                && Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 7.0) {
            mostCurrent._activity.LoadLayout("frmcomandaHorizontal", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() >= 7.0
                && Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 9.0) {
            mostCurrent._activity.LoadLayout("frmcomanda960Horizontal", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() >= 9.0) {
            mostCurrent._activity.LoadLayout("frmcomanda10Horizontal", mostCurrent.activityBA);
            mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v" + B4AApplication.getVersionName() + " - Comanda"));
        }
    }
    // Loaded on every creation; _showgroupdialog uses it as the dialog icon.
    mostCurrent.bitmapImage.Initialize(File.getDirAssets(), "ristomanager.png");
    mostCurrent._lbtotale.setVisible(libs._showtotals);
    mostCurrent._txttotale.setVisible(libs._showtotals);
    mostCurrent._txttotcoperti.setVisible(libs._showcoperti);
    mostCurrent._lbtotcoperti.setVisible(libs._showcoperti);
    mostCurrent._lbnometavolo.setVisible(true);
    mostCurrent._lbnometavolo.setText(BA.ObjectToCharSequence(libs._tablename));
    mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence(categorie._copertivalue));
    // The four branches cover every combination of the two flags. _cmdtavoli is visible in all of
    // them, _cmdchiudi follows allowclosebill, and _cmdstampa follows allowprintbill.
    if (libs._allowclosebill) {
        if (libs._allowprintbill) {
            mostCurrent._cmdtavoli.setVisible(true);
            mostCurrent._cmdchiudi.setVisible(true);
            mostCurrent._cmdstampa.setVisible(true);
        }
    }
    if (libs._allowclosebill) {
        if (!libs._allowprintbill) {
            mostCurrent._cmdtavoli.setVisible(true);
            mostCurrent._cmdchiudi.setVisible(true);
            mostCurrent._cmdstampa.setVisible(false);
        }
    }
    if (!libs._allowclosebill) {
        if (libs._allowprintbill) {
            mostCurrent._cmdtavoli.setVisible(true);
            mostCurrent._cmdchiudi.setVisible(false);
            mostCurrent._cmdstampa.setVisible(true);
        }
    }
    if (!libs._allowclosebill) {
        if (!libs._allowprintbill) {
            mostCurrent._cmdtavoli.setVisible(true);
            mostCurrent._cmdchiudi.setVisible(false);
            mostCurrent._cmdstampa.setVisible(false);
        }
    }
    // Ordering by group keeps each group's rows together. _stampacomanda starts a new header line
    // whenever the group field changes, so unordered rows would give repeated headers.
    libs._sendmessagetoserver(mostCurrent.activityBA, "visualizzacomanda",
            "SELECT * FROM comandagruppi WHERE idtavolo='" + BA.NumberToString(libs._tableid) + "' ORDER BY gruppo ASC");
    return "";
}
/**
 * Finishing on every pause means the screen is rebuilt through activity_create, with a new
 * request, when it is shown again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception {
    mostCurrent._activity.Finish();
    return "";
}
public static String  _activity_resume() throws Exception {
    // With the connection lost, control goes back to the main activity. Otherwise this module is
    // recorded in comunicazioneserver as the current activity.
    if (comunicazioneserver._connectionlost) {
        Common.StartActivity(processBA, main.getObject());
    } else {
        comunicazioneserver._currentactivity = "comanda";
    }
    return "";
}
/**
 * Scans all lines and records the position of each header (index 1 equal to "2"). For example,
 * [H1, P, V, H2, P] gives 1→0 and 2→3. It reads _rowdata with _listview1 indices, so both lists
 * must have the same size.
 */
public static String  _rebuildgroupindex() throws Exception {
    mostCurrent._groupindex.Initialize();
    int last = mostCurrent._listview1.getSize() - 1;
    for (int i = 0; i <= last; i++) {
        String[] currentRow = (String[]) mostCurrent._rowdata.Get(i);
        // group header rows have type "2"
        if (currentRow[1].equals("2")) {
            mostCurrent._groupindex.Put(currentRow[0], i);
        }
    }
    return "";
}
/**
 * Sums the return values of list lines from index 1 on, where index 0 is the first header when the
 * list comes from _stampacomanda. Only positive numbers count, so header text is skipped; the
 * cover charge is added last. Example: lines of 12.50 and 1,200.00 with 2 covers at 1.50 give
 * 1212.50 + 3.00 = 1215.50.
 */
public static String  _calculatetotal() throws Exception {
    // A non-numeric covers field counts as zero covers.
    double personeCount = Common.IsNumber(mostCurrent._txtcoperti.getText()) ? Double.parseDouble(mostCurrent._txtcoperti.getText()) : 0.0;
    int last = mostCurrent._listview1.getSize() - 1;
    double total = 0.0;
    for (int i = 1; i <= last; i++) {
        // Commas are removed before parsing, so a formatted 1,200.00 reads as 1200.
        String value = BA.ObjectToString(mostCurrent._listview1.GetItem(i)).replace(",", "");
        if (Common.IsNumber(value) && Double.parseDouble(value) > 0.0) {
            if (Common.IsNumber(value)) {
                total += Double.parseDouble(value);
            }
        }
    }
    return BA.NumberToString(total + libs._copertoprice * personeCount);
}
/**
 * Moves the products of _targetgroup to _newgroupname, on the server and in the local header
 * entries and index. An unused name is a plain rename; an existing name swaps the two groups.
 */
public static String  _executegroupchange() throws Exception {
    // When the new name is unused, one UPDATE renames the group's rows.
    if (!_groupexists(_newgroupname)) {
        libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
                "UPDATE raggruppaordinazioni SET modgruppo='" + _newgroupname + "',gruppo='" + _newgroupname
                + "' WHERE gruppo='" + _targetgroup + "' AND idtavolo='" + BA.NumberToString(libs._tableid) + "';");
        mostCurrent._listview1.Clear();
        // The list is cleared and requested again, while _rowdata and _groupindex are patched
        // locally by the lines below.
        libs._sendmessagetoserver(mostCurrent.activityBA, "visualizzacomanda",
                "SELECT * FROM comandagruppi WHERE idtavolo='" + BA.NumberToString(libs._tableid) + "' ORDER BY gruppo ASC");
        // The header with the old name is relabelled in place, and its index entry moves to the
        // new name.
        int targetIndex = (int) BA.ObjectToNumber(mostCurrent._groupindex.Get(_targetgroup));
        mostCurrent._rowdata.Set(targetIndex, new String[]{_newgroupname, "2"});
        mostCurrent._groupindex.Put(_newgroupname, targetIndex);
        mostCurrent._groupindex.Remove(_targetgroup);
    } else {
        // both groups exist: swap them through modgruppo
        libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
                "UPDATE raggruppaordinazioni SET modgruppo='" + _newgroupname + "' WHERE gruppo='" + _targetgroup
                + "' AND idtavolo='" + BA.NumberToString(libs._tableid)
                + "'; UPDATE raggruppaordinazioni SET gruppo='" + _targetgroup + "',modgruppo='" + _targetgroup
                + "' WHERE gruppo='" + _newgroupname + "' AND idtavolo='" + BA.NumberToString(libs._tableid)
                + "'; UPDATE raggruppaordinazioni SET gruppo='" + _newgroupname + "' WHERE modgruppo='" + _newgroupname
                + "' AND idtavolo='" + BA.NumberToString(libs._tableid) + "';");
        // The three statements above swap the groups using modgruppo as a marker. With target 1
        // and new 3, rows of 1 get modgruppo 3; rows of 3 become gruppo 1 and modgruppo 1; rows
        // still marked 3 then become gruppo 3. Without the marker, the second step would merge
        // both groups into 1.
        mostCurrent._listview1.Clear();
        libs._sendmessagetoserver(mostCurrent.activityBA, "visualizzacomanda",
                "SELECT * FROM comandagruppi WHERE idtavolo='" + BA.NumberToString(libs._tableid) + "' ORDER BY gruppo ASC");
        // Locally, the two header labels and their index entries trade places.
        int targetIndex = (int) BA.ObjectToNumber(mostCurrent._groupindex.Get(_targetgroup));
        mostCurrent._rowdata.Set(targetIndex, new String[]{_newgroupname, "2"});
        int newIndex = (int) BA.ObjectToNumber(mostCurrent._groupindex.Get(_newgroupname));
        mostCurrent._rowdata.Set(newIndex, new String[]{_targetgroup, "2"});
        mostCurrent._groupindex.Put(_targetgroup, newIndex);
        mostCurrent._groupindex.Put(_newgroupname, targetIndex);
    }
    // The moved products now carry the new name, so a further change starts from it; _newgroupname
    // is cleared for the next pick.
    _targetgroup = _newgroupname;
    _newgroupname = "";
    return "";
}
/**
 * Status "200" passes the current category to pietanze and opens that screen. Any other value
 * shows that the warehouse is in use.
 */
public static String  _clickpietanze(String _go) throws Exception {
    if (_go.equals("200")) {
        pietanze._categoryid = BA.NumberToString(libs._categoryid);
        Common.StartActivity(processBA, "pietanze");
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Il magazzino \u00e8 in uso"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
public static String  _cmdazzera_click() throws Exception {
    if (mostCurrent._listview1.getSize() > 0) {
        // Msgbox2 returns -2 for the negative button, which here is labelled "Si", so only a yes
        // clears the orders.
        if (Common.Msgbox2(BA.ObjectToCharSequence("Vuoi davvero azzerare gli ordini per questo tavolo?"),
                BA.ObjectToCharSequence("Modifica Variante"), "", "No", "Si", (Bitmap) Common.Null,
                mostCurrent.activityBA) == -2) {
            _cleartableorders();
        }
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Il tavolo \u00e8 vuoto"), BA.ObjectToCharSequence("Ristomanager"), mostCurrent.activityBA);
        mostCurrent._cmdinvia.setEnabled(true);
    }
    return "";
}
public static String  _cmdchiudi_click() throws Exception {
    if (mostCurrent._listview1.getSize() > 0) {
        if (Common.Msgbox2(BA.ObjectToCharSequence("Vuoi davvero liberare questo tavolo?"),
                BA.ObjectToCharSequence("Chiudi Conto"), "", "No", "Si", (Bitmap) Common.Null,
                mostCurrent.activityBA) == -2) {
            // Sends only the check command. The close command itself (chiudiconto) is sent from
            // _controllochiudiconto.
            libs._sendmessagetoserver(mostCurrent.activityBA, "ctrlchiudiconto", "");
        }
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Il tavolo \u00e8 vuoto"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
public static String  _cmdesci_click() throws Exception {
    _disconnect();
    return "";
}
public static String  _cmdinvia_click() throws Exception {
    if (mostCurrent._listview1.getSize() > 0) {
        // Sends only the check command. inviacomanda itself is sent from _controlloinviocomanda.
        libs._sendmessagetoserver(mostCurrent.activityBA, "ctrlinviacomanda", "");
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Il tavolo \u00e8 vuoto"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
public static String  _cmdpietanze_click() throws Exception {
    // Records this module in comunicazioneserver._targetmodule before the warehouse check is sent.
    // _clickpietanze opens the dish list on status "200".
    comunicazioneserver._targetmodule = "comanda";
    libs._sendmessagetoserver(mostCurrent.activityBA, "controllomagazzino", "");
    return "";
}
public static String  _cmdstampa_click() throws Exception {
    if (mostCurrent._listview1.getSize() > 0) {
        if (Common.Msgbox2(BA.ObjectToCharSequence("Vuoi davvero stampare lo scontrino?"),
                BA.ObjectToCharSequence("Stampa Conto"), "", "No", "Si", (Bitmap) Common.Null,
                mostCurrent.activityBA) == -2) {
            // Sends only the check command. stampaconto is sent from _controllostampaconto on
            // status "200".
            libs._sendmessagetoserver(mostCurrent.activityBA, "ctrlstampaconto", "");
        }
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("Il tavolo \u00e8 vuoto"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
public static String  _cmdtavoli_click() throws Exception {
    Common.StartActivity(processBA, "mappa");
    return "";
}
/**
 * Status "100" calls MessaggioServer on main and opens Main. Any other value closes the bill: it
 * sends chiudiconto, empties the list, zeroes both totals and resets covers to 1 on screen and in
 * libs._tablecoperti.
 */
public static String  _controllochiudiconto(String _go) throws Exception {
    if (_go.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    } else {
        libs._sendmessagetoserver(mostCurrent.activityBA, "chiudiconto", BA.NumberToString(libs._tableid));
        mostCurrent._listview1.Clear();
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence("1"));
        libs._tablecoperti.Put(libs._tableid, "1");
        Common.Msgbox(BA.ObjectToCharSequence("Il tavolo \u00e8 libero"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
/**
 * Linear scan over the index keys. A name matches only by exact string equality, so "3" and "03"
 * are different groups.
 */
public static boolean  _groupexists(String _groupname) throws Exception {
    boolean found = false;
    int last = mostCurrent._groupindex.getSize() - 1;
    for (int i = 0; i <= last; i++) {
        if (mostCurrent._groupindex.GetKeyAt(i).equals(_groupname)) {
            found = true;
            break;
        }
    }
    return found;
}
/**
 * With resendmode 1 the order is sent on every call. Otherwise libs._comandasent records per table
 * that it was sent, and a second attempt only shows the already-sent message.
 */
public static String  _controlloinviocomanda(String _go) throws Exception {
    if (_go.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    } else {
        if (libs._resendmode == 1) {
            libs._sendmessagetoserver(mostCurrent.activityBA, "inviacomanda", BA.NumberToString(libs._tableid));
            Common.Msgbox(BA.ObjectToCharSequence("Comanda inviata"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
        } else {
            int alreadySent = 0;
            if (libs._comandasent.ContainsKey(libs._tableid)) {
                // equals(true) compares with a boxed Boolean, so a stored false or any other value
                // counts as not sent.
                if (libs._comandasent.Get(libs._tableid).equals(true)) {
                    alreadySent = 1;
                }
            }
            if (alreadySent == 0) {
                libs._sendmessagetoserver(mostCurrent.activityBA, "inviacomanda", BA.NumberToString(libs._tableid));
                Common.Msgbox(BA.ObjectToCharSequence("Comanda inviata"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
                libs._comandasent.Put(libs._tableid, true);
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("La comanda \u00e8 gi\u00e0 stata inviata"),
                        BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
            }
        }
    }
    return "";
}
/**
 * Three independent checks: "100" returns to Main, "500" asks for a receipt printer in the
 * settings, and "200" sends the print command. Any other value does nothing.
 */
public static String  _controllostampaconto(String _go) throws Exception {
    if (_go.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    }
    if (_go.equals("500")) {
        Common.Msgbox(BA.ObjectToCharSequence("Prima di stampare lo scontrino di questo tavolo, inserisci la stampante scontrino nelle impostazioni"),
                BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    if (_go.equals("200")) {
        libs._sendmessagetoserver(mostCurrent.activityBA, "stampaconto", BA.NumberToString(libs._tableid));
        Common.Msgbox(BA.ObjectToCharSequence("Lo scontrino \u00e8 stato stampato correttamente"),
                BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
/**
 * Removes the header at _index and every following line up to the next header or the end. Example:
 * [H1, P, V, H2, P] with index 0 leaves [H2, P] and the index 2→0. The server deletes orders and
 * variants through subqueries on raggruppaordinazioni, so that table's own rows are deleted last.
 */
public static String  _removegroup(int _index, String _groupname) throws Exception {
    mostCurrent._listview1.RemoveAt(_index);
    mostCurrent._rowdata.RemoveAt(_index);
    _selectedgroup = _groupname;
    boolean loopDone = false;
    // drop all rows of the group up to the next group header
    while (!loopDone) {
        if (_index < mostCurrent._rowdata.getSize()) {
            // Headers are the only two-element rows, so length 2 marks the start of the next
            // group.
            if (((String[]) mostCurrent._rowdata.Get(_index)).length != 2) {
                mostCurrent._listview1.RemoveAt(_index);
                mostCurrent._rowdata.RemoveAt(_index);
                mostCurrent._groupindex.Remove(_selectedgroup);
            } else {
                loopDone = true;
            }
        } else {
            loopDone = true;
        }
    }
    // Positions after the removed block shift down, so the index is rebuilt rather than patched.
    _rebuildgroupindex();
    if (mostCurrent._listview1.getSize() == 0) {
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence(0));
    }
    libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
            "DELETE FROM ordinazioni where id IN(SELECT idordinazioni FROM raggruppaordinazioni WHERE gruppo='" + _selectedgroup
            + "' and idtavolo='" + BA.NumberToString(libs._tableid)
            + "'); DELETE FROM ordinazionivarianti where idordinazioni IN(SELECT idordinazioni FROM raggruppaordinazioni WHERE gruppo='"
            + _selectedgroup + "' and idtavolo='" + BA.NumberToString(libs._tableid)
            + "'); DELETE FROM raggruppaordinazioni WHERE gruppo='" + _selectedgroup
            + "' and idtavolo='" + BA.NumberToString(libs._tableid) + "';");
    mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, _calculatetotal())));
    return "";
}
/**
 * Removes the product line at _index, the variant lines after it, and then any header left with no
 * products. Example: [H1, P1, H2, P2] with index 1 removes P1, finds H2 at 1 and H1 at 0, and
 * removes H1, leaving [H2, P2].
 */
public static String  _removeitem(int _index, String _orderid) throws Exception {
    mostCurrent._listview1.RemoveAt(_index);
    mostCurrent._rowdata.RemoveAt(_index);
    _selectedorderid = _orderid;
    boolean loopDone = false;
    // drop the variant rows that follow the removed product
    while (!loopDone) {
        if (_index < mostCurrent._rowdata.getSize()) {
            if (((String[]) mostCurrent._rowdata.Get(_index))[1].equals("1")) {
                mostCurrent._listview1.RemoveAt(_index);
                mostCurrent._rowdata.RemoveAt(_index);
            } else {
                loopDone = true;
            }
        } else {
            loopDone = true;
        }
    }
    // A header now sits at _index. If the line before it is also a header, that group has become
    // empty and its header is removed.
    if (_index < mostCurrent._listview1.getSize()) {
        if (((String[]) mostCurrent._rowdata.Get(_index)).length == 2) {
            if (_index - 1 < mostCurrent._listview1.getSize()
                    && ((String[]) mostCurrent._rowdata.Get(_index - 1)).length == 2) {
                mostCurrent._listview1.RemoveAt(_index - 1);
                mostCurrent._rowdata.RemoveAt(_index - 1);
            }
        }
    } else {
        // The removal reached the end of the list. With [H1, P1] and index 1, only H1 is left at 0
        // and it is removed. With [H1, P1, H2, P2] and index 3, the header H2 at 2 is removed.
        boolean alreadyRemoved;
        if (_index - 1 == 0) {
            mostCurrent._listview1.RemoveAt(0);
            mostCurrent._rowdata.RemoveAt(0);
            alreadyRemoved = true;
        } else {
            alreadyRemoved = false;
        }
        if (!alreadyRemoved && ((String[]) mostCurrent._rowdata.Get(_index - 1)).length == 2) {
            mostCurrent._listview1.RemoveAt(_index - 1);
            mostCurrent._rowdata.RemoveAt(_index - 1);
        }
    }
    _rebuildgroupindex();
    if (mostCurrent._listview1.getSize() == 0) {
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, BA.NumberToString(0.0))));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence(0));
    }
    mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, _calculatetotal())));
    // The server deletes the order, its variants and its grouping row by order id.
    libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
            "DELETE from ordinazioni where id='" + _selectedorderid + "'; DELETE from ordinazionivarianti where idordinazioni='"
            + _selectedorderid + "'; DELETE from raggruppaordinazioni where idordinazioni='" + _selectedorderid + "';");
    return "";
}
/**
 * Removes one variant line and lowers the variant counter (index 8) of the product line that owns
 * it; the server gets the same change.
 */
public static String  _decrementitem(int _index, String _orderid, String _variantid) throws Exception {
    int productIndex = _index;
    boolean found = false;
    // walk back to the product row that owns this variant
    while (!found) {
        if (((String[]) mostCurrent._rowdata.Get(productIndex))[1].equals("0")) {
            found = true;
            continue;
        }
        productIndex--;
        if (productIndex > mostCurrent._listview1.getSize()) {
            found = true;
        }
    }
    String[] currentRow = (String[]) mostCurrent._rowdata.Get(productIndex);
    // The count is parsed as a double and truncated, so "3" becomes 2. The new value is also kept
    // in aggiunte for the UPDATE.
    String aggiunte = currentRow[8] = BA.NumberToString((int) Double.parseDouble(currentRow[8]) - 1);
    mostCurrent._rowdata.Set(productIndex, new String[]{currentRow[0], currentRow[1], currentRow[2], currentRow[3],
            currentRow[4], currentRow[5], currentRow[6], currentRow[7], currentRow[8], currentRow[9], currentRow[10]});
    // The product line lies before _index, so removing the variant does not move it.
    mostCurrent._listview1.RemoveAt(_index);
    _selectedorderid = _orderid;
    _selectedvariantid = _variantid;
    mostCurrent._rowdata.RemoveAt(_index);
    _rebuildgroupindex();
    libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
            "DELETE from ordinazionivarianti WHERE idvariante='" + _selectedvariantid + "' and idordinazioni='" + _selectedorderid
            + "'; UPDATE ordinazioni SET aggiunta='" + aggiunte + "' where id='" + _selectedorderid + "'");
    mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, _calculatetotal())));
    return "";
}
/**
 * Raised as the globals event in afterFirstLayout. It gives each view field a fresh wrapper and
 * resets the static selection state before activity_create loads the layout.
 */
public static String  _globals() throws Exception {
    mostCurrent._cmdpietanze = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdazzera = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdinvia = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdtavoli = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdchiudi = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._cmdstampa = new anywheresoftware.b4a.objects.ButtonWrapper();
    mostCurrent._labelgruppi = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._listgruppi = new anywheresoftware.b4a.objects.ListViewWrapper();
    mostCurrent._pannellomodgruppo = new anywheresoftware.b4a.objects.PanelWrapper();
    mostCurrent.bitmapImage = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
    mostCurrent._lbnometavolo = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._txtcoperti = new anywheresoftware.b4a.objects.EditTextWrapper();
    mostCurrent._listview1 = new anywheresoftware.b4a.objects.ListViewWrapper();
    mostCurrent._txttotale = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._txttotcoperti = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._lbtotale = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._lbtotcoperti = new anywheresoftware.b4a.objects.LabelWrapper();
    mostCurrent._rowdata = new anywheresoftware.b4a.objects.collections.List();
    _selectedorderid = "";
    _selectedvariantid = "";
    _subtotal = 0.0;
    _copertivalue = "";
    _selectedgroup = "";
    _targetgroup = "";
    _newgroupname = "";
    mostCurrent._groupnumbers = new anywheresoftware.b4a.objects.collections.List();
    mostCurrent._groupindex = new anywheresoftware.b4a.objects.collections.Map();
    mostCurrent._dialogpanel = new anywheresoftware.b4a.objects.PanelWrapper();
    _isdialogopen = false;
    return "";
}
/**
 * Handles a click on a list line. The row in _rowdata decides which menu opens: length 2 gives the
 * group menu, type "0" the product menu, and anything else the variant menu.
 */
public static String  _listview1_itemclick(int _position, Object _value) throws Exception {
    String[] selectedItem = (String[]) mostCurrent._rowdata.Get(_position);
    if (selectedItem.length == 2) {
        Integer result = Common.Msgbox2(BA.ObjectToCharSequence("Cosa vuoi fare?"),
                BA.ObjectToCharSequence("Modifica Gruppo"), "Elimina", "Annulla", "Modifica",
                (Bitmap) Common.Null, mostCurrent.activityBA);
        // switchObjectToInt maps the dialog result to its position in the array: -3 (cancel) to 0,
        // -2 (the "Modifica" button) to 1, and -1 (the "Elimina" button) to 2.
        switch (BA.switchObjectToInt(result, new Object[]{-3, -2, -1})) {
            case 1: {
                _targetgroup = selectedItem[0];
                _showgroupdialog(selectedItem[0]);
                break;
            }
            case 2:
                // Deleting a group asks for a second confirmation; again -2 is the "Si" button.
                if (Common.Msgbox2(BA.ObjectToCharSequence("Eliminando il gruppo, cancellerai tutti i prodotti in esso contenuti. Vuoi continuare?"),
                        BA.ObjectToCharSequence("Elimina gruppo"), "", "No", "Si", (Bitmap) Common.Null,
                        mostCurrent.activityBA) == -2) {
                    _removegroup(_position, selectedItem[0]);
                }
                break;
            default:
                break;
        }
    } else if (selectedItem[1].equals("0")) {
        Integer result = Common.Msgbox2(BA.ObjectToCharSequence("Cosa vuoi fare?"),
                BA.ObjectToCharSequence("Modifica Prodotto"), "Elimina", "Annulla", "Modifica",
                (Bitmap) Common.Null, mostCurrent.activityBA);
        switch (BA.switchObjectToInt(result, new Object[]{-3, -2, -1})) {
            case 1:
                // Index 5 chooses the editor: "0" opens the product editor and "1" the drink
                // editor; other values open nothing.
                if (selectedItem[5].equals("0")) {
                    _modificaprodotto(_position, selectedItem[0], selectedItem[3], selectedItem[1], selectedItem[2],
                            selectedItem[6], selectedItem[7], selectedItem[8], selectedItem[9], selectedItem[10]);
                }
                if (selectedItem[5].equals("1")) {
                    _opensingledrinkedit(selectedItem[0], selectedItem[2], selectedItem[6], selectedItem[7],
                            selectedItem[9], selectedItem[10], selectedItem[3], _position, selectedItem[8]);
                }
                break;
            case 2: {
                _removeitem(_position, selectedItem[0]);
                break;
            }
            default:
                break;
        }
    } else {
        Integer result = Common.Msgbox2(BA.ObjectToCharSequence("Cosa vuoi fare?"),
                BA.ObjectToCharSequence("Modifica Variante"), "Elimina", "Annulla", "Modifica",
                (Bitmap) Common.Null, mostCurrent.activityBA);
        switch (BA.switchObjectToInt(result, new Object[]{-3, -2, -1})) {
            case 1: {
                // Variant editing reads its input from static fields of modificavariante, which
                // are set before the activity starts.
                modificavariante._productquantity = selectedItem[7];
                modificavariante._variantid = selectedItem[3];
                modificavariante._variantquantity = selectedItem[4];
                modificavariante._orderid = selectedItem[0];
                Common.StartActivity(processBA, "modificavariante");
                break;
            }
            case 2: {
                // Delete on a variant decrements it through _decrementitem instead of removing the
                // whole product.
                _decrementitem(_position, selectedItem[0], selectedItem[3]);
                break;
            }
            default:
                break;
        }
    }
    return "";
}
public static String  _disconnect() throws Exception {
    libs._sendmessagetoserver(mostCurrent.activityBA, "disconnetti", "");
    return "";
}
/**
 * Handles clicks in the group dialog list (event prefix lst). The value is the group number stored
 * with AddSingleLine2.
 */
public static String  _lst_itemclick(int _position, Object _value) throws Exception {
    // The flag stops a second click from starting another change while _executegroupchange runs.
    if (!_isdialogopen) {
        _newgroupname = BA.ObjectToString(_value);
        _isdialogopen = true;
        _executegroupchange();
        _isdialogopen = false;
    }
    return "";
}
/**
 * Collects the variant lines that follow the drink at _position, ids from index 3 and quantities
 * from index 4, into two parallel lists. It hands them and the drink data to singolabevandamod
 * through static fields, then opens that activity.
 */
public static String  _opensingledrinkedit(String _orderid, String _productname, String _note, String _quantity,
        String _group, String _sentflag, String _productid, int _position, String _aggiunte) throws Exception {
    List checkedIds = new List();
    List checkedStates = new List();
    checkedIds.Initialize();
    checkedStates.Initialize();
    int i = _position + 1;
    boolean done = false;
    // collect the variant rows that follow the drink
    while (!done) {
        if (i < mostCurrent._rowdata.getSize()) {
            String[] row = (String[]) mostCurrent._rowdata.Get(i);
            if (row[1].equals("1")) {
                checkedIds.Add(row[3]);
                checkedStates.Add(row[4]);
                i++;
            } else {
                done = true;
            }
        } else {
            done = true;
        }
    }
    singolabevandamod._sentflag = _sentflag;
    singolabevandamod._groupnumber = _group;
    singolabevandamod._variantcount = _aggiunte;
    singolabevandamod._quantity = _quantity;
    singolabevandamod._selectedids = checkedIds;
    singolabevandamod._selectedstates = checkedStates;
    singolabevandamod._productname = _productname;
    singolabevandamod._notetext = libs._unescapesinglequotes(mostCurrent.activityBA, _note);
    singolabevandamod._productid = _productid;
    singolabevandamod._orderid = _orderid;
    Common.StartActivity(processBA, "singolabevandamod");
    return "";
}
/**
 * Builds a dialog whose label and list copy the position and size of _labelgruppi and _listgruppi,
 * inside a panel sized like _pannellomodgruppo. The list offers groups 1 to 5 except the source;
 * for source "2" it shows Gruppo 1, 3, 4 and 5. Picks raise lst events, which _lst_itemclick
 * handles.
 */
public static String  _showgroupdialog(String _sourcegroup) throws Exception {
    _isdialogopen = false;
    InputDialog.CustomDialog2 dialog = new InputDialog.CustomDialog2();
    mostCurrent._dialogpanel.Initialize(mostCurrent.activityBA, "pnl");
    LabelWrapper message = new LabelWrapper();
    message.Initialize(mostCurrent.activityBA, "");
    message.setText(BA.ObjectToCharSequence("Con quale gruppo vuoi scambiare i prodotti del Gruppo " + _sourcegroup + "?"));
    message.setTextColor(Common.Colors.White);
    message.setTextSize(18.0F);
    // Screens above 3 and below 7 inches get the smaller text size of 15.
    if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() > 3.0
            && Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 7.0) {
        message.setTextSize(15.0F);
    }
    mostCurrent._dialogpanel.AddView(message.getObject(), mostCurrent._labelgruppi.getLeft(), mostCurrent._labelgruppi.getTop(),
            mostCurrent._labelgruppi.getWidth(), mostCurrent._labelgruppi.getHeight());
    ListViewWrapper list = new ListViewWrapper();
    list.Initialize(mostCurrent.activityBA, "lst");
    list.getSingleLineLayout().Label.setTextSize(14.0F);
    list.getSingleLineLayout().Label.setTextColor(Common.Colors.Black);
    mostCurrent._groupnumbers.Initialize();
    for (int i = 1; i <= 5; i++) {
        if (!_sourcegroup.equals(BA.NumberToString(i))) {
            list.AddSingleLine2(BA.ObjectToCharSequence("Gruppo " + BA.NumberToString(i)), i);
            mostCurrent._groupnumbers.Add(i);
        }
    }
    mostCurrent._dialogpanel.AddView(list.getObject(), mostCurrent._listgruppi.getLeft(), mostCurrent._listgruppi.getTop(),
            mostCurrent._listgruppi.getWidth(), mostCurrent._listgruppi.getHeight());
    dialog.AddView(mostCurrent._dialogpanel.getObject(), mostCurrent._pannellomodgruppo.getWidth(),
            mostCurrent._pannellomodgruppo.getHeight());
    // -1 is the positive result, here the button labelled "Annulla". It sets the guard, so later
    // list clicks are ignored until the next dialog resets it.
    if (dialog.Show("RistoManager - Modifica Gruppo", "Annulla", "", "Aggiorna", mostCurrent.activityBA,
            mostCurrent.bitmapImage.getObject()) == -1) {
        _isdialogopen = true;
    }
    return "";
}
/**
 * Same collection of following variant lines as _opensingledrinkedit, but for a product; the
 * results go to singoloprodottomod before it is opened.
 */
public static String  _modificaprodotto(int _position, String _orderid, String _productid, String _type,
        String _productname, String _note, String _quantity, String _aggiunte, String _group, String _sentflag) throws Exception {
    List checkedIds = new List();
    List checkedStates = new List();
    checkedIds.Initialize();
    checkedStates.Initialize();
    int i = _position + 1;
    boolean done = false;
    // collect the variant rows that follow the product
    while (!done) {
        if (i < mostCurrent._rowdata.getSize()) {
            String[] row = (String[]) mostCurrent._rowdata.Get(i);
            if (row[1].equals("1")) {
                checkedIds.Add(row[3]);
                checkedStates.Add(row[4]);
                i++;
            } else {
                done = true;
            }
        } else {
            done = true;
        }
    }
    singoloprodottomod._sentflag = _sentflag;
    singoloprodottomod._groupnumber = _group;
    singoloprodottomod._variantcount = _aggiunte;
    singoloprodottomod._quantity = _quantity;
    singoloprodottomod._selectedids = checkedIds;
    singoloprodottomod._selectedstates = checkedStates;
    singoloprodottomod._productname = _productname;
    singoloprodottomod._notetext = libs._unescapesinglequotes(mostCurrent.activityBA, _note);
    singoloprodottomod._orderid = _orderid;
    singoloprodottomod._productid = _productid;
    Common.StartActivity(processBA, "singoloprodottomod");
    return "";
}
public static String  _process_globals() throws Exception {
    return "";
}
/**
 * Rebuilds _rowdata and _groupindex, appends lines to _listview1 from a recordset string, and
 * recomputes totals. "100" returns to Main; "400" or strings of two characters or fewer leave the
 * list untouched. Fields read per row: 0 order id, 1 item id, 2 quantity, 3 URL-encoded name, 4
 * unit price, 6 row type, 7 editor kind, 8 covers, 9 note, 10 variant count, 11 group, 12 stored
 * in index 10.
 */
public static String  _stampacomanda(String _command) throws Exception {
    if (_command.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    } else if (_command.length() > 2 && !_command.equals("400")) {
        recordsetjson rowFromServer = new recordsetjson();
        rowFromServer._initialize(processBA, _command);
        // _listview1 is not cleared here. Header positions stored in _groupindex are its size at
        // that moment, so they match _rowdata only when the list starts empty.
        _subtotal = 0.0;
        mostCurrent._rowdata.Initialize();
        mostCurrent._groupindex.Initialize();
        String productQuantity = "";
        String lastGroup = "";
        String aggiunte = "";
        int lastRow = rowFromServer._lastrow;
        for (int i = 0; i <= lastRow; i++) {
            if (i == 0) {
                // Covers come from the first row only; a non-numeric field 8 falls back to
                // categorie._copertivalue.
                _copertivalue = Common.IsNumber(rowFromServer._getfield(8)) ? rowFromServer._getfield(8) : categorie._copertivalue;
            }
            // Each change of field 11 adds a red header line and a {group, "2"} entry, and records
            // the header's position.
            if (!lastGroup.equals(rowFromServer._getfield(11))) {
                lastGroup = rowFromServer._getfield(11);
                mostCurrent._groupindex.Put(lastGroup, mostCurrent._listview1.getSize());
                GradientDrawable drawable = new GradientDrawable();
                android.graphics.drawable.GradientDrawable.Orientation orientation = BA.getEnumFromString(
                        android.graphics.drawable.GradientDrawable.Orientation.class, "BOTTOM_TOP");
                int[] gradientColors = new int[]{Common.Colors.Red, Common.Colors.Red, Common.Colors.Red};
                drawable.Initialize(orientation, gradientColors);
                // The background is set on the shared single-line layout before the header line is
                // added.
                mostCurrent._listview1.getSingleLineLayout().Background = drawable.getObject();
                mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Gruppo : " + lastGroup));
                mostCurrent._rowdata.Add(new String[]{lastGroup, "2"});
            }
            String tipo;
            String prezzoTotale;
            String quantity;
            // Product rows (field 6 "0") truncate the quantity to an integer, and the line price
            // is quantity times unit price; "2.0" and 3.5 give 2 and 7.0. productQuantity and
            // aggiunte carry over to the variant rows that follow.
            if (rowFromServer._getfield(6).equals("0")) {
                productQuantity = BA.NumberToString((int) Double.parseDouble(rowFromServer._getfield(2)));
                prezzoTotale = BA.NumberToString(Double.parseDouble(productQuantity) * Double.parseDouble(rowFromServer._getfield(4)));
                aggiunte = rowFromServer._getfield(10);
                if (libs._showtotals) {
                    _subtotal += Double.parseDouble(prezzoTotale);
                    tipo = "0";
                    quantity = productQuantity;
                } else {
                    tipo = "0";
                    quantity = productQuantity;
                }
            } else {
                // Variant rows show a quantity label from libs and are priced with the owning
                // product's quantity. Product quantity 2 and unit price 0.5 give 1.0, while a
                // variant quantity of 1 is priced 0.00.
                quantity = libs._getintensitylabel(mostCurrent.activityBA, rowFromServer._getfield(2));
                if ((int) Double.parseDouble(rowFromServer._getfield(2)) != 1) {
                    prezzoTotale = BA.NumberToString(Double.parseDouble(productQuantity) * Double.parseDouble(rowFromServer._getfield(4)));
                } else {
                    prezzoTotale = "0.00";
                }
                if (libs._showtotals) {
                    _subtotal += Double.parseDouble(prezzoTotale);
                }
                tipo = "1";
            }
            StringUtils su = new StringUtils();
            String itemText;
            // A non-empty note (field 9) marks the line with a leading asterisk.
            if (rowFromServer._getfield(9).length() > 0
                    && rowFromServer._getfield(9).length() != Double.parseDouble("0")) {
                itemText = "* " + libs._unescapesinglequotes(mostCurrent.activityBA, su.DecodeUrl(rowFromServer._getfield(3), "UTF8"));
            } else {
                itemText = libs._unescapesinglequotes(mostCurrent.activityBA, su.DecodeUrl(rowFromServer._getfield(3), "UTF8"));
            }
            mostCurrent._listview1.getTwoLinesLayout().Label.setTextColor(Common.Colors.Black);
            String prezzo = libs._formatnumber(mostCurrent.activityBA, prezzoTotale);
            // Lines whose quantity is not numeric, such as variant labels, get a leading plus.
            if (!Common.IsNumber(quantity)) {
                itemText = "+" + su.DecodeUrl(itemText, "UTF8");
            }
            // The formatted price becomes the line's return value, which _calculatetotal later
            // parses.
            mostCurrent._listview1.AddTwoLines2(BA.ObjectToCharSequence(itemText),
                    BA.ObjectToCharSequence("Quantita : " + quantity + "\t\tPrezzo : " + prezzo), prezzo);
            // The 11 elements are: 0 order id, 1 type, 2 decoded name, 3 item id, 4 quantity, 5
            // editor kind, 6 note, 7 product quantity, 8 variant count, 9 group, 10 field 12.
            String[] row = new String[11];
            row[0] = rowFromServer._getfield(0);
            row[1] = tipo;
            row[2] = libs._unescapesinglequotes(mostCurrent.activityBA, su.DecodeUrl(rowFromServer._getfield(3), "UTF8"));
            row[3] = rowFromServer._getfield(1);
            row[4] = rowFromServer._getfield(2);
            row[5] = rowFromServer._getfield(7);
            row[6] = rowFromServer._getfield(9);
            row[7] = productQuantity;
            row[8] = aggiunte;
            row[9] = lastGroup;
            row[10] = rowFromServer._getfield(12);
            mostCurrent._rowdata.Add(row);
            rowFromServer._nextrow();
        }
        // The cover charge is covers times libs._copertoprice. The total re-reads the formatted
        // charge without commas and adds _subtotal; 4 covers at 1.50 and a subtotal of 20 give
        // 6.00 and 26.00.
        double copertiCount = Double.parseDouble(_copertivalue);
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                BA.NumberToString(copertiCount * libs._copertoprice))));
        double cop = Double.parseDouble(mostCurrent._txttotcoperti.getText().replace(",", ""));
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                BA.NumberToString(cop + _subtotal))));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence(_copertivalue));
    }
    // Runs for every command, "100" included. When libs._tablecoperti has no entry for the table
    // (Get gives null, shown as "null") and no cover value is set, both totals show a single cover
    // charge. The covers field then takes categorie's default, which is stored for the table.
    if (BA.ObjectToString(libs._tablecoperti.Get(libs._tableid)).equals("null")) {
        if (_copertivalue.length() != 0 && !_copertivalue.equals("null")) {
            return "";
        }
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                BA.NumberToString(libs._copertoprice))));
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                mostCurrent._txttotcoperti.getText())));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence(categorie._copertivalue));
        libs._tablecoperti.Put(libs._tableid, mostCurrent._txtcoperti.getText());
    }
    return "";
}
/**
 * Status "100" returns to Main. Anything else shows an emptied table: no lines, both totals equal
 * to one cover charge, and covers set to 1 on screen and in libs._tablecoperti.
 */
public static String  _svuota(String _go) throws Exception {
    if (_go.equals("100")) {
        Common.CallSubDelayed(processBA, main.getObject(), "MessaggioServer");
        Common.StartActivity(processBA, "Main");
    } else {
        mostCurrent._listview1.Clear();
        mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                BA.NumberToString(libs._copertoprice))));
        mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                mostCurrent._txttotcoperti.getText())));
        mostCurrent._txtcoperti.setText(BA.ObjectToCharSequence("1"));
        libs._tablecoperti.Put(libs._tableid, "1");
    }
    return "";
}
/**
 * Deletes the orders, variants and grouping rows of the whole table by table id, after setting
 * comunicazioneserver._targetmodule to this module.
 */
public static String  _cleartableorders() throws Exception {
    comunicazioneserver._targetmodule = "comanda";
    libs._sendmessagetoserver(mostCurrent.activityBA, "execute",
            "DELETE from ordinazioni where idtavolo='" + BA.NumberToString(libs._tableid)
            + "'; DELETE from ordinazionivarianti where idtavolo='" + BA.NumberToString(libs._tableid)
            + "'; DELETE from raggruppaordinazioni where idtavolo='" + BA.NumberToString(libs._tableid) + "'; ");
    return "";
}
/**
 * Handles Enter in the covers field. A numeric value on a table with lines is written to all of
 * the table's orders, the cover charge and total are recomputed, and the value is stored in
 * libs._tablecoperti. An empty or non-numeric field, or an empty list, only shows a message.
 */
public static String  _txtcoperti_enterpressed() throws Exception {
    if (mostCurrent._txtcoperti.getText().length() > 0 && Common.IsNumber(mostCurrent._txtcoperti.getText())) {
        if (mostCurrent._listview1.getSize() > 0) {
            String text = mostCurrent._txtcoperti.getText();
            libs._sendmessagetoserver(mostCurrent.activityBA, "executerisp",
                    "UPDATE ordinazioni SET coperti='" + text + "' where idtavolo='" + BA.NumberToString(libs._tableid) + "'");
            double personeCount = Double.parseDouble(mostCurrent._txtcoperti.getText());
            mostCurrent._txttotcoperti.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA,
                    BA.NumberToString(personeCount * libs._copertoprice))));
            // _calculatetotal reads the same field, so the new cover count is already included.
            mostCurrent._txttotale.setText(BA.ObjectToCharSequence(libs._formatnumber(mostCurrent.activityBA, _calculatetotal())));
            libs._tablecoperti.Put(libs._tableid, text);
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("Inserisci almeno un prodotto"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
        }
    } else {
        Common.Msgbox(BA.ObjectToCharSequence("il campo coperti \u00e8 vuoto"), BA.ObjectToCharSequence("RistoManager"), mostCurrent.activityBA);
    }
    return "";
}
}
