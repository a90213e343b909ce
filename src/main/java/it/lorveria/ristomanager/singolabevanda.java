/*
 * Runs the screen for ordering one drink for the current table. It loads the product held in
 * _productdata and lets the user pick a quantity, a group from 1 to 5, a note and variants with an
 * intensity level. It then checks stock with the server and sends the order as SQL through libs.
 * The Android lifecycle methods create one process-wide BA, wait for the first layout, then raise
 * the script events (globals, activity_create, activity_resume) that the underscore-prefixed
 * static subs handle. Those subs share state through static fields and the instance in
 * mostCurrent, so they only work while an instance is current. Subs that take a server reply
 * string branch on its text.
 */
package it.lorveria.ristomanager;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity whose Android callbacks are forwarded to the BA runtime as named events and hooks; the
 * static subs below reach the live instance only through mostCurrent.
 */
public class singolabevanda
    extends android.app.Activity implements B4AActivity {
  /**
   * Set in onCreate and onResume, cleared in onPause; every static sub dereferences it, so it must
   * be non-null whenever one of them runs.
   */
  public static singolabevanda mostCurrent;
  /**
   * Static flag that stops WaitForLayout once the first measured layout has been handled; onCreate
   * resets it to false for each new instance.
   */
  static boolean afterFirstLayout;
  /**
   * True only until the first activity_create of the process has been raised; it is passed to that
   * event and cleared right after in afterFirstLayout.
   */
  static boolean isFirst = true;
  /**
   * Process-wide runtime built by the first onCreate and reused by later instances; event, hook
   * and sub lookups all go through it.
   */
  public static BA processBA;
  private static boolean processGlobalsRun = false;
BALayout layout;
BA activityBA;
ActivityWrapper _activity;
ArrayList<B4AMenuItem> menuItems;
public static final boolean fullScreen = false;
public static final boolean includeTitle = true;
/**
 * Weak reference to an instance that paused without finishing; the next onCreate finishes it so
 * that only one instance stays alive. onDestroy clears it.
 */
public static WeakReference<Activity> previousOne;

        @Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be set before the layout poll starts, because WaitForLayout reads the view only
        // through mostCurrent.
        mostCurrent = this;
              
        // First creation in this process: build the shared BA, load its sub table and record the
        // screen density used to scale layouts.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singolabevanda");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// An older paused instance that is still alive is finished, so it cannot raise events
			// against the shared static state.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (singolabevanda).");
				p.finish();
			}
		}
        // Events stay marked as paused until afterFirstLayout has built the activity BA and raised
        // create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the link to the previous activity BA until afterFirstLayout installs a fresh weak
        // reference.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size yet at this point; WaitForLayout polls every 5 ms until it does.
        // The first poll is posted here only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the root layout until it has a width, then copies the measured size into its layout
	 * params and runs afterFirstLayout once. It returns early if a previous run already finished
	 * or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the view has not been laid out yet, so the check is retried after
			// 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params so the root keeps these
			// fixed dimensions from now on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Builds the per-activity BA bound to the layout, then raises globals, activity_create and
     * activity_resume in that order. It stops if another instance became current, checked both on
     * entry and after create.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singolabevanda");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only when the runtime reports shell mode are the SHELL and CREATE events raised and the
        // activity wrapper reinitialized; SHELL is raised only on the first creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.singolabevanda", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run through the main class by reflection before this activity's own
        // globals are reset.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (singolabevanda) Create, isFirst = " + isFirst + " **");
        // activity_create receives isFirst; in this file _activity_create loads the layout and
        // sets the title.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have started another activity that is now current; in that case
		// resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (singolabevanda) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is looked up by reflection and only on API 11 or later; a failure
        // is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
       /**
        * Collects menu items added by script code; the list is created lazily and read later by
        * onCreateOptionsMenu.
        */
       @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists and lets
	 * an oncreateoptionsmenu hook take over. Otherwise it adds each collected item with its icon,
	 * bar placement and click listener. It returns false when no items were collected, so no menu
	 * is shown.
	 */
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
				        // Value 1 is Android's SHOW_AS_ACTION_IF_ROOM, so the item goes to the
				        // action bar when space allows.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased with the runtime's culture, so an item whose event name
            // is Save raises save_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        
		return true;
	}   
 /**
  * The home id becomes activity_actionbarhomeclick; every other item goes to default handling,
  * because collected items already carry their own click listeners.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown; the hook's result is ignored here.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * activity_windowfocuschanged is raised only if such a sub exists, with the new focus state as
     * its argument.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click from the UI thread with the menu item's title as the sender.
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
    /**
     * Class token passed to the helper objects set up in _cmdnote_click and _cmdvarianti_click.
     */
    public static Class<?> getObject() {
		return singolabevanda.class;
	}
	/**
	 * Forwards the result to the runtime first, then to the onactivityresult hook with only the
	 * two codes.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, 
      android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});          
    }
	/**
	 * Lazily cached on the first key event: whether activity_keypress and activity_keyup subs
	 * exist; null means not checked yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On API 18 and later the back key is handled on a later handler pass and reported as
		// consumed at once. The default back action never runs here; whether the activity finishes
		// depends on the sub's result.
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older APIs, are handled synchronously; a key the sub
				// does not consume falls through to default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code. A null or true result consumes the key. A false
	 * result for the back key finishes the activity here, and for any other key it reports the key
	 * as not consumed. Example: back with result false calls finish and returns true.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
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
		// activity_keyup returning null or true consumes the key; false lets the default handling
		// run.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent so later getIntent calls see it, then notifies the onnewintent hook.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause with whether the activity is finishing, marks events paused and clears
     * mostCurrent. It does nothing if create has not completed (_activity still null) or if
     * another instance is current.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (singolabevanda) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused instance that is not finishing is remembered so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current. The first activity_resume after creation is raised by
     * afterFirstLayout itself; later resumes go through ResumeMessage.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later handler pass, but only if the instance that posted it is
     * still current when it runs; the weak reference keeps the message from holding the activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			singolabevanda mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (singolabevanda) Resume **");
            if (mc == mostCurrent)
		        processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Raises the globals sub, which is _globals in this file; it recreates the view wrappers and
     * per-activity values.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
	/**
	 * Raises activity_permissionresult once per permission, with its name and whether its grant
	 * result equals 0, Android's PERMISSION_GRANTED. Example: two permissions with results 0 and
	 * -1 raise two events, true then false.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}
    /**
     * Looks up <package>.main by reflection and calls its static initializeProcessGlobals; any
     * failure, such as a missing class or method, is rethrown unchecked, so creation stops.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Product row for the drink being ordered. Index 0 is the product id in every query and index 1
 * its name; indices 2 and 3 are written into the order insert.
 */
public static anywheresoftware.b4a.objects.collections.List _productdata = null;
/**
 * Full SQL batch built by _inserimentobevanda and sent with the execute command.
 */
public static String _pendingsql = "";
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _backgroundbitmap = null;
/**
 * Free-text note for the order line, set from the note input panel and quote-escaped into the
 * insert.
 */
public static String _notetext = "";
/**
 * Level applied by the next variant cell click: 0 Con, 1 Senza, 2 Poco, 3 Molto, and -1 removes
 * the variant, as set by the five level buttons.
 */
public static int _intensitylevel = 0;
/**
 * Group from "1" to "5", kept in step with the grupponum label text "n/5".
 */
public static String _groupnumber = "";
/**
 * Requested quantity as a number; parsed in _clickqnt and compared with the available stock in
 * _inserimentobevanda.
 */
public static int _maxquantity = 0;
/**
 * Requested quantity as text, set by the quantity buttons before the stock check starts.
 */
public static String _quantitytext = "";
public anywheresoftware.b4a.objects.ButtonWrapper _cmdtavoli = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcomanda = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpietanze = null;
public anywheresoftware.b4a.objects.ButtonWrapper _plus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _minus = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbnomeprod = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdnote = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdsenza = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdmolto = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdpoco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdcanc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdx = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtnumpietanze = null;
public it.lorveria.ristomanager.magicpanel _variantpanel = null;
public it.lorveria.ristomanager.supercombobox _supercombobox1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdvarianti = null;
public it.lorveria.ristomanager.tableview _varianttable = null;
/**
 * Maps a row index to a list [variant id, name, price] for the rows currently shown in the variant
 * table.
 */
public anywheresoftware.b4a.objects.collections.Map _tablerows = null;
/**
 * Maps a row index to that same list plus a level at index 3, for each row the user has tagged;
 * its size is the variant count written into the order.
 */
public anywheresoftware.b4a.objects.collections.Map _selectedvariants = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbgruppo = null;
public anywheresoftware.b4a.objects.LabelWrapper _grupponum = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbvarianti = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdesci = null;
public it.lorveria.ristomanager.main _main = null;
public it.lorveria.ristomanager.comunicazioneserver _comunicazioneserver = null;
public it.lorveria.ristomanager.singoloprodottomod _singoloprodottomod = null;
public it.lorveria.ristomanager.singolabevandamod _singolabevandamod = null;
public it.lorveria.ristomanager.comanda _comanda = null;
public it.lorveria.ristomanager.libs _libs = null;
public it.lorveria.ristomanager.categorie _categorie = null;
public it.lorveria.ristomanager.singoloprodotto _singoloprodotto = null;
public it.lorveria.ristomanager.mappa _mappa = null;
public it.lorveria.ristomanager.pietanze _pietanze = null;
public it.lorveria.ristomanager.modificavariante _modificavariante = null;
public it.lorveria.ristomanager.scales _scales = null;
public it.lorveria.ristomanager.statemanager _statemanager = null;
public it.lorveria.ristomanager.httputils2service _httputils2service = null;
/**
 * Loads the frmsingolabevanda layout and sets the title from the application version.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmsingolabevanda",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+" - Bevanda"));
return "";
}
/**
 * Finishes the activity on every pause, so leaving the screen always closes it and the next visit
 * creates a new instance.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * When the server connection is flagged as lost, Main is started instead. Otherwise every resume
 * resets the form: product name, empty variant selection, quantity 1, group 1/5 and an empty note.
 * It also records this screen as current in comunicazioneserver.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._comunicazioneserver._connectionlost /*boolean*/ ) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 }else {
_backgroundbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ristomanager.png");
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"pannello");
mostCurrent._lbnomeprod.setText(BA.ObjectToCharSequence(mostCurrent._libs._unescapesinglequotes /*String*/ (mostCurrent.activityBA,BA.ObjectToString(_productdata.Get((int) (1))))));
mostCurrent._selectedvariants.Initialize();
mostCurrent._tablerows.Initialize();
mostCurrent._txtnumpietanze.setText(BA.ObjectToCharSequence("1"));
mostCurrent._grupponum.setText(BA.ObjectToCharSequence("1/5"));
mostCurrent._groupnumber = "1";
mostCurrent._notetext = "";
mostCurrent._comunicazioneserver._currentactivity /*String*/  = "singolabevanda";
 };
return "";
}
/**
 * Decodes the whole byte array as UTF-8.
 */
public static String  _bytestostring(byte[] _b) throws Exception{
return anywheresoftware.b4a.keywords.Common.BytesToString(_b,(int) (0),_b.length,"UTF-8");
}
/**
 * Only a "200" reply continues: the requested quantity is stored as pending data and in
 * _maxquantity, and the available stock is requested with command controlloqntprod. Any other
 * reply shows a message box. Example: _quantitytext "3" gives _maxquantity 3.
 */
public static String  _clickqnt(String _msg) throws Exception{
if ((_msg).equals("200")) { 
mostCurrent._comunicazioneserver._pendingdata /*String*/  = mostCurrent._quantitytext;
_maxquantity = (int) (Double.parseDouble(mostCurrent._quantitytext));
// Ask the server for the quantity still available once ordered and fast-checkout quantities are subtracted
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controlloqntprod","SELECT (quantita-(SELECT CASE WHEN count(quantita)=0 THEN 0 ELSE SUM(ordinazioni.quantita) END FROM ordinazioni WHERE ordinazioni.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"')-(SELECT CASE WHEN count(quantita)=0 THEN 0 ELSE SUM(cassavelocetmp.quantita) END FROM cassavelocetmp WHERE cassavelocetmp.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"')) As quantita FROM prodotti WHERE prodotti.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"'");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il magazzino è in uso"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Level -1 makes the next cell click clear a row's variant; the cancel button lights up through
 * the default branch of _highlightintensity.
 */
public static String  _cmdcanc_click() throws Exception{
_intensitylevel = (int) (-1);
_highlightintensity(_intensitylevel);
return "";
}
/**
 * Reads the quantity field. Text that is not a number counts as 0, and a number is truncated, so
 * "2.7" orders 2 and "0.4" is refused. A positive count becomes _quantitytext and starts the stock
 * check with controllomagazzino.
 */
public static String  _cmdcomanda_click() throws Exception{
int _count = anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) ? (int) (Double.parseDouble(mostCurrent._txtnumpietanze.getText())) : 0;
if (_count>0) { 
mostCurrent._quantitytext = BA.NumberToString(_count);
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Selects level 0 for the next variant cell click and highlights its button.
 */
public static String  _cmdcon_click() throws Exception{
_intensitylevel = (int) (0);
_highlightintensity(_intensitylevel);
return "";
}
/**
 * Asks the server to disconnect; no local state is changed here.
 */
public static String  _cmdesci_click() throws Exception{
_disconnect();
return "";
}
/**
 * Selects level 3 for the next variant cell click and highlights its button.
 */
public static String  _cmdmolto_click() throws Exception{
_intensitylevel = (int) (3);
_highlightintensity(_intensitylevel);
return "";
}
/**
 * Hides the order controls and opens an input panel prefilled with the current note. Its event
 * name is "legginota", the prefix of _legginota and _legginota_close, which both show the controls
 * again.
 */
public static String  _cmdnote_click() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
it.lorveria.ristomanager.inputtemplate _input = new it.lorveria.ristomanager.inputtemplate();
_input._initialize(mostCurrent.activityBA,singolabevanda.getObject(),mostCurrent._activity,"Inserisci una nota!","legginota",mostCurrent._notetext);
_input._showpanel();
return "";
}
public static String  _cmdpietanze_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("pietanze"));
return "";
}
/**
 * Selects level 2 for the next variant cell click and highlights its button.
 */
public static String  _cmdpoco_click() throws Exception{
_intensitylevel = (int) (2);
_highlightintensity(_intensitylevel);
return "";
}
/**
 * Selects level 1 for the next variant cell click and highlights its button.
 */
public static String  _cmdsenza_click() throws Exception{
_intensitylevel = (int) (1);
_highlightintensity(_intensitylevel);
return "";
}
public static String  _cmdtavoli_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("mappa"));
return "";
}
/**
 * Builds the variant picker: a panel of 90% by 80% of the screen loaded with the varianti layout,
 * a two-entry combo, and a three-column table inside panel1. It then resets the level to 0 and
 * requests the variants linked to this product.
 */
public static String  _cmdvarianti_click() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._variantpanel._initialize /*String*/ (mostCurrent.activityBA,singolabevanda.getObject(),mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),"pannellovarianti");
mostCurrent._variantpanel._activepanel.LoadLayout("varianti",mostCurrent.activityBA);
mostCurrent._supercombobox1._additem("Varianti associate al prodotto");
mostCurrent._supercombobox1._additem("Tutte le Varianti");
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(0));
mostCurrent._varianttable._initialize /*String*/ (mostCurrent.activityBA,singolabevanda.getObject(),"tableview1",(int) (3));
mostCurrent._varianttable._addto((anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (BALayout)(mostCurrent._panel1.getObject()))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._panel1.getWidth(),mostCurrent._panel1.getHeight());
mostCurrent._varianttable._setheaders(new String[]{"Tipo","Nome","Prezzo"});
// Each column takes a third of panel1's width, truncated; a 900 px panel gives three 300 px
// columns.
mostCurrent._varianttable._setcolumnwidths(new int[]{(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3)});
// Columns 0 to 2 get plain white backgrounds for the normal, focused and pressed states.
for (int _i = 0; _i <= 2; _i++) {
ColorDrawable _normal = new ColorDrawable();
ColorDrawable _focus = new ColorDrawable();
ColorDrawable _pressed = new ColorDrawable();
_normal.Initialize(Common.Colors.White,0);
_focus.Initialize(Common.Colors.White,0);
_pressed.Initialize(Common.Colors.White,0);
mostCurrent._varianttable._normalbackgrounds[_i] = _normal.getObject();
mostCurrent._varianttable._focusbackgrounds[_i] = _focus.getObject();
mostCurrent._varianttable._pressedbackgrounds[_i] = _pressed.getObject();
}
_intensitylevel = (int) (0);
_highlightintensity(_intensitylevel);
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"visualizzavariantibevanda","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"' ORDER BY nome ASC");
return "";
}
/**
 * Same quantity-field check and stock request as _cmdcomanda_click.
 */
public static String  _cmdx_click() throws Exception{
int _count = anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) ? (int) (Double.parseDouble(mostCurrent._txtnumpietanze.getText())) : 0;
if (_count>0) { 
mostCurrent._quantitytext = BA.NumberToString(_count);
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
/**
 * The fixed quantity buttons skip the text field and start the stock check with 1, 2 or 3.
 */
public static String  _cmdx1_click() throws Exception{
mostCurrent._quantitytext = "1";
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx2_click() throws Exception{
mostCurrent._quantitytext = "2";
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx3_click() throws Exception{
mostCurrent._quantitytext = "3";
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"controllomagazzino","");
return "";
}
/**
 * Recreates every view wrapper and resets the group to "1", the level to 0, and the quantity and
 * note to empty. It runs once per activity creation, before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._cmdtavoli = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcomanda = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpietanze = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._minus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbnomeprod = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdnote = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._notetext = "";
mostCurrent._cmdcon = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdsenza = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdmolto = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpoco = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcanc = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtnumpietanze = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._variantpanel = new it.lorveria.ristomanager.magicpanel();
mostCurrent._supercombobox1 = new it.lorveria.ristomanager.supercombobox();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cmdvarianti = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._variantpanel = new it.lorveria.ristomanager.magicpanel();
mostCurrent._supercombobox1 = new it.lorveria.ristomanager.supercombobox();
mostCurrent._varianttable = new it.lorveria.ristomanager.tableview();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._tablerows = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._selectedvariants = new anywheresoftware.b4a.objects.collections.Map();
_intensitylevel = (int) (0);
mostCurrent._groupnumber = "1";
mostCurrent._lbgruppo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._grupponum = new anywheresoftware.b4a.objects.LabelWrapper();
_maxquantity = 0;
mostCurrent._quantitytext = "";
mostCurrent._lbvarianti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Reply "100" hands control to Main's MessaggioServer and restarts Main. Otherwise field 0 of the
 * reply is the available quantity: below _maxquantity, a message shows that figure; otherwise the
 * order batch is built and sent. Example: 5 available and 3 requested sends; 2 available and 3
 * requested only warns.
 */
public static String  _inserimentobevanda(String _msg) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
int _disponibilita = 0;
String _dataattuale = "";
String _coperti = "";
StringUtils _su = null;
String _nomeprodotto = "";
String _sqlins = "";
String _sqlvariante = "";
String _valore = "";
int _i = 0;
List _selectedvariant = null;
String _nomevariante = "";
String _sql_update_tavolo_occupato = "";
if ((_msg).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize /*String*/ (processBA,_msg);
_disponibilita = (int) (Double.parseDouble(_rs._getfield(0)));
// Not enough stock for the requested quantity
if (_maxquantity>_disponibilita) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Ci sono solo "+_rs._getfield(0)+" quantità di questo prodotto!"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 }else {
mostCurrent._quantitytext = "";
mostCurrent._quantitytext = BA.NumberToString(_maxquantity);
mostCurrent._pendingsql = "";
// The date format is set globally before formatting the current time; the resulting text goes into
// the insert.
DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
_dataattuale = DateTime.Date(DateTime.getNow());
// Covers come from libs' per-table map and default to "1" when the table has no entry.
if (mostCurrent._libs._tablecoperti /*anywheresoftware.b4a.objects.collections.Map*/ .Get((Object)(mostCurrent._libs._tableid /*int*/ ))!= null) { 
_coperti = BA.ObjectToString(mostCurrent._libs._tablecoperti /*anywheresoftware.b4a.objects.collections.Map*/ .Get((Object)(mostCurrent._libs._tableid /*int*/ )));
 }else {
_coperti = "1";
 };
_su = new StringUtils();
// The name is quote-escaped, then URL-encoded with every + turned back into a space.
_nomeprodotto = _su.EncodeUrl(mostCurrent._libs._escapesinglequotes /*String*/ (mostCurrent.activityBA,BA.ObjectToString(_productdata.Get((int) (1)))),"UTF8").replace("+"," ");
// The order row carries the table id, product id, quantity twice, the encoded name, the variant
// count and the note. The grouping row that follows picks the new order as the largest id in
// ordinazioni.
_sqlins = "INSERT INTO ordinazioni VALUES(NULL,'"+BA.NumberToString(mostCurrent._libs._tableid /*int*/ )+"','0','"+BA.ObjectToString(_productdata.Get((int) (0)))+"','"+mostCurrent._quantitytext+"','"+_nomeprodotto+"','"+BA.ObjectToString(_productdata.Get((int) (2)))+"','"+BA.NumberToString(mostCurrent._selectedvariants.getSize())+"','0','"+_coperti+"','"+_dataattuale+"','"+mostCurrent._libs._escapesinglequotes /*String*/ (mostCurrent.activityBA,mostCurrent._notetext)+"',"+BA.ObjectToString(_productdata.Get((int) (3)))+",'0','"+mostCurrent._quantitytext+"'); ";
_sqlins = _sqlins+"INSERT INTO raggruppaordinazioni VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'"+mostCurrent._groupnumber+"','"+BA.NumberToString(mostCurrent._libs._tableid /*int*/ )+"','"+mostCurrent._groupnumber+"'); ";
_sqlvariante = "";
// The variant insert header is added only when at least one variant is tagged; with none, the loop
// below runs zero times because its limit is -1.
if (mostCurrent._selectedvariants.getSize()>0) { 
_sqlvariante = "INSERT INTO ordinazionivarianti VALUES";
 };
// Separator between value tuples; the last tuple ends with ";" instead. Example with two variants:
// VALUES(...) , (...); and with one, the only tuple ends with ";".
_valore = " , ";
{
final int step81 = 1;
final int limit81 = (int) (mostCurrent._selectedvariants.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit81 ;_i = _i + step81 ) {
if (_i==mostCurrent._selectedvariants.getSize()-1) { 
_valore = ";";
 };
_selectedvariant = new List();
_selectedvariant.Initialize();
// Each stored variant list is [id, name, price, level]; after table and product id, the id, level,
// encoded name and price are written in that order.
_selectedvariant.setObject((java.util.List)(mostCurrent._selectedvariants.GetValueAt(_i)));
_nomevariante = _su.EncodeUrl(mostCurrent._libs._escapesinglequotes /*String*/ (mostCurrent.activityBA,BA.ObjectToString(_selectedvariant.Get((int) (1)))),"UTF8").replace("+"," ");
_sqlvariante = _sqlvariante+"(NULL,(SELECT MAX(id) FROM ordinazioni),'"+BA.NumberToString(mostCurrent._libs._tableid /*int*/ )+"','"+BA.ObjectToString(_productdata.Get((int) (0)))+"','"+BA.ObjectToString(_selectedvariant.Get((int) (0)))+"','"+BA.ObjectToString(_selectedvariant.Get((int) (3)))+"','"+_nomevariante+"','"+BA.ObjectToString(_selectedvariant.Get((int) (2)))+"')"+_valore;
 }
};
// The table is set to stato '1' in the same batch as the order.
_sql_update_tavolo_occupato = " UPDATE tavoli SET stato='1' where idtavolo='"+BA.NumberToString(mostCurrent._libs._tableid /*int*/ )+"'";
mostCurrent._pendingsql = _sqlins+_sqlvariante+_sql_update_tavolo_occupato;
mostCurrent._comunicazioneserver._targetmodule /*String*/  = "singolabevanda";
// The batch goes out with command execute, and comandasent for this table is then set to false.
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"execute",mostCurrent._pendingsql);
mostCurrent._libs._comandasent /*anywheresoftware.b4a.objects.collections.Map*/ .Put((Object)(mostCurrent._libs._tableid /*int*/ ),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
 };
return "";
}
/**
 * Receives the note text from the input panel, stores it and shows the order controls again.
 */
public static String  _legginota(Object _note) throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._notetext = BA.ObjectToString(_note);
return "";
}
/**
 * Closing the note panel without a value keeps the previous note.
 */
public static String  _legginota_close() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _disconnect() throws Exception{
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"disconnetti","");
return "";
}
/**
 * Parses the number before "/" in the group label and lowers it only while it is at least 2, so
 * the group never goes below 1; the label is rewritten as n/5.
 */
public static String  _minus_click() throws Exception{
mostCurrent._groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if (Double.parseDouble(mostCurrent._groupnumber)>=2) { 
mostCurrent._groupnumber = BA.NumberToString(Double.parseDouble(mostCurrent._groupnumber)-1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(mostCurrent._groupnumber+"/5"));
 };
return "";
}
/**
 * Reply "200" opens the comanda screen; any other reply hands control to Main's MessaggioServer
 * and restarts Main.
 */
public static String  _mostracomanda(String _msg) throws Exception{
if ((_msg).equals("200")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("comanda"));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 };
return "";
}
/**
 * Shows or hides the quantity, variant, note and group controls together while an overlay panel is
 * open.
 */
public static String  _setcontrolsvisible(boolean _visible) throws Exception{
mostCurrent._cmdx1.setVisible(_visible);
mostCurrent._cmdx2.setVisible(_visible);
mostCurrent._cmdx3.setVisible(_visible);
mostCurrent._cmdx.setVisible(_visible);
mostCurrent._cmdvarianti.setVisible(_visible);
mostCurrent._cmdnote.setVisible(_visible);
mostCurrent._minus.setVisible(_visible);
mostCurrent._plus.setVisible(_visible);
mostCurrent._lbgruppo.setVisible(_visible);
mostCurrent._grupponum.setVisible(_visible);
return "";
}
/**
 * Restores the order controls when the variant panel closes.
 */
public static String  _pannellovarianti_close() throws Exception{
_setcontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Same parsing as _minus_click, but raises the group only while it is below 5, so it never exceeds
 * 5.
 */
public static String  _plus_click() throws Exception{
mostCurrent._groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if (Double.parseDouble(mostCurrent._groupnumber)<5) { 
mostCurrent._groupnumber = BA.NumberToString(Double.parseDouble(mostCurrent._groupnumber)+1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(mostCurrent._groupnumber+"/5"));
 };
return "";
}
/**
 * Creates the process-wide product list, pending SQL and background bitmap once per process.
 */
public static String  _process_globals() throws Exception{
_productdata = new anywheresoftware.b4a.objects.collections.List();
_pendingsql = "";
_backgroundbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Resets all five level buttons to light gray, then paints red the one for the given level; any
 * value outside 0 to 3, such as -1, lights the cancel button.
 */
public static String  _highlightintensity(int _currentlevel) throws Exception{
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
switch (_currentlevel) {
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
 * Fills the variant table from a record-set reply. "100" goes back to Main and "400" empties the
 * table; anything else rebuilds tablerows and the rows from field 0 (id), 1 (name) and 2 (price).
 */
public static String  _stampavarianti(String _msg) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
int _i = 0;
String _prezzo = "";
String _variante_nome = "";
anywheresoftware.b4a.objects.collections.List _variantlist = null;
anywheresoftware.b4a.objects.collections.List _selectedvariant = null;
String _statovariante = "";
if ((_msg).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else 
{ if ((_msg).equals("400")) { 
mostCurrent._varianttable._clearrows();
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize /*String*/ (processBA,_msg);
mostCurrent._tablerows.Initialize();
mostCurrent._varianttable._clearrows();
{
final int step27 = 1;
final int limit27 = _rs._lastrow;
_i = (int) (0) ;
for (;_i <= limit27 ;_i = _i + step27 ) {
// Price is formatted and the name unescaped for display only; tablerows keeps the raw fields.
_prezzo = mostCurrent._libs._formatnumber /*String*/ (mostCurrent.activityBA,_rs._getfield(2));
_variante_nome = mostCurrent._libs._unescapesinglequotes /*String*/ (mostCurrent.activityBA,_rs._getfield(1));
// Row data: variant id, name, price
_variantlist = new anywheresoftware.b4a.objects.collections.List();
_variantlist.Initialize();
_variantlist.Add((Object)(_rs._getfield(0)));
_variantlist.Add((Object)(_rs._getfield(1)));
_variantlist.Add((Object)(_rs._getfield(2)));
_selectedvariant = new anywheresoftware.b4a.objects.collections.List();
_selectedvariant.Initialize();
// A row shows its saved level only if selectedvariants has an entry at the same index whose id
// matches; otherwise the type column shows "-". With no entry the wrapper holds null, so
// IsInitialized fails first.
_selectedvariant.setObject((java.util.List)(mostCurrent._selectedvariants.Get((Object)(_i))));
if (_selectedvariant.IsInitialized() && _selectedvariant.Get((int) (0)).equals(_rs._getfield(0))) { 
_statovariante = mostCurrent._libs._getintensitylabel /*String*/ (mostCurrent.activityBA,BA.ObjectToString(_selectedvariant.Get((int) (3))));
mostCurrent._varianttable._addrow(new String[]{_statovariante,_variante_nome,_prezzo});
 }else {
mostCurrent._varianttable._addrow(new String[]{"-",_variante_nome,_prezzo});
 };
mostCurrent._tablerows.Put((Object)(_i),(Object)(_variantlist.getObject()));
_rs._nextrow /*String*/ ();
 }
};
 };
};
return "";
}
/**
 * Same table fill as _stampavarianti, except that reply "400" moves combo entry 1 to the top and
 * requests all variants with command visualizzabevanda.
 */
public static String  _stampavariantiprodotto(String _msg) throws Exception{
it.lorveria.ristomanager.recordsetjson _rs = null;
int _i = 0;
String _prezzo = "";
String _variante_nome = "";
anywheresoftware.b4a.objects.collections.List _variantlist = null;
anywheresoftware.b4a.objects.collections.List _selectedvariant = null;
String _statovariante = "";
if ((_msg).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else 
{ if ((_msg).equals("400")) { 
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(1));
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"visualizzabevanda","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 }else {
_rs = new it.lorveria.ristomanager.recordsetjson();
_rs._initialize /*String*/ (processBA,_msg);
mostCurrent._tablerows.Initialize();
mostCurrent._varianttable._clearrows();
{
final int step28 = 1;
final int limit28 = _rs._lastrow;
_i = (int) (0) ;
for (;_i <= limit28 ;_i = _i + step28 ) {
_prezzo = mostCurrent._libs._formatnumber /*String*/ (mostCurrent.activityBA,_rs._getfield(2));
_variante_nome = mostCurrent._libs._unescapesinglequotes /*String*/ (mostCurrent.activityBA,_rs._getfield(1));
// Row data: variant id, name, price
_variantlist = new anywheresoftware.b4a.objects.collections.List();
_variantlist.Initialize();
_variantlist.Add((Object)(_rs._getfield(0)));
_variantlist.Add((Object)(_rs._getfield(1)));
_variantlist.Add((Object)(_rs._getfield(2)));
_selectedvariant = new anywheresoftware.b4a.objects.collections.List();
_selectedvariant.Initialize();
// Matching is by row index, so a selection is shown again only when the same variant sits at the
// same row in the new reply.
_selectedvariant.setObject((java.util.List)(mostCurrent._selectedvariants.Get((Object)(_i))));
if (_selectedvariant.IsInitialized() && _selectedvariant.Get((int) (0)).equals(_rs._getfield(0))) { 
_statovariante = mostCurrent._libs._getintensitylabel /*String*/ (mostCurrent.activityBA,BA.ObjectToString(_selectedvariant.Get((int) (3))));
mostCurrent._varianttable._addrow(new String[]{_statovariante,_variante_nome,_prezzo});
 }else {
mostCurrent._varianttable._addrow(new String[]{"-",_variante_nome,_prezzo});
 };
mostCurrent._tablerows.Put((Object)(_i),(Object)(_variantlist.getObject()));
_rs._nextrow /*String*/ ();
 }
};
 };
};
return "";
}
/**
 * Position 0 requests only the variants linked to this product, and any other position requests
 * every variant; both use command visualizzabevanda.
 */
public static String  _supercombobox1_itemclick(int _position,String _value) throws Exception{
if ((_position==0)) { 
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"visualizzabevanda","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+BA.ObjectToString(_productdata.Get((int) (0)))+"' ORDER BY nome ASC");
 }else {
mostCurrent._libs._sendmessagetoserver /*String*/ (mostCurrent.activityBA,"visualizzabevanda","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 };
return "";
}
/**
 * Applies the current level to the clicked row, whatever the column. switchObjectToInt gives the
 * index of the matching value, so levels 0 to 3 hit cases 0 to 3 and level -1 hits case 4.
 */
public static String  _tableview1_cellclick(int _column,int _row) throws Exception{
List _variantdata = null;
switch (BA.switchObjectToInt(_intensitylevel,(int) (0),(int) (1),(int) (2),(int) (3),(int) (-1))) {
case 0: {
mostCurrent._varianttable._setcellvalue(0,_row,"Con");
_variantdata = new List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._tablerows.Get((Object)(_row))));
// A size of 3 means the row has no level yet, so one is appended; otherwise slot 3 is replaced.
// Example: level 2 on a fresh row gives [id, name, price, "2"].
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("0"));
 }else {
_variantdata.Set((int) (3),(Object)("0"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 1: {
mostCurrent._varianttable._setcellvalue(0,_row,"Senza");
_variantdata = new List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._tablerows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("1"));
 }else {
_variantdata.Set((int) (3),(Object)("1"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 2: {
mostCurrent._varianttable._setcellvalue(0,_row,"Poco");
_variantdata = new List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._tablerows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("2"));
 }else {
_variantdata.Set((int) (3),(Object)("2"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
case 3: {
mostCurrent._varianttable._setcellvalue(0,_row,"Molto");
_variantdata = new List();
_variantdata.Initialize();
_variantdata.setObject((java.util.List)(mostCurrent._tablerows.Get((Object)(_row))));
if (_variantdata.getSize()==3) { 
_variantdata.Add((Object)("3"));
 }else {
_variantdata.Set((int) (3),(Object)("3"));
 };
mostCurrent._selectedvariants.Put((Object)(_row),(Object)(_variantdata.getObject()));
 break; }
// Level -1 resets the cell to "-" and drops the row from the selection if it is present.
case 4: {
mostCurrent._varianttable._setcellvalue(0,_row,"-");
if (mostCurrent._selectedvariants.ContainsKey((Object)(_row))) { 
mostCurrent._selectedvariants.Remove((Object)(_row));
 };
 break; }
default:
 break;
}
;
return "";
}
/**
 * Encodes the string as UTF-8; the checked encoding exception is declared rather than caught.
 */
public static byte[] toUtf8Bytes(String data) throws Exception { return data.getBytes("UTF-8"); }
}
