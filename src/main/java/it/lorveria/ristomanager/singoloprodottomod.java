/*
 * Runs the screen for editing one product already in an order: its quantity, a group number from 1
 * to 5, a note and a set of variants, each marked with an intensity. The static strings and lists
 * are process-wide and are read on resume to fill the screen. The instance fields are widgets and
 * maps that _globals rebuilds for each new activity. Every quantity button asks the server for
 * "controllomagazzino"; _modificaprodotto takes a response code, builds the SQL for the order,
 * group and variant rows, and sends it as "execute". The variant panel fills a table from JSON
 * responses in _stampavariantiprodotto and _stampavarianti, and table clicks record each variant's
 * state in two parallel lists. The Android callbacks at the top keep one current instance
 * (mostCurrent) and forward lifecycle, menu, key and permission callbacks into the B4A runtime as
 * events.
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
import java.util.ArrayList;

/**
 * Static event subs reach views through mostCurrent, so any state that must survive the activity
 * being recreated is kept in static fields.
 */
public class singoloprodottomod extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while the screen is
	 * paused; the static subs below dereference it without a check.
	 */
	public static singoloprodottomod mostCurrent;
	/**
	 * Reset on every onCreate and set by WaitForLayout once the layout has a nonzero width, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its FirstTime flag and cleared right afterwards, so it is true
	 * only for the first creation in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built only on the first onCreate in the process and then reused by every later instance.
	 */
	public static BA processBA;
	/**
	 * Created only in afterFirstLayout, so it stays null during onCreate; onResume relies on that
	 * null to tell the first resume from later ones.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; it stays null when no item was added, and onCreateOptionsMenu
     * then shows no menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so a later onCreate can finish it; the weak
     * reference does not keep that activity alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the sub lookup; null means not looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _productname = "";
/**
 * Quantity already in the order, as text; _modificaprodotto compares it with _quantitytext to work
 * out what still has to be printed.
 */
public static String _quantity = "";
/**
 * Goes straight into the variant queries as the product id.
 */
public static String _productid = "";
/**
 * Id of the order row that every UPDATE, DELETE and INSERT in _modificaprodotto targets.
 */
public static String _orderid = "";
/**
 * Parallel to _selectedstates: the variant id at index i has its state at the same index, so both
 * lists must always be added to and removed from together.
 */
public static anywheresoftware.b4a.objects.collections.List _selectedids = null;
public static anywheresoftware.b4a.objects.collections.List _selectedstates = null;
/**
 * Number of variants the order had, as a numeric string; it is parsed and compared with the size
 * of _selectedvariants.
 */
public static String _variantcount = "";
/**
 * When this equals "1" the order is treated as already sent, the same as when _comandasent is
 * true.
 */
public static String _sentflag = "";
public static String _notetext = "";
/**
 * Group number as text, without the "/5" suffix that the label shows.
 */
public static String _groupnumber = "";
public anywheresoftware.b4a.objects.ButtonWrapper _cmdtavoli = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcomanda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpietanze = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _backgroundbitmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbvarianti = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdsenza = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdmolto = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpoco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcanc = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbnomeprod = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdvarianti = null;
public it.lorveria.ristomanager.magicpanel _pannellovarianti = null;
public it.lorveria.ristomanager.supercombobox _supercombobox1 = null;
public it.lorveria.ristomanager.tableview _tableview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdnote = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtnumpietanze = null;
/**
 * Maps a table row index to a list of [id, name, price]; a fourth element holding the state is
 * added once the row gets an option.
 */
public anywheresoftware.b4a.objects.collections.Map _rowdata = null;
/**
 * Holds only the rows that have a state, keyed by the same row index as _rowdata; its size is the
 * variant count written to the order.
 */
public anywheresoftware.b4a.objects.collections.Map _selectedvariants = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdesci = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbgruppo = null;
/**
 * Quantity chosen by the last button press, kept until the server reply reaches _modificaprodotto.
 */
public static String _quantitytext = "";
public anywheresoftware.b4a.objects.LabelWrapper _grupponum = null;
public anywheresoftware.b4a.objects.ButtonWrapper _plus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _minus = null;
/**
 * Option applied by the next table click: 0 Con, 1 Senza, 2 Poco, 3 Molto, -1 clears the row.
 */
public static int _selectedoption = 0;
/**
 * Copied on each resume from libs._comandasent for the current table id, false when that table has
 * no entry.
 */
public static boolean _comandasent = false;
public it.lorveria.ristomanager.main _main = null;
public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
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
 * Uses reflection to call main's initializeProcessGlobals; any failure, such as a missing class or
 * method, is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
     
    }
	
       @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// On the first creation in the process the shared BA is built, its event subs are loaded
		// and the display density is set once for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singoloprodottomod");
			
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A later creation finishes any older instance that is still alive, so at most one
			// copy of the screen stays open.
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (singoloprodottomod).");
               p.finish();
			}
		}
        // Events stay paused until afterFirstLayout resumes them; this blocks events before the
        // views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the link to the old activity BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is scheduled here only when StarterHelper.startFromActivity returns
        // true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has been measured and then runs afterFirstLayout once; it
	 * stops early if that already ran or the screen was paused.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the layout yet.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params before any view is loaded.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA and wrapper, runs the globals and activity_create, and then
	 * raises the first activity_resume itself.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current one is initialised.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singoloprodottomod");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for this layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the shell receives SHELL once per process and CREATE on each creation
        // before the normal flow continues.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			
            processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.singoloprodottomod", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then activity globals have to be set before activity_create, which
        // uses both.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (singoloprodottomod) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
		// activity_create can start another screen; if this one is no longer current the resume
		// step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (singoloprodottomod) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		 super.onCreateOptionsMenu(menu);
	        try {
	            if (processBA.subExists("activity_actionbarhomeclick")) {
	                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	                    getClass().getMethod("getActionBar").invoke(this), true);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;		
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null) 
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
					try {
                        if (bmi.addToBar) {
						// 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar go in the
						// action bar when there is space.
						android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			// Event names are lowercased with BA.cul so that, for example, "Save" raises
			// "save_click".
			final String eventName = bmi.eventName.toLowerCase(BA.cul);
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(eventName));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar Up button is reported as activity_actionbarhomeclick; every other item falls
    // through to the default handler.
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
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		/**
		 * Raises "<event>_click" with the item title as sender and always reports the click as
		 * handled.
		 */
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Used as the module reference passed to dialogs, panels and StartActivity.
     */
    public static Class<?> getObject() {
		return singoloprodottomod.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		 * A null or true result from activity_keypress consumes the key; false finishes the
		 * activity for Back and lets any other key through.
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
        // A null or true result from activity_keyup consumes the key; without that sub the default
        // handler runs.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it and not the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (singoloprodottomod) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here until the next onResume, static subs have no current activity.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so a destroyed activity is not finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first resume afterFirstLayout raises activity_resume, so only later resumes post
        // ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume from a posted message, and only if the activity that posted it is
     * still the current one when the message runs.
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
            BA.LogInfo("** Activity (singoloprodottomod) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Gives the result to the runtime's pending callbacks before the hook runs; the hook gets
		// the codes but not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Runs the "globals" sub, which is _globals here.
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per permission, paired by index with grantResults; 0
        // is PERMISSION_GRANTED, so the second argument is true when granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }


/**
 * Loads the screen layout and shows the app version in the title.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmsingoloprodottomod",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+" - Modifica Prodotto"));
return "";
}
/**
 * The screen finishes on every pause, so leaving it always ends it and coming back needs a new
 * start.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * With the server connection lost it goes to main and fills nothing. Otherwise it fills the screen
 * from the process globals and rebuilds both variant maps, so row selections from an earlier visit
 * are dropped.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._comunicazioneserver._connectionlost ) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 }else {
mostCurrent._lbnomeprod.setText(BA.ObjectToCharSequence(_productname));
mostCurrent._backgroundbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ristomanager.png");
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"pannello");
mostCurrent._selectedvariants.Initialize();
mostCurrent._rowdata.Initialize();
// The label stores the group as "n/5"; _plus_click and _minus_click read the number back from
// before the "/".
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
mostCurrent._txtnumpietanze.setText(BA.ObjectToCharSequence(_quantity));
// The sent state is kept per table in libs, keyed by the current table id.
if (mostCurrent._libs._comandasent .ContainsKey((Object)(mostCurrent._libs._tableid ))) { 
_comandasent = BA.ObjectToBoolean(mostCurrent._libs._comandasent .Get((Object)(mostCurrent._libs._tableid )));
 }else {
_comandasent = anywheresoftware.b4a.keywords.Common.False;
 };
mostCurrent._comunicazioneserver._currentactivity  = "singoloprodottomod";
 };
return "";
}
public static String  _cmdcanc_click() throws Exception{
// -1 makes the next table click clear a row's state; _highlightselection draws it on the cancel
// button.
_selectedoption = (int) (-1);
_highlightselection(_selectedoption);
return "";
}
public static String  _cmdcomanda_click() throws Exception{
// Re-submits the original quantity so the rest of the order (note, group, variants) can be saved
// without changing it.
mostCurrent._quantitytext = _quantity;
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdcon_click() throws Exception{
_selectedoption = (int) (0);
_highlightselection(_selectedoption);
return "";
}
public static String  _cmdesci_click() throws Exception{
_disconnect();
return "";
}
public static String  _cmdmolto_click() throws Exception{
_selectedoption = (int) (3);
_highlightselection(_selectedoption);
return "";
}
/**
 * Hides the main controls while the note dialog is open. The dialog starts from the current note
 * and reports back through "legginota", handled by _legginota or _legginota_close, both of which
 * show the controls again.
 */
public static String  _cmdnote_click() throws Exception{
it.lorveria.ristomanager.inputtemplate _notedialog = null;
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
_notedialog = new it.lorveria.ristomanager.inputtemplate();
_notedialog._initialize(mostCurrent.activityBA,singoloprodottomod.getObject(),mostCurrent._activity,"Inserisci una nota!","legginota",_notetext);
_notedialog._showpanel();
return "";
}
public static String  _cmdpietanze_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("pietanze"));
return "";
}
public static String  _cmdpoco_click() throws Exception{
_selectedoption = (int) (2);
_highlightselection(_selectedoption);
return "";
}
public static String  _cmdsenza_click() throws Exception{
_selectedoption = (int) (1);
_highlightselection(_selectedoption);
return "";
}
public static String  _cmdtavoli_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("mappa"));
return "";
}
/**
 * Opens the variant panel at 90% by 80% of the screen, sets up a three-column table and asks the
 * server for this product's variants. The main controls stay hidden until _pannellovarianti_close.
 */
public static String  _cmdvarianti_click() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _focus = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pressed = null;
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pannellovarianti._initialize(mostCurrent.activityBA,singoloprodottomod.getObject(),mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),"pannellovarianti");
mostCurrent._pannellovarianti._activepanel.LoadLayout("varianti",mostCurrent.activityBA);
mostCurrent._supercombobox1._additem ("Varianti associate al prodotto");
mostCurrent._supercombobox1._additem ("Tutte le Varianti");
// The combo box starts on item 0, the variants linked to this product.
mostCurrent._supercombobox1._moveitemtotop (BA.NumberToString(0));
mostCurrent._tableview1._initialize (mostCurrent.activityBA,singoloprodottomod.getObject(),"tableview1",(int) (3));
// the table is placed on panel1, wrapped as an activity
mostCurrent._tableview1._addto ((ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),(BALayout)(mostCurrent._panel1.getObject())),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._panel1.getWidth(),mostCurrent._panel1.getHeight());
mostCurrent._tableview1._setheaders (new String[]{"Tipo","Nome","Prezzo"});
// Each column gets a third of the panel width, truncated; a 601 px panel gives 200 px per column
// and leaves 1 px unused.
mostCurrent._tableview1._setcolumnwidths (new int[]{(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3)});
{
final int step24 = 1;
final int limit24 = (int) (2);
// Runs for i = 0, 1, 2, one white background set per column.
for (_i = (int) (0) ; (step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24); _i = ((int)(0 + _i + step24)) ) {
_normal = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_focus = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_pressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_normal.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_focus.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_pressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
mostCurrent._tableview1._normalbackgrounds[_i] = _normal.getObject();
mostCurrent._tableview1._focusbackgrounds[_i] = _focus.getObject();
mostCurrent._tableview1._pressedbackgrounds[_i] = _pressed.getObject();
 }
};
// Every time the panel opens the option starts at Con.
_selectedoption = (int) (0);
_highlightselection(_selectedoption);
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"visualizzavariantiprodottomod","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+_productid+"' ORDER BY nome ASC");
return "";
}
public static String  _cmdx_click() throws Exception{
// The text must be numeric and its whole part positive: "2.7" is sent as "2", while "0.5"
// truncates to 0 and is rejected.
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) && (int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText()))>0) { 
mostCurrent._quantitytext = BA.NumberToString((int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText())));
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
public static String  _cmdx1_click() throws Exception{
mostCurrent._quantitytext = "1";
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx2_click() throws Exception{
mostCurrent._quantitytext = "2";
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx3_click() throws Exception{
mostCurrent._quantitytext = "3";
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _globals() throws Exception{
mostCurrent._cmdtavoli = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcomanda = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpietanze = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._backgroundbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._lbvarianti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdcon = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdsenza = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdmolto = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpoco = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcanc = new anywheresoftware.b4a.objects.ButtonWrapper();
_selectedoption = (int) (0);
mostCurrent._lbnomeprod = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdvarianti = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pannellovarianti = new it.lorveria.ristomanager.magicpanel();
mostCurrent._supercombobox1 = new it.lorveria.ristomanager.supercombobox();
mostCurrent._tableview1 = new it.lorveria.ristomanager.tableview();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cmdnote = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtnumpietanze = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._rowdata = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._selectedvariants = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbgruppo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._quantitytext = "";
mostCurrent._grupponum = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._minus = new anywheresoftware.b4a.objects.ButtonWrapper();
_comandasent = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Called with the dialog text; the note is static, so it lasts after the screen is left and is
 * written out by _modificaprodotto.
 */
public static String  _legginota(Object _text) throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._notetext = BA.ObjectToString(_text);
return "";
}
public static String  _legginota_close() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _disconnect() throws Exception{
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"disconnetti","");
return "";
}
public static String  _minus_click() throws Exception{
// Parses the number before "/"; it only goes down while it is at least 2, so "3/5" becomes "2/5"
// and "1/5" stays as it is.
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if ((double)(Double.parseDouble(_groupnumber))>=2) { 
_groupnumber = BA.NumberToString((double)(Double.parseDouble(_groupnumber))-1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
 };
return "";
}
/**
 * Runs on the storage check reply. Only "200" goes ahead; any other code shows a message and
 * changes nothing. It builds one batch of statements and sends it as "execute".
 */
public static String  _modificaprodotto(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.List _rowlist = null;
int _i = 0;
int _vcount = 0;
String _query = "";
String _qntdastampare = "";
int _inviocomanda = 0;
String _del = "";
String _insert = "";
String _cleardel = "";
String _comma = "";
String _variantname = "";
if ((_response).equals("200")) { 
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
// For an order already sent, only an increase is printed as the difference and marks the table
// unsent. Old 2, new 5 gives qntdastampare 3 and inviocomanda 0; old 4, new 3 keeps 4 with
// inviocomanda 1.
if ((_sentflag).equals("1") || _comandasent==anywheresoftware.b4a.keywords.Common.True) { 
if (Double.parseDouble(mostCurrent._quantitytext)>Double.parseDouble(_quantity)) { 
_qntdastampare = BA.NumberToString(Double.parseDouble(mostCurrent._quantitytext)-Double.parseDouble(_quantity));
mostCurrent._libs._comandasent .Put((Object)(mostCurrent._libs._tableid ),(Object)(anywheresoftware.b4a.keywords.Common.False));
_inviocomanda = (int) (0);
 }else {
_qntdastampare = _quantity;
_inviocomanda = (int) (1);
 };
// A change in the number of variants overrides the case above: the whole original quantity is
// printed again and the table is marked unsent.
if (mostCurrent._selectedvariants.getSize()!=Double.parseDouble(_variantcount)) { 
_qntdastampare = _quantity;
mostCurrent._libs._comandasent .Put((Object)(mostCurrent._libs._tableid ),(Object)(anywheresoftware.b4a.keywords.Common.False));
_inviocomanda = (int) (0);
 };
 }else {
// For an unsent order, the whole new quantity is printed.
_qntdastampare = mostCurrent._quantitytext;
_inviocomanda = (int) (0);
 };
// With no row selected in this visit, the stored variant count is written back unchanged.
if (mostCurrent._selectedvariants.getSize()==0) { 
_vcount = (int) Double.parseDouble(_variantcount);
 }else {
_vcount = mostCurrent._selectedvariants.getSize();
 };
_query = "UPDATE ordinazioni SET quantita='"+mostCurrent._quantitytext+"',note='"+mostCurrent._libs._escapesinglequotes (mostCurrent.activityBA,_notetext)+"',aggiunta='"+BA.NumberToString(_vcount)+"',inviocomanda="+BA.NumberToString(_inviocomanda)+",qntdastampare='"+_qntdastampare+"' WHERE id='"+_orderid+"'; ";
_query = _query+"UPDATE raggruppaordinazioni SET gruppo='"+_groupnumber+"',modgruppo='"+_groupnumber+"' WHERE idordinazioni='"+_orderid+"'; ";
// Old variant rows are deleted when this visit selected variants or when no variant ids are left.
// If the id list still holds entries but nothing is selected, the existing rows stay as they are.
if (mostCurrent._selectedvariants.getSize()>0) { 
_del = "DELETE from ordinazionivarianti where idordinazioni='"+_orderid+"';";
_insert = "INSERT INTO ordinazionivarianti VALUES";
 }else {
_insert = "";
_del = "";
 };
if (_selectedids.getSize()==0) { 
_cleardel = "DELETE from ordinazionivarianti where idordinazioni='"+_orderid+"';";
 }else {
_cleardel = _del;
 };
_comma = " , ";
{
final int step24 = 1;
final int limit24 = (int) (mostCurrent._selectedvariants.getSize()-1);
// The separator is dropped after the last row, so two variants give "(...) , (...)".
for (_i = (int) (0) ; (step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24); _i = ((int)(0 + _i + step24)) ) {
if (_i==mostCurrent._selectedvariants.getSize()-1) { 
_comma = "";
 };
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._selectedvariants.GetValueAt(_i)));
// Quotes are escaped and the name is URL-encoded as UTF-8, with "+" turned back into spaces:
// "Extra olio" stays "Extra olio" and accented letters become percent codes.
_variantname = new anywheresoftware.b4a.objects.StringUtils().EncodeUrl(mostCurrent._libs._escapesinglequotes (mostCurrent.activityBA,BA.ObjectToString(_rowlist.Get((int) (1)))),"UTF8").replace("+"," ");
// Row fields: NULL key, order id, table id, product id, variant id (index 0), state (index 3),
// name (index 1), price (index 2).
_insert = _insert+"(NULL,'"+_orderid+"','"+BA.NumberToString(mostCurrent._libs._tableid )+"','"+_productid+"','"+BA.ObjectToString(_rowlist.Get((int) (0)))+"','"+BA.ObjectToString(_rowlist.Get((int) (3)))+"','"+_variantname+"','"+BA.ObjectToString(_rowlist.Get((int) (2)))+"')"+_comma;
 }
};
// Any delete comes before the insert, so the order's variant rows are replaced and not added to.
_query = _query+_cleardel+_insert;
mostCurrent._comunicazioneserver._targetmodule  = "singoloprodottomod";
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"execute",_query);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il magazzino è in uso"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * "200" opens the order screen; any other reply tells main to show the server message and goes
 * back to Main.
 */
public static String  _mostracomanda(String _response) throws Exception{
if ((_response).equals("200")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("comanda"));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 };
return "";
}
/**
 * Shows or hides the main controls together; they are hidden while the note dialog or variant
 * panel is open.
 */
public static String  _setcontrolsvisible(boolean _show) throws Exception{
mostCurrent._cmdx1.setVisible(_show);
mostCurrent._cmdx2.setVisible(_show);
mostCurrent._cmdx3.setVisible(_show);
mostCurrent._cmdx.setVisible(_show);
mostCurrent._cmdvarianti.setVisible(_show);
mostCurrent._cmdnote.setVisible(_show);
mostCurrent._minus.setVisible(_show);
mostCurrent._plus.setVisible(_show);
mostCurrent._lbgruppo.setVisible(_show);
mostCurrent._grupponum.setVisible(_show);
return "";
}
public static String  _pannellovarianti_close() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _plus_click() throws Exception{
// Same parsing as _minus_click, capped at 5, so "5/5" does not change.
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if ((double)(Double.parseDouble(_groupnumber))<5) { 
_groupnumber = BA.NumberToString((double)(Double.parseDouble(_groupnumber))+1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
 };
return "";
}
/**
 * Sets the starting values for the process-wide fields, including empty parallel lists for variant
 * ids and states.
 */
public static String  _process_globals() throws Exception{
_productname = "";
_quantity = "";
_productid = "";
_orderid = "";
_selectedids = new anywheresoftware.b4a.objects.collections.List();
_selectedstates = new anywheresoftware.b4a.objects.collections.List();
_variantcount = "";
_sentflag = "";
_notetext = "";
_groupnumber = "";
return "";
}
/**
 * Resets all five option buttons to grey and then marks one red; any value outside 0 to 3, such as
 * -1, marks the cancel button.
 */
public static String  _highlightselection(int _selected) throws Exception{
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
switch (_selected) {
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
/**
 * "100" sends the user to Main with the server message and "400" empties the table. Any other text
 * is a JSON record set, shown one row per record, with the saved state for each variant id found
 * in _selectedids.
 */
public static String  _stampavarianti(String _response) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
int _vcount = 0;
int _r = 0;
String _prezzo = "";
String _nome = "";
String _statovariante = "";
anywheresoftware.b4a.objects.collections.List _rowlist = null;
int _idx = 0;
if ((_response).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else if((_response).equals("400")) { 
mostCurrent._tableview1._clearrows ();
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize (processBA,_response);
mostCurrent._rowdata.Initialize();
mostCurrent._tableview1._clearrows ();
_vcount = _rs._lastrow ;
{
final int step16 = 1;
final int limit16 = _vcount;
// The loop runs up to _lastrow inclusive, so that value is the index of the last record.
for (_r = (int) (0) ; (step16 > 0 && _r <= limit16) || (step16 < 0 && _r >= limit16); _r = ((int)(0 + _r + step16)) ) {
_prezzo = mostCurrent._libs._formatnumber (mostCurrent.activityBA,_rs._getfield((int) (2)));
_nome = mostCurrent._libs._unescapesinglequotes (mostCurrent.activityBA,_rs._getfield((int) (1)));
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.Add(_rs._getfield((int) (0)));
_rowlist.Add(_rs._getfield((int) (1)));
_rowlist.Add(_rs._getfield((int) (2)));
// A variant that is already selected shows its intensity label and gets its state as a fourth
// element; the others show "-".
_idx = _selectedids.IndexOf((Object)(_rs._getfield((int) (0))));
if (_idx>-1) { 
_statovariante = mostCurrent._libs._getintensitylabel (mostCurrent.activityBA,BA.ObjectToString(_selectedstates.Get(_idx)));
mostCurrent._tableview1._addrow (new String[]{_statovariante,_nome,_prezzo});
_rowlist.Add(_selectedstates.Get(_idx));
mostCurrent._selectedvariants.Put((Object)(_r),(Object)(_rowlist.getObject()));
 }else {
mostCurrent._tableview1._addrow (new String[]{"-",_nome,_prezzo});
 };
mostCurrent._rowdata.Put((Object)(_r),(Object)(_rowlist.getObject()));
_rs._nextrow ();
 }
};
 };
return "";
}
/**
 * Like _stampavarianti, except that "400" (this product has no linked variants) switches the combo
 * box to item 1 and asks for the full variant list.
 */
public static String  _stampavariantiprodotto(String _response) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
int _vcount = 0;
int _r = 0;
String _prezzo = "";
String _nome = "";
String _statovariante = "";
anywheresoftware.b4a.objects.collections.List _rowlist = null;
int _idx = 0;
if ((_response).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else {
if ((_response).equals("400")) { 
mostCurrent._supercombobox1._moveitemtotop (BA.NumberToString(1));
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"visualizzaprodottomod","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize (processBA,_response);
mostCurrent._rowdata.Initialize();
mostCurrent._tableview1._clearrows ();
_vcount = _rs._lastrow ;
{
final int step20 = 1;
final int limit20 = _vcount;
for (_r = (int) (0) ; (step20 > 0 && _r <= limit20) || (step20 < 0 && _r >= limit20); _r = ((int)(0 + _r + step20)) ) {
_prezzo = mostCurrent._libs._formatnumber (mostCurrent.activityBA,_rs._getfield((int) (2)));
_nome = mostCurrent._libs._unescapesinglequotes (mostCurrent.activityBA,_rs._getfield((int) (1)));
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.Add(_rs._getfield((int) (0)));
_rowlist.Add(_rs._getfield((int) (1)));
_rowlist.Add(_rs._getfield((int) (2)));
_idx = _selectedids.IndexOf((Object)(_rs._getfield((int) (0))));
if (_idx>-1) { 
_statovariante = mostCurrent._libs._getintensitylabel (mostCurrent.activityBA,BA.ObjectToString(_selectedstates.Get(_idx)));
mostCurrent._tableview1._addrow (new String[]{_statovariante,_nome,_prezzo});
_rowlist.Add(_selectedstates.Get(_idx));
mostCurrent._selectedvariants.Put((Object)(_r),(Object)(_rowlist.getObject()));
 }else {
mostCurrent._tableview1._addrow (new String[]{"-",_nome,_prezzo});
 };
mostCurrent._rowdata.Put((Object)(_r),(Object)(_rowlist.getObject()));
_rs._nextrow ();
 }
};
 };
 };
return "";
}
public static String  _supercombobox1_itemclick(int _itemindex,String _itemtext) throws Exception{
// Item 0 lists the variants linked to this product; any other item lists all variants.
if (_itemindex==0) { 
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"visualizzaprodottomod","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+_productid+"' ORDER BY nome ASC");
 }else {
mostCurrent._libs._sendmessagetoserver (mostCurrent.activityBA,"visualizzaprodottomod","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 };
return "";
}
/**
 * Any column of a row can be clicked. switchObjectToInt maps options 0, 1, 2, 3 and -1 to cases 0
 * to 4; other values match no case and nothing changes. For example, option 3 on row 2 shows
 * "Molto" and stores state "3" for that variant.
 */
public static String  _tableview1_cellclick(int _columnclicked,int _rowclicked) throws Exception{
anywheresoftware.b4a.objects.collections.List _rowlist = null;
int _idx = 0;
String _id = "";
switch (BA.switchObjectToInt(_selectedoption,(int) (0),(int) (1),(int) (2),(int) (3),(int) (-1))) {
case 0: {
mostCurrent._tableview1._setcellvalue ((int) (0),_rowclicked,"Con");
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._rowdata.Get((Object)(_rowclicked))));
// A row with only [id, name, price] gets the state added; a row that already has one has it
// overwritten.
if (_rowlist.getSize()==3) { 
_rowlist.Add((Object)("0"));
 }else {
_rowlist.Set((int) (3),(Object)("0"));
 };
mostCurrent._selectedvariants.Put((Object)(_rowclicked),(Object)(_rowlist.getObject()));
// Keeps the parallel lists in step: a new id is added with its state, and a known id only has its
// state replaced.
_idx = _selectedids.IndexOf(_rowlist.Get((int) (0)));
if (_idx==-1) { 
_selectedids.Add(_rowlist.Get((int) (0)));
_selectedstates.Add((Object)("0"));
 }else {
_selectedstates.Set(_idx,(Object)("0"));
 };
 break; }
case 1: {
mostCurrent._tableview1._setcellvalue ((int) (0),_rowclicked,"Senza");
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._rowdata.Get((Object)(_rowclicked))));
if (_rowlist.getSize()==3) { 
_rowlist.Add((Object)("1"));
 }else {
_rowlist.Set((int) (3),(Object)("1"));
 };
mostCurrent._selectedvariants.Put((Object)(_rowclicked),(Object)(_rowlist.getObject()));
_idx = _selectedids.IndexOf(_rowlist.Get((int) (0)));
if (_idx==-1) { 
_selectedids.Add(_rowlist.Get((int) (0)));
_selectedstates.Add((Object)("1"));
 }else {
_selectedstates.Set(_idx,(Object)("1"));
 };
 break; }
case 2: {
mostCurrent._tableview1._setcellvalue ((int) (0),_rowclicked,"Poco");
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._rowdata.Get((Object)(_rowclicked))));
if (_rowlist.getSize()==3) { 
_rowlist.Add((Object)("2"));
 }else {
_rowlist.Set((int) (3),(Object)("2"));
 };
mostCurrent._selectedvariants.Put((Object)(_rowclicked),(Object)(_rowlist.getObject()));
_idx = _selectedids.IndexOf(_rowlist.Get((int) (0)));
if (_idx==-1) { 
_selectedids.Add(_rowlist.Get((int) (0)));
_selectedstates.Add((Object)("2"));
 }else {
_selectedstates.Set(_idx,(Object)("2"));
 };
 break; }
case 3: {
mostCurrent._tableview1._setcellvalue ((int) (0),_rowclicked,"Molto");
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._rowdata.Get((Object)(_rowclicked))));
if (_rowlist.getSize()==3) { 
_rowlist.Add((Object)("3"));
 }else {
_rowlist.Set((int) (3),(Object)("3"));
 };
mostCurrent._selectedvariants.Put((Object)(_rowclicked),(Object)(_rowlist.getObject()));
_idx = _selectedids.IndexOf(_rowlist.Get((int) (0)));
if (_idx==-1) { 
_selectedids.Add(_rowlist.Get((int) (0)));
_selectedstates.Add((Object)("3"));
 }else {
_selectedstates.Set(_idx,(Object)("3"));
 };
 break; }
case 4: {
// Clearing removes the id and its state at the same index from both lists, so they stay aligned;
// the cell shows "-" even when the row had no state.
if (mostCurrent._selectedvariants.ContainsKey((Object)(_rowclicked))) { 
_rowlist = new anywheresoftware.b4a.objects.collections.List();
_rowlist.Initialize();
_rowlist.setObject((java.util.List)(mostCurrent._rowdata.Get((Object)(_rowclicked))));
_id = BA.ObjectToString(_rowlist.Get((int) (0)));
_idx = _selectedids.IndexOf((Object)(_id));
if (_idx>-1) { 
_selectedids.RemoveAt(_idx);
_selectedstates.RemoveAt(_idx);
 };
mostCurrent._selectedvariants.Remove((Object)(_rowclicked));
 };
mostCurrent._tableview1._setcellvalue ((int) (0),_rowclicked,"-");
 break; }
}
;
return "";
}
}
