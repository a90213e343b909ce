/*
 * Runs one Android screen where a single product is added to the current table's order, with
 * optional variants, a note, a quantity and a group from 1 to 5. The top half connects Android
 * lifecycle, menu and key callbacks to named event subs (activity_create, activity_resume, button
 * clicks) through the shared `processBA`. The screen's real work starts only after the first
 * layout pass. Static fields keep state for the whole process, such as `_productdata`,
 * `_intensity`, `_groupnumber` and `_notetext`, while instance fields hold the view wrappers
 * reached through `mostCurrent`. Server replies arrive in
 * `_stampavarianti`/`_stampavariantiprodotto`, which fill the variant table and `_variantrows`.
 * Cell clicks copy rows into `_selectedvariants`, and `_inserimentoprodotto` turns the selection
 * into one SQL batch sent with "execute".
 */
package it.lorveria.ristomanager;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Lifecycle code runs on the UI thread and calls the static `_xxx` subs further down by their
 * lower-case event names. Those subs reach views only through `mostCurrent`, so they assume a live
 * foreground instance.
 */
public class singoloprodotto extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause. Every static sub below reads its view
	 * wrappers through this reference.
	 */
	public static singoloprodotto mostCurrent;
	/**
	 * Reset to false by each onCreate and set to true once WaitForLayout sees a non-zero width, so
	 * the setup in afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create event has been raised in this process; it is
	 * passed to that sub as firstTime and also gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process by the first onCreate and kept across activity instances; it holds
	 * the table of subs loaded from this class, which subExists and raiseEvent look up by name.
	 */
	public static BA processBA;
	/**
	 * Bound to this instance's layout and null until afterFirstLayout runs; onResume tests it to
	 * tell a first resume from a later one.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Points to an instance that was paused without finishing. The next onCreate finishes it if it
     * is still alive, so at most one instance lingers.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists; null means it has not been checked yet, so the lookup runs at
     * most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set before anything else so the posted WaitForLayout and afterFirstLayout's identity
        // checks see this instance.
        mostCurrent = this; 
		// First creation in the process builds processBA, loads the event subs of this class, and
		// records the display density once for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singoloprodotto");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (singoloprodotto).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout clears the flag just before raising activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the weak reference to the previous instance's activityBA; afterFirstLayout stores
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new WaitForLayout keeps polling this instance's fresh layout instead of
		// returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The runnable is handed to the starter helper, and it is posted here after 5 ms only when
        // that call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a real width. It then fixes the layout params to the
	 * measured size (for example a 1080-wide, 1800-high layout gets params 1080 by 1800) and
	 * triggers afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Extra posts become no-ops once the first layout has been handled.
			if (afterFirstLayout)
				return;
			// Null when the activity was paused before layout finished, which ends the polling.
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
	 * Builds activityBA and the activity wrapper, then raises events in a fixed order: globals,
	 * activity_create, then activity_resume. Views must exist before the create sub loads a layout
	 * into them.
	 */
	private void afterFirstLayout() {
        // A newer instance may have taken over while layout was pending; only the current one sets
        // up.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singoloprodotto");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter before the create sub loads the layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        
        // Shell-mode branch: it raises SHELL on first run and CREATE with all runtime objects,
        // then re-binds the wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.singoloprodotto", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of the main module come first, then this screen's globals, which create
        // fresh wrappers that activity_create's LoadLayout fills.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (singoloprodotto) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances receive firstTime = false.
		isFirst = false;
		// The create sub may have paused or replaced this instance, in which case resume is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (singoloprodotto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu on API 11 and above so that items added during create are
        // shown; reflection keeps the call off older APIs.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Lazily creates the list. Items are kept in insertion order and turned into real menu entries
	 * by onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        // A hook returning true takes over the menu entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, false is returned and no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items marked addToBar are asked to show in the action bar, via
                    // reflection on API 11 and above.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// A click raises "<eventname>_click", lower-cased with the framework culture; for
			// example an event name "Salva" raises "salva_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home/up button raises activity_actionbarhomeclick and consumes the selection; every
    // other item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 @Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is displayed after the hook has had a chance to change it.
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
       // Raised only when the sub exists, which avoids a useless event on every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Carries the lower-cased event name and raises "<name>_click" from the UI thread; it always
	 * reports the click as consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return singoloprodotto.class;
	}
    /**
     * Order: the hook first, then the activity_keypress sub if present, then the default Android
     * handling.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// The Back key on SDK 18 and above is handled later through a posted runnable and
			// reported as consumed at once; other keys run the sub synchronously.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// When the sub does not consume a non-Back key, the call falls through to
				// super.onKeyDown.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress and maps its Boolean result to "consumed or not", either posted or
	 * called directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key. A false result for Back finishes the activity,
		 * so the sub must return true to block leaving. Example: false for KEYCODE_BACK leads to
		 * finish() and true.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: a null or true result from activity_keyup consumes the event.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Keeps getIntent() returning the latest intent for later code.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // Null when the activity is paused before afterFirstLayout ran, so there is nothing to
        // report.
        if (_activity == null)
            return;
		// An older instance being paused must not clear the newer mostCurrent.
		if (this != mostCurrent)
			return;
		// Closes any open modal Msgbox before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (singoloprodotto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on the static subs no longer reach this instance's views.
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
		
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the remembered instance so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Restored here because onPause cleared it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // A first resume is raised from afterFirstLayout; only later resumes post a ResumeMessage,
        // which fires once activityBA exists.
        if (activityBA != null) { 
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still
     * mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            singoloprodotto mc = mostCurrent;
            // Skips the resume if the activity was paused or replaced between the post and the
            // run.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (singoloprodotto) Resume **");
		    // Checked again because mostCurrent may change by the time this line runs.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result is forwarded to processBA first; the hook then receives only the request and
		// result codes, not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission with (name, granted), where
     * granted means a result code of 0, Android's PERMISSION_GRANTED.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls initializeProcessGlobals on "<package>.main" by reflection; any failure, such as a
     * missing class or method, is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdtavoli = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcomanda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpietanze = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _backgroundbitmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _grupponum = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbnomeprod = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbvarianti = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdnote = null;
/**
 * Text of the order note. Cleared on each resume, set by _legginota, and escaped into the
 * ordinazioni insert.
 */
public static String _notetext = "";
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtnumpietanze = null;
/**
 * Product row for the whole process: index 0 is the product id used in queries and inserts, index
 * 1 the name shown in the label, index 2 and index 3 further values copied into the insert (index
 * 3 without quotes).
 */
public static anywheresoftware.b4a.objects.collections.List _productdata = null;
/**
 * Row index mapped to [id, name, price] from the latest server result; rebuilt on each result.
 */
public anywheresoftware.b4a.objects.collections.Map _variantrows = null;
/**
 * Row index mapped to the chosen variant, [id, name, price, intensityCode]. Cleared on resume and
 * filled by cell clicks.
 */
public anywheresoftware.b4a.objects.collections.Map _selectedvariants = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdesci = null;
/**
 * Current mode for cell clicks: 0 "Con", 1 "Senza", 2 "Poco", 3 "Molto", -1 clears a selection.
 */
public static int _intensity = 0;
/**
 * Group number as text, "1" to "5", kept in step with the grupponum label by the plus and minus
 * handlers.
 */
public static String _groupnumber = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbgruppo = null;
/**
 * Quantity sent in the insert. It is set by the x1, x2, x3 and x buttons and by cmdcomanda before
 * the stock check request.
 */
public static String _quantitytext = "";
public anywheresoftware.b4a.objects.ButtonWrapper _plus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _minus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdvarianti = null;
public it.lorveria.ristomanager.magicpanel _variantpanel = null;
public it.lorveria.ristomanager.supercombobox _supercombobox1 = null;
public it.lorveria.ristomanager.tableview _variantTable = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdsenza = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdmolto = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpoco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcanc = null;
public it.lorveria.ristomanager.main _main = null;
public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
public it.lorveria.ristomanager.singoloprodottomod _singoloprodottomod = null;
public it.lorveria.ristomanager.singolabevandamod _singolabevandamod = null;
public it.lorveria.ristomanager.comanda _comanda = null;
public it.lorveria.ristomanager.libs _libs = null;
public it.lorveria.ristomanager.categorie _categorie = null;
public it.lorveria.ristomanager.singolabevanda _singolabevanda = null;
public it.lorveria.ristomanager.mappa _mappa = null;
public it.lorveria.ristomanager.pietanze _pietanze = null;
public it.lorveria.ristomanager.modificavariante _modificavariante = null;
public it.lorveria.ristomanager.scales _scales = null;
public it.lorveria.ristomanager.statemanager _statemanager = null;
public it.lorveria.ristomanager.httputils2service _httputils2service = null;

/**
 * Loads the "frmsingoloprodotto" layout into the wrappers made by _globals, and sets a title that
 * includes the app version.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmsingoloprodotto",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+" - Prodotto"));
return "";
}
/**
 * Finishes on every pause, so leaving this screen always ends it; a return builds a new instance.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * When the server connection is flagged as lost it goes back to main. Otherwise it resets the
 * screen's state for a fresh entry.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._comunicazioneserver._connectionlost) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
 }else {
mostCurrent._backgroundbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ristomanager.png");
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"pannello");
// The product name is read from _productdata index 1 with its single quotes unescaped, so the list
// must hold at least two entries here.
mostCurrent._lbnomeprod.setText(BA.ObjectToCharSequence(mostCurrent._libs._unescapesinglequotes(mostCurrent.activityBA,BA.ObjectToString(_productdata.Get((int) (1))))));
mostCurrent._selectedvariants.Initialize();
mostCurrent._variantrows.Initialize();
mostCurrent._txtnumpietanze.setText(BA.ObjectToCharSequence("1"));
// Every resume starts at group 1 of 5, quantity 1, an empty note and no selected variants.
mostCurrent._grupponum.setText(BA.ObjectToCharSequence("1/5"));
_groupnumber = "1";
_notetext = "";
// Records this screen as the active one on the server module.
mostCurrent._comunicazioneserver._currentactivity = "singoloprodotto";
 };
return "";
}
public static String  _cmdcanc_click() throws Exception{
// The value -1 selects clear mode; _highlightintensity's default branch marks cmdcanc for it.
_intensity = (int) (-1);
_highlightintensity(_intensity);
return "";
}
/**
 * Validates the quantity field before asking the server for a stock check ("controllomagazzino").
 */
public static String  _cmdcomanda_click() throws Exception{
int _num = 0;
// A non-number gives 0; a number is truncated, so "2.7" becomes 2 and "0.5" becomes 0, which then
// fails the check.
_num = anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) ? (int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText())) : 0;
if (_num>0) { 
mostCurrent._quantitytext = BA.NumberToString(_num);
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
public static String  _cmdcon_click() throws Exception{
_intensity = (int) (0);
_highlightintensity(_intensity);
return "";
}
public static String  _cmdesci_click() throws Exception{
_disconnect();
return "";
}
public static String  _cmdmolto_click() throws Exception{
_intensity = (int) (3);
_highlightintensity(_intensity);
return "";
}
/**
 * Hides the order buttons and opens an input panel prefilled with the current note. The panel uses
 * the event prefix "legginota", which matches _legginota and _legginota_close below; both show the
 * buttons again.
 */
public static String  _cmdnote_click() throws Exception{
it.lorveria.ristomanager.inputtemplate _input = null;
_setbuttonsvisible(anywheresoftware.b4a.keywords.Common.False);
_input = new it.lorveria.ristomanager.inputtemplate();
_input._initialize(mostCurrent.activityBA,getObject(),mostCurrent._activity,"Inserisci una nota!","legginota",_notetext);
_input._showpanel();
return "";
}
public static String  _cmdpietanze_click() throws Exception{
// Starts the "pietanze" activity by name; this screen then finishes through _activity_pause.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("pietanze"));
return "";
}
public static String  _cmdpoco_click() throws Exception{
_intensity = (int) (2);
_highlightintensity(_intensity);
return "";
}
public static String  _cmdsenza_click() throws Exception{
_intensity = (int) (1);
_highlightintensity(_intensity);
return "";
}
public static String  _cmdtavoli_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("mappa"));
return "";
}
/**
 * Opens the variants overlay: a panel 90% wide and 80% high, a combobox with two list choices, and
 * a three-column table inside panel1. It then asks the server for this product's variants.
 */
public static String  _cmdvarianti_click() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _focus = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pressed = null;
_setbuttonsvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._variantpanel._initialize(mostCurrent.activityBA,getObject(),mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),"pannellovarianti");
mostCurrent._variantpanel._activepanel.LoadLayout("varianti",mostCurrent.activityBA);
mostCurrent._supercombobox1._additem("Varianti associate al prodotto");
mostCurrent._supercombobox1._additem("Tutte le Varianti");
// Item 0 ("Varianti associate al prodotto") is placed first, matching _supercombobox1_itemclick,
// which uses position 0 for the product's own variants.
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(0));
// The table is created with 3 columns and raises "tableview1" events such as
// _tableview1_cellclick.
mostCurrent._variantTable._initialize(mostCurrent.activityBA,getObject(),"tableview1",(int) (3));
// The table is placed inside panel1, wrapped as an activity container
mostCurrent._variantTable._addto((ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),(BALayout) mostCurrent._panel1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._panel1.getWidth(),mostCurrent._panel1.getHeight());
mostCurrent._variantTable._setheaders(new String[]{"Tipo","Nome","Prezzo"});
// The three columns split panel1 evenly, for example a width of 900 gives 300 each.
mostCurrent._variantTable._setcolumnwidths(new int[]{(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3)});
{
final int step = 1;
final int limit = (int) (2);
_i = (int) (0) ;
// The loop runs over columns 0 to 2 inclusive and gives each column white normal, focused and
// pressed backgrounds with a corner radius of 0, so a pressed cell does not change color.
for (;_i <= limit ;_i = _i + step ) {
_normal = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_focus = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_pressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_normal.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_focus.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_pressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
mostCurrent._variantTable._normalbackgrounds[_i] = _normal.getObject();
mostCurrent._variantTable._focusbackgrounds[_i] = _focus.getObject();
mostCurrent._variantTable._pressedbackgrounds[_i] = _pressed.getObject();
 }
};
// Each opening starts in "Con" mode with that button highlighted.
_intensity = (int) (0);
_highlightintensity(_intensity);
// The reply is handled by _stampavariantiprodotto, which falls back to all variants when the
// result is "400".
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzavariantiprodotto","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"' ORDER BY nome ASC");
return "";
}
/**
 * Same check as cmdcomanda in one condition. "3" sets the quantity to "3" and sends the stock
 * check; "abc", "0" or "-2" shows the message.
 */
public static String  _cmdx_click() throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) && (int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText()))>0) { 
mostCurrent._quantitytext = BA.NumberToString((int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText())));
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Fixed quantity of 1 with no check of the text field; x2 and x3 below do the same with 2 and 3.
 */
public static String  _cmdx1_click() throws Exception{
mostCurrent._quantitytext = BA.NumberToString(1);
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx2_click() throws Exception{
mostCurrent._quantitytext = BA.NumberToString(2);
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx3_click() throws Exception{
mostCurrent._quantitytext = BA.NumberToString(3);
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
/**
 * Creates fresh, uninitialized wrappers for every view field and resets note, intensity and group.
 * _productdata is not touched because it lives in process globals.
 */
public static String  _globals() throws Exception{
mostCurrent._cmdtavoli = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcomanda = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpietanze = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._backgroundbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._grupponum = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbnomeprod = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbvarianti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdnote = new anywheresoftware.b4a.objects.ButtonWrapper();
_notetext = "";
mostCurrent._cmdx1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtnumpietanze = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._variantrows = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._selectedvariants = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
_intensity = (int) (0);
_groupnumber = "1";
mostCurrent._lbgruppo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._quantitytext = "";
mostCurrent._plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._minus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdvarianti = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._variantpanel = new it.lorveria.ristomanager.magicpanel();
mostCurrent._supercombobox1 = new it.lorveria.ristomanager.supercombobox();
mostCurrent._variantTable = new it.lorveria.ristomanager.tableview();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cmdcon = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdsenza = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdmolto = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpoco = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcanc = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
// Builds the order, grouping and variant SQL and sends it to the server
public static String  _inserimentoprodotto(String _esito) throws Exception{
String _data = "";
String _coperti = "";
String _sql = "";
String _varianti = "";
String _separator = "";
anywheresoftware.b4a.objects.collections.List _variant = null;
int _i = 0;
anywheresoftware.b4a.objects.StringUtils _stringaurl = null;
// Only the result "200" builds and sends the batch; any other value shows the message about the
// warehouse.
if ((_esito).equals(BA.NumberToString(200))) { 
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
_data = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_coperti = "";
// Covers come from libs' table map for the current table id, defaulting to "1" when none are
// stored.
if (mostCurrent._libs._tablecoperti.Get((Object)(mostCurrent._libs._tableid))!= null) { 
_coperti = BA.ObjectToString(mostCurrent._libs._tablecoperti.Get((Object)(mostCurrent._libs._tableid)));
 }else {
_coperti = "1";
 };
_stringaurl = new anywheresoftware.b4a.objects.StringUtils();
// Two statements: the ordinazioni row (table id, product id, quantity twice, name escaped then
// URL-encoded with "+" turned back into spaces, variant count, covers, timestamp, note), then a
// raggruppaordinazioni row linked through MAX(id) that carries the group number.
_sql = "INSERT INTO ordinazioni VALUES(NULL,'"+BA.NumberToString(mostCurrent._libs._tableid)+"','0','"+BA.ObjectToString(_productdata.Get((int) (0)))+"','"+mostCurrent._quantitytext+"','"+_stringaurl.EncodeUrl(mostCurrent._libs._escapesinglequotes(mostCurrent.activityBA,BA.ObjectToString(_productdata.Get((int) (1)))),"UTF8").replace("+"," ")+"','"+BA.ObjectToString(_productdata.Get((int) (2)))+"','"+BA.NumberToString(mostCurrent._selectedvariants.getSize())+"','0','"+_coperti+"','"+_data+"','"+mostCurrent._libs._escapesinglequotes(mostCurrent.activityBA,_notetext)+"',"+BA.ObjectToString(_productdata.Get((int) (3)))+",'0','"+mostCurrent._quantitytext+"'); INSERT INTO raggruppaordinazioni VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'"+_groupnumber+"','"+BA.NumberToString(mostCurrent._libs._tableid)+"','"+_groupnumber+"'); ";
_varianti = "";
// The INSERT header is added only when variants exist; with none, the loop below runs 0 to -1 and
// adds nothing.
if (mostCurrent._selectedvariants.getSize()>0) { 
_varianti = "INSERT INTO ordinazionivarianti VALUES";
 };
_separator = " , ";
{
final int step = 1;
final int limit = (int) (mostCurrent._selectedvariants.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Tuples are joined with " , " and the last one ends with ";". For example, two variants give
// "(...) , (...);".
if (_i==mostCurrent._selectedvariants.getSize()-1) { 
_separator = ";";
 };
_variant = new anywheresoftware.b4a.objects.collections.List();
_variant.Initialize();
// Each selected entry is [id, name, price, intensityCode]; all four indexes are read, so only rows
// that got a code from a cell click can appear here.
_variant.setObject((java.util.List)(mostCurrent._selectedvariants.GetValueAt(_i)));
_varianti = _varianti+"(NULL,(SELECT MAX(id) FROM ordinazioni),'"+BA.NumberToString(mostCurrent._libs._tableid)+"','"+BA.ObjectToString(_productdata.Get((int) (0)))+"','"+BA.ObjectToString(_variant.Get((int) (0)))+"','"+BA.ObjectToString(_variant.Get((int) (3)))+"','"+_stringaurl.EncodeUrl(mostCurrent._libs._escapesinglequotes(mostCurrent.activityBA,BA.ObjectToString(_variant.Get((int) (1)))),"UTF8").replace("+"," ")+"','"+BA.ObjectToString(_variant.Get((int) (2)))+"')"+_separator;
 }
};
// The batch ends by setting the table's stato to '1'.
_sql = _sql+_varianti+" UPDATE tavoli SET stato='1' where idtavolo='"+BA.NumberToString(mostCurrent._libs._tableid)+"'";
mostCurrent._comunicazioneserver._targetmodule = "singoloprodotto";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"execute",_sql);
// Marks the order for this table as not yet sent in libs' per-table map.
mostCurrent._libs._comandasent.Put((Object)(mostCurrent._libs._tableid),(Object)(anywheresoftware.b4a.keywords.Common.False));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il magazzino è in uso"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Stores the text from the note panel and shows the order buttons again.
 */
public static String  _legginota(Object _note) throws Exception{
_setbuttonsvisible(anywheresoftware.b4a.keywords.Common.True);
_notetext = BA.ObjectToString(_note);
return "";
}
public static String  _legginota_close() throws Exception{
_setbuttonsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Runs once per process; _productdata starts empty, while _activity_resume and the queries read
 * its indexes 0 to 3.
 */
public static String  _process_globals() throws Exception{
_productdata = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static String  _disconnect() throws Exception{
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"disconnetti","");
return "";
}
// Greys out all intensity buttons and marks the chosen one in red
public static String  _highlightintensity(int _option) throws Exception{
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// Case 2 marks cmdpoco and 3 marks cmdmolto, matching their click handlers; -1 and any other value
// fall to the default branch and mark cmdcanc.
switch (_option) {
case 0: {
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
case 1: {
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
case 2: {
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
case 3: {
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
default: {
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
}
;
return "";
}
public static String  _minus_click() throws Exception{
// The group is read back from the label text before "/", so the label must keep the "n/5" form.
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
// Lowers the group only from 2 or more: "3/5" becomes "2/5", while "1/5" stays unchanged.
if ((double)(Double.parseDouble(_groupnumber))>=2) { 
_groupnumber = BA.NumberToString((double)(Double.parseDouble(_groupnumber))-1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence((_groupnumber+"/"+BA.NumberToString(5))));
 };
return "";
}
/**
 * Result "200" opens the "comanda" activity; any other value triggers main's MessaggioServer and
 * returns to Main.
 */
public static String  _mostracomanda(String _esito) throws Exception{
if ((_esito).equals(BA.NumberToString(200))) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("comanda"));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 };
return "";
}
/**
 * Shows or hides the ten order controls together; they are hidden while the note or variants
 * overlay is open and shown again when it closes.
 */
public static String  _setbuttonsvisible(boolean _value) throws Exception{
mostCurrent._cmdx1.setVisible(_value);
mostCurrent._cmdx2.setVisible(_value);
mostCurrent._cmdx3.setVisible(_value);
mostCurrent._cmdx.setVisible(_value);
mostCurrent._cmdvarianti.setVisible(_value);
mostCurrent._cmdnote.setVisible(_value);
mostCurrent._minus.setVisible(_value);
mostCurrent._plus.setVisible(_value);
mostCurrent._lbgruppo.setVisible(_value);
mostCurrent._grupponum.setVisible(_value);
return "";
}
/**
 * Named after the "pannellovarianti" event prefix given to the variants panel; shows the order
 * buttons again on close.
 */
public static String  _pannellovarianti_close() throws Exception{
_setbuttonsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _plus_click() throws Exception{
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
// Raises the group only below 5: "4/5" becomes "5/5", and "5/5" stays.
if ((double)(Double.parseDouble(_groupnumber))<5) { 
_groupnumber = BA.NumberToString((double)(Double.parseDouble(_groupnumber))+1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence((_groupnumber+"/"+BA.NumberToString(5))));
 };
return "";
}
/**
 * Result "100" triggers main's MessaggioServer and returns to Main, and "400" only empties the
 * table. Any other string is parsed as a JSON recordset and listed row by row.
 */
public static String  _stampavarianti(String _esito) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
String _prezzo = "";
String _nomevariante = "";
anywheresoftware.b4a.objects.collections.List _variantlist = null;
anywheresoftware.b4a.objects.collections.List _selectedvariant = null;
String _tipo = "";
int _i = 0;
if ((_esito).equals(BA.NumberToString(100))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else if ((_esito).equals(BA.NumberToString(400))) { 
mostCurrent._variantTable._clearrows();
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize(processBA,_esito);
mostCurrent._variantrows.Initialize();
mostCurrent._variantTable._clearrows();
{
final int step = 1;
// The bound is inclusive, so the loop visits rows 0 through _lastrow.
final int limit = (int) (_rs._lastrow);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_prezzo = mostCurrent._libs._formatnumber(mostCurrent.activityBA,_rs._getfield((int) (2)));
_nomevariante = mostCurrent._libs._unescapesinglequotes(mostCurrent.activityBA,_rs._getfield((int) (1)));
_variantlist = new anywheresoftware.b4a.objects.collections.List();
_variantlist.Initialize();
_variantlist.Add((Object)(_rs._getfield((int) (0))));
_variantlist.Add((Object)(_rs._getfield((int) (1))));
_variantlist.Add((Object)(_rs._getfield((int) (2))));
_selectedvariant = new anywheresoftware.b4a.objects.collections.List();
_selectedvariant.Initialize();
// The selection is looked up by the same row index. The type label is shown only when that entry's
// id matches this row's id, so a selection saved for row 2 is shown only if the same variant is
// still at row 2.
_selectedvariant.setObject((java.util.List)(mostCurrent._selectedvariants.Get((Object)(_i))));
if (_selectedvariant.IsInitialized() && (_selectedvariant.Get((int) (0))).equals((Object)(_rs._getfield((int) (0))))) { 
_tipo = mostCurrent._libs._getintensitylabel(mostCurrent.activityBA,BA.ObjectToString(_selectedvariant.Get((int) (3))));
mostCurrent._variantTable._addrow(new String[]{_tipo,_nomevariante,_prezzo});
 }else {
mostCurrent._variantTable._addrow(new String[]{"-",_nomevariante,_prezzo});
 };
// Stores the raw fields (name not unescaped) as [id, name, price] for later cell clicks.
mostCurrent._variantrows.Put((Object)(_i),(Object)(_variantlist.getObject()));
_rs._nextrow();
 }
};
 };
return "";
}
/**
 * Same listing as _stampavarianti except for "400": there the combobox switches to item 1 and all
 * variants are requested.
 */
public static String  _stampavariantiprodotto(String _esito) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
String _prezzo = "";
String _nomevariante = "";
anywheresoftware.b4a.objects.collections.List _variantlist = null;
anywheresoftware.b4a.objects.collections.List _selectedvariant = null;
String _tipo = "";
int _i = 0;
if ((_esito).equals(BA.NumberToString(100))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else if((_esito).equals(BA.NumberToString(400))) { 
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(1));
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzaprodotto","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize(processBA,_esito);
mostCurrent._variantrows.Initialize();
mostCurrent._variantTable._clearrows();
{
final int step = 1;
final int limit = (int) (_rs._lastrow);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_prezzo = mostCurrent._libs._formatnumber(mostCurrent.activityBA,_rs._getfield((int) (2)));
_nomevariante = mostCurrent._libs._unescapesinglequotes(mostCurrent.activityBA,_rs._getfield((int) (1)));
_variantlist = new anywheresoftware.b4a.objects.collections.List();
_variantlist.Initialize();
_variantlist.Add((Object)(_rs._getfield((int) (0))));
_variantlist.Add((Object)(_rs._getfield((int) (1))));
_variantlist.Add((Object)(_rs._getfield((int) (2))));
_selectedvariant = new anywheresoftware.b4a.objects.collections.List();
_selectedvariant.Initialize();
_selectedvariant.setObject((java.util.List)(mostCurrent._selectedvariants.Get((Object)(_i))));
if (_selectedvariant.IsInitialized() && (_selectedvariant.Get((int) (0))).equals((Object)(_rs._getfield((int) (0))))) { 
_tipo = mostCurrent._libs._getintensitylabel(mostCurrent.activityBA,BA.ObjectToString(_selectedvariant.Get((int) (3))));
mostCurrent._variantTable._addrow(new String[]{_tipo,_nomevariante,_prezzo});
 }else {
mostCurrent._variantTable._addrow(new String[]{"-",_nomevariante,_prezzo});
 };
mostCurrent._variantrows.Put((Object)(_i),(Object)(_variantlist.getObject()));
_rs._nextrow();
 }
};
 };
return "";
}
/**
 * Position 0 requests the current product's variants, and any other position requests every
 * variant; both replies use "visualizzaprodotto".
 */
public static String  _supercombobox1_itemclick(int _position,String _value) throws Exception{
if (_position==0) { 
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzaprodotto","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"' ORDER BY nome ASC");
 }else {
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzaprodotto","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 };
return "";
}
public static String  _tableview1_cellclick(int _col,int _row) throws Exception{
anywheresoftware.b4a.objects.collections.List _variantdata = null;
// Maps intensity 0, 1, 2, 3 and -1 to cases 0 to 4; any other value matches no case and the click
// does nothing.
switch (BA.switchObjectToInt(_intensity,(int) (0),(int) (1),(int) (2),(int) (3),(int) (-1))) {
case 0: {
mostCurrent._variantTable._setcellvalue((int) (0),_row,"Con");
_variantdata = new anywheresoftware.b4a.objects.collections.List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._variantrows.Get((Object)(_row))));
// A row with 3 entries gets its code appended, and a row that already has one is overwritten.
// Example: in "Poco" mode, clicking row 4 shows "Poco" and stores [id, name, price, "2"] under key
// 4.
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("0"));
 }else {
_variantdata.Set((int) (3),(Object)("0"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 1: {
mostCurrent._variantTable._setcellvalue((int) (0),_row,"Senza");
_variantdata = new anywheresoftware.b4a.objects.collections.List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._variantrows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("1"));
 }else {
_variantdata.Set((int) (3),(Object)("1"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 2: {
mostCurrent._variantTable._setcellvalue((int) (0),_row,"Poco");
_variantdata = new anywheresoftware.b4a.objects.collections.List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._variantrows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("2"));
 }else {
_variantdata.Set((int) (3),(Object)("2"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 3: {
mostCurrent._variantTable._setcellvalue((int) (0),_row,"Molto");
_variantdata = new anywheresoftware.b4a.objects.collections.List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._variantrows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("3"));
 }else {
_variantdata.Set((int) (3),(Object)("3"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
// Clear mode removes the row's selection if there is one and resets its type cell to "-".
case 4: {
if (mostCurrent._selectedvariants.ContainsKey((Object)(_row))) { 
mostCurrent._selectedvariants.Remove((Object)(_row));
 };
mostCurrent._variantTable._setcellvalue((int) (0),_row,"-");
 break; }
}
;
return "";
}
}
