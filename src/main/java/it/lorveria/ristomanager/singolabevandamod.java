/*
 * Runs an Android screen for editing one existing drink order line: its quantity, a group number
 * from 1 to 5, a free-text note and a set of variants, each tagged with one of four intensity
 * options. The lifecycle methods keep the single live instance in the static mostCurrent and
 * forward creation, resume, pause, key, menu and permission callbacks as named events through
 * processBA to the underscore-prefixed static handlers lower down. Those handlers share static
 * order state (product and order ids, quantities, the parallel lists of selected variant ids and
 * states) and reach views through mostCurrent, so they assume a current instance exists. Server
 * work goes through _libs._sendmessagetoserver with a request name, and methods taking a result
 * string branch on status codes such as 100, 200 and 400 before parsing it as a record set. A
 * quantity change passes a warehouse check, then a stock query, then one batched SQL update of the
 * order, its group and its variants.
 */
package it.lorveria.ristomanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class singolabevandamod extends Activity implements B4AActivity{
	/**
	 * Instance in the foreground: set in onCreate and onResume, cleared in onPause; every static
	 * handler reads views through it.
	 */
	public static singolabevandamod mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout; reset to false in each onCreate so the wait
	 * runs again for a new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; that event receives it
	 * and afterFirstLayout then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built by the first onCreate and reused by later instances.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs; onResume relies on that to know whether creation has
	 * finished.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * An instance that paused without finishing; the next onCreate finishes it so only one
     * instance stays alive, and the weak reference does not keep it from being collected.
     */
    public static WeakReference<Activity> previousOne;
   /**
    * Cached subExists results for the key events; null means not looked up yet.
    */
   private Boolean onKeySubExist = null;
   private Boolean onKeyUpSubExist = null;
    /**
     * The first onCreate in the process builds processBA and sets the device scale; later ones
     * finish a lingering previous instance instead. It then installs an empty BALayout and leaves
     * the rest to WaitForLayout, since the layout has no size until Android measures it.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singolabevandamod");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// Skips a cleared reference and the case where the remembered instance is this one.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (singolabevandamod).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout or ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Drops the shared pointer to the old instance's BA; afterFirstLayout sets one for this
		// instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll starts only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then runs afterFirstLayout once; it
	 * stops early if that already happened or no instance is current.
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
			// Writes the measured height and width into the layout params as fixed values before
			// any layout is loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA on the now-sized layout, runs process and activity globals, then
	 * raises activity_create and activity_resume in that order; it quits if another instance
	 * became current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "it.lorveria.ristomanager", "it.lorveria.ristomanager.singolabevandamod");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "it.lorveria.ristomanager.singolabevandamod", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first so the globals event and activity_create already see the main
        // module's state.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (singolabevandamod) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Re-checks after the create event; if another instance became current meanwhile, the
		// resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (singolabevandamod) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and up the menu is invalidated, through reflection, so onCreateOptionsMenu
        // runs again with the items collected during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items for onCreateOptionsMenu; the list is made on first use, so null means
	 * none were added.
	 */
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Lowercased with the library culture so the raised name matches lowercase handler
			// names such as _cmdx_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the item with this fixed id raises activity_actionbarhomeclick and is consumed; others
    // go to the platform.
    if (item.getItemId() == 16908332) {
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
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
 	/**
 	 * Raises "<eventName>_click" with the item title as sender and always consumes the click.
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
     * The class returned here is passed to the input form, panel and table as the owner of their
     * events.
     */
    public static Class<?> getObject() {
		return singolabevandamod.class;
	}
    /**
     * A hook returning true wins. Otherwise, with an activity_keypress handler present, the Back
     * key on API 18 and up is posted to run later and consumed at once, while other keys run
     * synchronously; with no handler the key falls through to the platform.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				
				if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
			}
		}
		return false;
	}
	/**
	 * runDirectly raises activity_keypress; a null or true result consumes the key, false on Back
	 * finishes the activity and still consumes it, and false on any other key lets it through.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// For example Back with a handler returning false leads to finish() and true.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (onKeyDownHandler(keyCode, event))
            return true;
        else
		    return super.onKeyDown(keyCode, event);
	}
    /**
     * Same pattern as key down, but without the deferred Back path or the finish on false.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
        return false;
    }
    @Override
 	public boolean onKeyUp(int keyCode, KeyEvent event)  {
        if (onKeyUpHandler(keyCode, event))
            return true;
        else
		    return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the launch intent.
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
        BA.LogInfo("** Activity (singolabevandamod) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance no longer needs finishing by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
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
     * Resume event deferred to the message queue; it is dropped if, by the time it runs, the
     * instance it was made for is no longer current, for example after a pause in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			singolabevandamod mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (singolabevandamod) Resume **");
            if (mc == mostCurrent)
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The hook gets the request and result codes only, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which _globals handles by creating fresh view wrappers on
	 * mostCurrent.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission with a granted flag (result 0 means
     * granted); two permissions give two events. Both arrays must be the same length.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
/**
 * Calls initializeProcessGlobals on the package's main class through reflection; any failure, such
 * as that class being absent, is rethrown unchecked so creation stops.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Static order state outlives each instance; apart from _groupnumber, which plus and minus change,
 * these strings are only reset in _process_globals and otherwise just read in this file.
 */
public static String _productname = "";
public static String _orderid = "";
public static String _productid = "";
public static String _variantcount = "";
/**
 * Parallel lists: the state at index i, a code from "0" to "3", belongs to the variant id at index
 * i; cell clicks add, update or remove both at the same index.
 */
public static List _selectedids = null;
public static List _selectedstates = null;
public static CanvasWrapper.BitmapWrapper _backgroundbitmap = null;
public static String _notetext = "";
public static String _quantity = "";
public static String _groupnumber = "";
public static String _sentflag = "";
/**
 * Requested quantity as a number, parsed in _clickqnt and checked against stock in
 * _inserimentobevanda.
 */
public static int _maxquantity = 0;
/**
 * Requested quantity as text, set by the quantity buttons before the warehouse check.
 */
public static String _quantitytext = "";
/**
 * Option applied by a cell click: 0 Con, 1 Senza, 2 Poco, 3 Molto, -1 clears the row.
 */
public static int _selectedoption = 0;
/**
 * Whether this table's order has already been sent, copied from _libs on each resume.
 */
public static boolean _comandasent = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public ButtonWrapper _cmdtavoli = null;
public ButtonWrapper _cmdcomanda = null;
public ButtonWrapper _cmdpietanze = null;
public ButtonWrapper _plus = null;
public ButtonWrapper _minus = null;
public LabelWrapper _lbnomeprod = null;
public LabelWrapper _lbvarianti = null;
public ButtonWrapper _cmdcon = null;
public ButtonWrapper _cmdsenza = null;
public ButtonWrapper _cmdmolto = null;
public ButtonWrapper _cmdpoco = null;
public ButtonWrapper _cmdcanc = null;
public ButtonWrapper _cmdvarianti = null;
public magicpanel _variantpanel = null;
public supercombobox _supercombobox1 = null;
public tableview _varianttable = null;
public PanelWrapper _panel1 = null;
public ButtonWrapper _cmdnote = null;
public ButtonWrapper _cmdx1 = null;
public ButtonWrapper _cmdx2 = null;
public ButtonWrapper _cmdx3 = null;
public ButtonWrapper _cmdx = null;
public EditTextWrapper _txtnumpietanze = null;
public ButtonWrapper _cmdesci = null;
/**
 * rowItems maps a table row to [id, name, price]; rowStates holds only rows with an option, the
 * same list object plus a state at index 3. Because both maps share one list per row, appending
 * the state in a cell click also changes the rowItems entry.
 */
public Map rowItems = null;
public Map rowStates = null;
public LabelWrapper _lbgruppo = null;
public LabelWrapper _grupponum = null;
public main _main = null;
public comunicazioneserver _comunicazioneserver = null;
public singoloprodottomod _singoloprodottomod = null;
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
 * Loads the screen layout and puts the app version into the title.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmsingolabevandamod",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RistoManager v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+" - Modifica Bevanda"));
return "";
}
/**
 * Finishes on every pause, so leaving this screen always closes it and a later visit creates a new
 * instance.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Goes back to the main screen when the server connection is lost; otherwise refreshes labels and
 * the quantity field from the static state, empties both row maps and prepares the background
 * bitmap and panel.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._comunicazioneserver._connectionlost==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 }else {
mostCurrent._lbnomeprod.setText(BA.ObjectToCharSequence(_productname));
// Emptying both maps forgets row states while _selectedids and _selectedstates keep the choices;
// the next variant listing rebuilds rowStates from those lists.
mostCurrent.rowStates.Initialize();
mostCurrent.rowItems.Initialize();
_backgroundbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ristomanager.png");
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"pannello");
// Group shown as "n/5", for example "3/5"; plus and minus parse the part before the slash.
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
mostCurrent._txtnumpietanze.setText(BA.ObjectToCharSequence(_quantity));
// whether this table's order has already been sent to the kitchen
if (mostCurrent._libs._comandasent.ContainsKey(mostCurrent._libs._tableid)) { 
_comandasent = BA.ObjectToBoolean(mostCurrent._libs._comandasent.Get((Object)(mostCurrent._libs._tableid)));
 }else {
_comandasent = anywheresoftware.b4a.keywords.Common.False;
 };
// Tells the communication module which screen is current.
mostCurrent._comunicazioneserver._currentactivity = "singolabevandamod";
 };
return "";
}
/**
 * On "200" stores the requested quantity and asks for remaining stock: product quantity minus all
 * ordered and all temporary-till quantities of the product, each sum taken as 0 when there are no
 * rows. For example 20 in stock, 8 ordered and 2 in the till table gives 10. Any other result
 * shows a warehouse-busy message.
 */
public static String  _clickqnt(String _esito) throws Exception{
if ((_esito).equals("200")) { 
mostCurrent._comunicazioneserver._pendingdata = _quantitytext;
// Truncates the decimal, "2.0" gives 2; text that is not a number throws.
_maxquantity = (int)(Double.parseDouble(_quantitytext));
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controlloqntprodmod","SELECT (quantita-(SELECT CASE WHEN count(quantita)=0 THEN 0 ELSE SUM(ordinazioni.quantita) END FROM ordinazioni WHERE ordinazioni.idprodotto='"+_productid+"')-(SELECT CASE WHEN count(quantita)=0 THEN 0 ELSE SUM(cassavelocetmp.quantita) END FROM cassavelocetmp WHERE cassavelocetmp.idprodotto='"+_productid+"')) As quantita FROM prodotti WHERE prodotti.idprodotto='"+_productid+"'");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Il magazzino è in uso"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
public static String  _cmdcanc_click() throws Exception{
// -1 reaches the default branch of _highlightoption, which marks the clear button.
_selectedoption = (int) (-1);
_highlightoption(_selectedoption);
return "";
}
/**
 * Resubmits the current quantity unchanged through the same warehouse check as the quantity
 * buttons.
 */
public static String  _cmdcomanda_click() throws Exception{
_quantitytext = _quantity;
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdcon_click() throws Exception{
_selectedoption = (int) (0);
_highlightoption(_selectedoption);
return "";
}
public static String  _cmdesci_click() throws Exception{
_disconnect();
return "";
}
public static String  _cmdmolto_click() throws Exception{
_selectedoption = (int) (3);
_highlightoption(_selectedoption);
return "";
}
/**
 * Hides the order controls while the note form is open; its result arrives in _legginota and
 * closing it in _legginota_close, which show them again. The form starts from the current note.
 */
public static String  _cmdnote_click() throws Exception{
it.lorveria.ristomanager.inputtemplate _form = null;
_setordercontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
_form = new it.lorveria.ristomanager.inputtemplate();
_form._initialize(mostCurrent.activityBA,singolabevandamod.getObject(),mostCurrent._activity,"Inserisci una nota!","legginota",_notetext);
_form._showpanel();
return "";
}
public static String  _cmdpietanze_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("pietanze"));
return "";
}
public static String  _cmdpoco_click() throws Exception{
_selectedoption = (int) (2);
_highlightoption(_selectedoption);
return "";
}
public static String  _cmdsenza_click() throws Exception{
_selectedoption = (int) (1);
_highlightoption(_selectedoption);
return "";
}
public static String  _cmdtavoli_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("mappa"));
return "";
}
/**
 * Hides the order controls and opens a panel 90% wide and 80% high with the variants layout. It
 * builds a three-column table inside panel1 with white backgrounds, resets the option to Con and
 * asks for the product's own variants.
 */
public static String  _cmdvarianti_click() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _focused = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pressed = null;
_setordercontrolsvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._variantpanel._initialize(mostCurrent.activityBA,singolabevandamod.getObject(),mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),"pannellovarianti");
mostCurrent._variantpanel._activepanel.LoadLayout("varianti",mostCurrent.activityBA);
mostCurrent._supercombobox1._additem("Varianti associate al prodotto");
mostCurrent._supercombobox1._additem("Tutte le Varianti");
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(0));
mostCurrent._varianttable._initialize(mostCurrent.activityBA,singolabevandamod.getObject(),"tableview1",(int) (3));
// Wraps panel1's layout as an activity so the table is added inside the panel, not to the screen.
mostCurrent._varianttable._addto((anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(mostCurrent._panel1.getObject()))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._panel1.getWidth(),mostCurrent._panel1.getHeight());
mostCurrent._varianttable._setheaders(new String[]{"Tipo","Nome","Prezzo"});
// Each column gets a third of the panel width, truncated: 600 px gives 200 each, 601 also gives
// 200 each.
mostCurrent._varianttable._setcolumnwidths(new int[]{(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3),(int) (mostCurrent._panel1.getWidth()/(double)3)});
{
final int step150 = 1;
final int limit150 = (int) (2);
// Runs for i from 0 to 2 inclusive, one pass per column, so the table's background arrays need at
// least three slots.
for (_i = (int) (0) ; (step150 > 0 && _i <= limit150) || (step150 < 0 && _i >= limit150); _i = ((int)(0 + _i + step150)) ) {
_focused = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_normal = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_pressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_focused.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_normal.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
_pressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0));
mostCurrent._varianttable._focusbackgrounds[_i] = (android.graphics.drawable.Drawable)(_focused.getObject());
mostCurrent._varianttable._normalbackgrounds[_i] = (android.graphics.drawable.Drawable)(_normal.getObject());
mostCurrent._varianttable._pressedbackgrounds[_i] = (android.graphics.drawable.Drawable)(_pressed.getObject());
 }
};
_selectedoption = (int) (0);
_highlightoption(_selectedoption);
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzavariantibevandamod","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+_productid+"' ORDER BY nome ASC");
return "";
}
/**
 * Takes a custom quantity from the text field; non-numbers count as 0 and are rejected along with
 * 0 and negatives, while "2.7" becomes 2.
 */
public static String  _cmdx_click() throws Exception{
int _quantita = 0;
_quantita = anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txtnumpietanze.getText()) ? (int)(Double.parseDouble(mostCurrent._txtnumpietanze.getText())) : 0;
if (_quantita>0) { 
_quantitytext = BA.NumberToString(_quantita);
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Le quantità del prodotto devono essere maggiori di zero"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 };
return "";
}
public static String  _cmdx1_click() throws Exception{
// Fixed quantities of 1, 2 and 3 skip the text field and go straight to the warehouse check.
_quantitytext = "1";
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx2_click() throws Exception{
_quantitytext = "2";
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
public static String  _cmdx3_click() throws Exception{
_quantitytext = "3";
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"controllomagazzino","");
return "";
}
/**
 * Creates fresh view wrappers for the new instance and resets static values the previous instance
 * may have left, including the selected option and the sent flag.
 */
public static String  _globals() throws Exception{
mostCurrent._cmdtavoli = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcomanda = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpietanze = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._minus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbnomeprod = new anywheresoftware.b4a.objects.LabelWrapper();
_maxquantity = 0;
_quantitytext = "";
mostCurrent._lbvarianti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmdcon = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdsenza = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdmolto = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdpoco = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdcanc = new anywheresoftware.b4a.objects.ButtonWrapper();
_selectedoption = 0;
mostCurrent._cmdvarianti = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._variantpanel = new it.lorveria.ristomanager.magicpanel();
mostCurrent._supercombobox1 = new it.lorveria.ristomanager.supercombobox();
mostCurrent._varianttable = new it.lorveria.ristomanager.tableview();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cmdnote = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdx = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtnumpietanze = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent.rowItems = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent.rowStates = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._cmdesci = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbgruppo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._minus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._grupponum = new anywheresoftware.b4a.objects.LabelWrapper();
_comandasent = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * A "100" result goes back to main with a server message. Otherwise the remaining stock is read,
 * this order's current quantity added back and the request checked against the total; if it fits,
 * one SQL batch updates the order line, its group and, when edited, its variants.
 */
public static String  _inserimentobevanda(String _esito) throws Exception{
recordsetjson _ordersquantity = null;
int _quantitarimasta = 0;
int _quantitadegliordini = 0;
String _disponibile = "";
String _inviocomanda = "";
String _qntdastampare = "";
int _aggiunta = 0;
String _sql = "";
String _sqldel = "";
String _sqlvariante = "";
String _separator = "";
int _i = 0;
anywheresoftware.b4a.objects.collections.List _rowinfos = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
String _nomevariante = "";
if ((_esito).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else {
_ordersquantity = new it.lorveria.ristomanager.recordsetjson();
_ordersquantity._initialize(processBA,_esito);
_quantitarimasta = (int)(Double.parseDouble(_ordersquantity._getfield((int) (0))));
_quantitadegliordini = (int)(Double.parseDouble(_quantity));
// The stock query already counts this order's current quantity as used, so it is added back: 3
// remaining plus 2 on this order gives 5, so a request of 6 is refused and 4 goes through.
_disponibile = BA.NumberToString(_quantitarimasta+_quantitadegliordini);
if (_maxquantity>_quantitarimasta+_quantitadegliordini) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Ci sono solo "+_disponibile+" quantità di questo prodotto!"),BA.ObjectToCharSequence("RistoManager"),mostCurrent.activityBA);
 }else {
_quantitytext = "";
_quantitytext = BA.NumberToString(_maxquantity);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
// decide whether the order goes to print again and how many items to print
if ((_sentflag).equals("1") == false && _comandasent==anywheresoftware.b4a.keywords.Common.False) { 
_inviocomanda = "0";
_qntdastampare = _quantitytext;
 }else {
if (Double.parseDouble(_quantitytext)>Double.parseDouble(_quantity)) { 
_qntdastampare = BA.NumberToString(Double.parseDouble(_quantitytext)-Double.parseDouble(_quantity));
_inviocomanda = "0";
mostCurrent._libs._comandasent.Put((Object)(mostCurrent._libs._tableid),(Object)(anywheresoftware.b4a.keywords.Common.False));
 }else {
_qntdastampare = _quantity;
_inviocomanda = "1";
 };
// A count of option rows different from the stored variant count forces a resend with the previous
// quantity and marks the table unsent; this check runs only in the sent branch.
if (mostCurrent.rowStates.getSize()!=Double.parseDouble(_variantcount)) { 
_inviocomanda = BA.NumberToString(0);
_qntdastampare = _quantity;
mostCurrent._libs._comandasent.Put((Object)(mostCurrent._libs._tableid),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
 };
// rowStates is empty unless the variant panel was opened since the last resume, and then the
// stored variant count is kept; "2" gives 2.
if (mostCurrent.rowStates.getSize()==0) { 
_aggiunta = (int) (Double.parseDouble(_variantcount));
 }else {
_aggiunta = mostCurrent.rowStates.getSize();
 };
// Two statements in one string, separated by semicolons; only the note is escaped here.
_sql = "UPDATE ordinazioni SET quantita='"+_quantitytext+"',note='"+mostCurrent._libs._escapesinglequotes(mostCurrent.activityBA,_notetext)+"',aggiunta='"+BA.NumberToString(_aggiunta)+"',inviocomanda='"+_inviocomanda+"',qntdastampare='"+_qntdastampare+"' WHERE id='"+_orderid+"';  UPDATE raggruppaordinazioni SET gruppo='"+_groupnumber+"',modgruppo='"+_groupnumber+"' WHERE idordinazioni='"+_orderid+"';";
_sqldel = "";
_sqlvariante = "";
// Variants are rewritten only when option rows exist: old rows are deleted, then all current ones
// inserted. An empty _selectedids alone deletes them all.
if (mostCurrent.rowStates.getSize()>0) { 
_sqldel = "DELETE from ordinazionivarianti where idordinazioni='"+_orderid+"';";
_sqlvariante = "INSERT INTO ordinazionivarianti VALUES";
 };
if (_selectedids.getSize()==0) { 
_sqldel = "DELETE from ordinazionivarianti where idordinazioni='"+_orderid+"';";
 };
// The separator goes between tuples and is blanked for the last, so two rows give "VALUES(...) ,
// (...)".
_separator = " , ";
{
final int step106 = 1;
final int limit106 = (int) (mostCurrent.rowStates.getSize()-1);
// Walks rowStates by position, not by row key, so every stored row is inserted once.
for (_i = (int) (0) ; (step106 > 0 && _i <= limit106) || (step106 < 0 && _i >= limit106); _i = ((int)(0 + _i + step106)) ) {
if (_i==mostCurrent.rowStates.getSize()-1) { 
_separator = "";
 };
_rowinfos = new anywheresoftware.b4a.objects.collections.List();
_rowinfos.Initialize();
_rowinfos.setObject((java.util.List)(mostCurrent.rowStates.GetValueAt(_i)));
_su = new anywheresoftware.b4a.objects.StringUtils();
// The variant name is quote-escaped, URL-encoded as UTF-8, then '+' is turned back into a space,
// so spaces stay spaces while "&" becomes "%26".
_nomevariante = _su.EncodeUrl(mostCurrent._libs._escapesinglequotes(mostCurrent.activityBA,BA.ObjectToString(_rowinfos.Get((int) (1)))),"UTF8").replace("+"," ");
// Values: NULL, order id, table id, product id, then the row list's id, state, encoded name and
// price.
_sqlvariante = _sqlvariante+"(NULL,'"+_orderid+"','"+BA.NumberToString(mostCurrent._libs._tableid)+"','"+_productid+"','"+BA.ObjectToString(_rowinfos.Get((int) (0)))+"','"+BA.ObjectToString(_rowinfos.Get((int) (3)))+"','"+_nomevariante+"','"+BA.ObjectToString(_rowinfos.Get((int) (2)))+"')"+_separator;
 }
};
_sql = _sql+_sqldel+_sqlvariante;
mostCurrent._comunicazioneserver._targetmodule = "singolabevandamod";
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"execute",_sql);
 };
 };
return "";
}
/**
 * Stores the text returned by the note form as the order's note.
 */
public static String  _legginota(Object _risultato) throws Exception{
_setordercontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
_notetext = BA.ObjectToString(_risultato);
return "";
}
public static String  _legginota_close() throws Exception{
_setordercontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _disconnect() throws Exception{
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"disconnetti","");
return "";
}
public static String  _minus_click() throws Exception{
// Reads the number before the slash, "3/5" gives 3 and becomes "2/5"; it never goes below 1.
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if (Double.parseDouble(_groupnumber)>=2) { 
_groupnumber = BA.NumberToString(Double.parseDouble(_groupnumber)-1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
 };
return "";
}
/**
 * "200" opens the order summary; any other result goes back to main with a server message.
 */
public static String  _mostracomanda(String _esito) throws Exception{
if ((_esito).equals("200")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("comanda"));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 };
return "";
}
/**
 * Shows or hides the quantity, variant, note and group controls together; the navigation and exit
 * buttons are not affected.
 */
public static String  _setordercontrolsvisible(boolean _visible) throws Exception{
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
public static String  _pannellovarianti_close() throws Exception{
_setordercontrolsvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _plus_click() throws Exception{
// Same parsing as _minus_click, stopping at 5.
_groupnumber = mostCurrent._grupponum.getText().substring((int) (0),mostCurrent._grupponum.getText().indexOf("/"));
if (Double.parseDouble(_groupnumber)<5) { 
_groupnumber = BA.NumberToString(Double.parseDouble(_groupnumber)+1);
mostCurrent._grupponum.setText(BA.ObjectToCharSequence(_groupnumber+"/5"));
 };
return "";
}
/**
 * Resets process-wide state; the selection lists are replaced by new empty ones, dropping earlier
 * variant choices.
 */
public static String  _process_globals() throws Exception{
_productname = "";
_orderid = "";
_productid = "";
_variantcount = "";
_selectedids = new anywheresoftware.b4a.objects.collections.List();
_selectedstates = new anywheresoftware.b4a.objects.collections.List();
_backgroundbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_notetext = "";
_quantity = "";
_groupnumber = "";
_sentflag = "";
return "";
}
/**
 * Greys all five option buttons, then marks the chosen one red: 0 Con, 1 Senza, 2 Poco, 3 Molto,
 * and any other value, including -1, the clear button.
 */
public static String  _highlightoption(int _option) throws Exception{
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
switch (BA.switchObjectToInt(_option,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0:
mostCurrent._cmdcon.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
case 1:
mostCurrent._cmdsenza.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
case 2:
mostCurrent._cmdpoco.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
case 3:
mostCurrent._cmdmolto.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
default:
mostCurrent._cmdcanc.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
}
;
return "";
}
/**
 * "100" goes to main and "400" empties the table. Otherwise the table and rowItems are rebuilt
 * from the records: fields 0, 1 and 2 are id, name and price, and a row whose id is already
 * selected shows its state label and is stored in rowStates under its row index.
 */
public static String  _stampavarianti(String _esito) throws Exception{
recordsetjson _varianti = null;
int _i = 0;
String _prezzo = "";
String _nomevariante = "";
anywheresoftware.b4a.objects.collections.List _parametri = null;
int _varianteinserita = 0;
String _statovariante = "";
if ((_esito).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else if((_esito).equals("400")) { 
mostCurrent._varianttable._clearrows();
 }else {
_varianti = new it.lorveria.ristomanager.recordsetjson();
_varianti._initialize(processBA,_esito);
mostCurrent.rowItems.Initialize();
mostCurrent._varianttable._clearrows();
{
final int step165 = 1;
// Runs from 0 to _lastrow inclusive, so _lastrow is the last row index.
final int limit165 = _varianti._lastrow;
for (_i = (int) (0) ; (step165 > 0 && _i <= limit165) || (step165 < 0 && _i >= limit165); _i = ((int)(0 + _i + step165)) ) {
_prezzo = mostCurrent._libs._formatnumber(mostCurrent.activityBA,_varianti._getfield((int) (2)));
_nomevariante = mostCurrent._libs._unescapesinglequotes(mostCurrent.activityBA,_varianti._getfield((int) (1)));
_parametri = new anywheresoftware.b4a.objects.collections.List();
_parametri.Initialize();
_parametri.Add((Object)(_varianti._getfield((int) (0))));
_parametri.Add((Object)(_varianti._getfield((int) (1))));
_parametri.Add((Object)(_varianti._getfield((int) (2))));
// The id from the record is looked up in the selected ids to restore a state chosen earlier for
// this variant.
_varianteinserita = _selectedids.IndexOf(_varianti._getfield((int) (0)));
if (_varianteinserita>-1) { 
_statovariante = mostCurrent._libs._getintensitylabel(mostCurrent.activityBA,BA.ObjectToString(_selectedstates.Get(_varianteinserita)));
mostCurrent._varianttable._addrow(new String[]{_statovariante,_nomevariante,_prezzo});
_parametri.Add(_selectedstates.Get(_varianteinserita));
mostCurrent.rowStates.Put((Object)(_i),(Object)(_parametri.getObject()));
 }else {
mostCurrent._varianttable._addrow(new String[]{"-",_nomevariante,_prezzo});
 };
mostCurrent.rowItems.Put((Object)(_i),(Object)(_parametri.getObject()));
_varianti._nextrow();
 }
};
 };
return "";
}
/**
 * Same row building as _stampavarianti, except that "400" switches the combo to its second entry
 * and asks for every variant instead.
 */
public static String  _stampavariantiprodotto(String _esito) throws Exception{
recordsetjson _varianti = null;
int _i = 0;
String _prezzo = "";
String _nomevariante = "";
anywheresoftware.b4a.objects.collections.List _parametri = null;
int _varianteinserita = 0;
String _statovariante = "";
if ((_esito).equals("100")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"MessaggioServer");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
 }else if((_esito).equals("400")) { 
mostCurrent._supercombobox1._moveitemtotop(BA.NumberToString(1));
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzabevandamod","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 }else {
_varianti = new it.lorveria.ristomanager.recordsetjson();
_varianti._initialize(processBA,_esito);
mostCurrent.rowItems.Initialize();
mostCurrent._varianttable._clearrows();
{
final int step189 = 1;
final int limit189 = _varianti._lastrow;
for (_i = (int) (0) ; (step189 > 0 && _i <= limit189) || (step189 < 0 && _i >= limit189); _i = ((int)(0 + _i + step189)) ) {
_prezzo = mostCurrent._libs._formatnumber(mostCurrent.activityBA,_varianti._getfield((int) (2)));
_nomevariante = mostCurrent._libs._unescapesinglequotes(mostCurrent.activityBA,_varianti._getfield((int) (1)));
_parametri = new anywheresoftware.b4a.objects.collections.List();
_parametri.Initialize();
_parametri.Add((Object)(_varianti._getfield((int) (0))));
_parametri.Add((Object)(_varianti._getfield((int) (1))));
_parametri.Add((Object)(_varianti._getfield((int) (2))));
_varianteinserita = _selectedids.IndexOf(_varianti._getfield((int) (0)));
if (_varianteinserita>-1) { 
_statovariante = mostCurrent._libs._getintensitylabel(mostCurrent.activityBA,BA.ObjectToString(_selectedstates.Get(_varianteinserita)));
mostCurrent._varianttable._addrow(new String[]{_statovariante,_nomevariante,_prezzo});
_parametri.Add(_selectedstates.Get(_varianteinserita));
mostCurrent.rowStates.Put((Object)(_i),(Object)(_parametri.getObject()));
 }else {
mostCurrent._varianttable._addrow(new String[]{"-",_nomevariante,_prezzo});
 };
mostCurrent.rowItems.Put((Object)(_i),(Object)(_parametri.getObject()));
_varianti._nextrow();
 }
};
 };
return "";
}
/**
 * Entry 0 lists the product's own variants, any other entry all variants; both requests use the
 * same name.
 */
public static String  _supercombobox1_itemclick(int _position,String _value) throws Exception{
if (_position==0) { 
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzabevandamod","SELECT varianti.idvariante,nome,prezzo FROM variantiprodotti LEFT JOIN varianti ON variantiprodotti.idvariante=varianti.idvariante WHERE variantiprodotti.idprodotto='"+_productid+"' ORDER BY nome ASC");
 }else {
mostCurrent._libs._sendmessagetoserver(mostCurrent.activityBA,"visualizzabevandamod","SELECT idvariante,nome,prezzo FROM varianti ORDER BY nome ASC");
 };
return "";
}
/**
 * Applies the current option to the clicked row, whatever the column. For options 0 to 3 the row's
 * list gets its state appended or replaced at index 3, is stored in rowStates, and the id and
 * state are added to or updated in the parallel lists; for example option 2 on a row with
 * unselected id "17" adds "17" and "2". Option -1 removes the row from rowStates and both lists
 * and shows "-".
 */
public static String  _tableview1_cellclick(int _column,int _row) throws Exception{
anywheresoftware.b4a.objects.collections.List _toupdate = null;
int _varianteinserita = 0;
anywheresoftware.b4a.objects.collections.List _rowinfos = null;
String _variante = "";
switch (BA.switchObjectToInt(_selectedoption,(int) (0),(int) (1),(int) (2),(int) (3),(int) (-1))) {
case 0:
mostCurrent._varianttable._setcellvalue((int) (0),_row,"Con");
_toupdate = new anywheresoftware.b4a.objects.collections.List();
_toupdate.Initialize();
_toupdate.setObject((java.util.List)(mostCurrent.rowItems.Get((Object)(_row))));
// A three-element list has no state yet; a fourth element means one was set before.
if (_toupdate.getSize()==3) { 
_toupdate.Add((Object)("0"));
 }else {
_toupdate.Set((int) (3),(Object)("0"));
 };
mostCurrent.rowStates.Put((Object)(_row),(Object)(_toupdate.getObject()));
_varianteinserita = _selectedids.IndexOf(_toupdate.Get((int) (0)));
if (_varianteinserita==-1) { 
_selectedids.Add(_toupdate.Get((int) (0)));
_selectedstates.Add((Object)("0"));
 }else {
_selectedstates.Set(_varianteinserita,(Object)("0"));
 };
 break;
case 1:
mostCurrent._varianttable._setcellvalue((int) (0),_row,"Senza");
_toupdate = new anywheresoftware.b4a.objects.collections.List();
_toupdate.Initialize();
_toupdate.setObject((java.util.List)(mostCurrent.rowItems.Get((Object)(_row))));
if (_toupdate.getSize()==3) { 
_toupdate.Add((Object)("1"));
 }else {
_toupdate.Set((int) (3),(Object)("1"));
 };
mostCurrent.rowStates.Put((Object)(_row),(Object)(_toupdate.getObject()));
_varianteinserita = _selectedids.IndexOf(_toupdate.Get((int) (0)));
if (_varianteinserita==-1) { 
_selectedids.Add(_toupdate.Get((int) (0)));
_selectedstates.Add((Object)("1"));
 }else {
_selectedstates.Set(_varianteinserita,(Object)("1"));
 };
 break;
case 2:
mostCurrent._varianttable._setcellvalue((int) (0),_row,"Poco");
_toupdate = new anywheresoftware.b4a.objects.collections.List();
_toupdate.Initialize();
_toupdate.setObject((java.util.List)(mostCurrent.rowItems.Get((Object)(_row))));
if (_toupdate.getSize()==3) { 
_toupdate.Add((Object)("2"));
 }else {
_toupdate.Set((int) (3),(Object)("2"));
 };
mostCurrent.rowStates.Put((Object)(_row),(Object)(_toupdate.getObject()));
_varianteinserita = _selectedids.IndexOf(_toupdate.Get((int) (0)));
if (_varianteinserita==-1) { 
_selectedids.Add(_toupdate.Get((int) (0)));
_selectedstates.Add((Object)("2"));
 }else {
_selectedstates.Set(_varianteinserita,(Object)("2"));
 };
 break;
case 3:
mostCurrent._varianttable._setcellvalue((int) (0),_row,"Molto");
_toupdate = new anywheresoftware.b4a.objects.collections.List();
_toupdate.Initialize();
_toupdate.setObject((java.util.List)(mostCurrent.rowItems.Get((Object)(_row))));
if (_toupdate.getSize()==3) { 
_toupdate.Add((Object)("3"));
 }else {
_toupdate.Set((int) (3),(Object)("3"));
 };
mostCurrent.rowStates.Put((Object)(_row),(Object)(_toupdate.getObject()));
_varianteinserita = _selectedids.IndexOf(_toupdate.Get((int) (0)));
if (_varianteinserita==-1) { 
_selectedids.Add(_toupdate.Get((int) (0)));
_selectedstates.Add((Object)("3"));
 }else {
_selectedstates.Set(_varianteinserita,(Object)("3"));
 };
 break;
case 4:
// Only rows that carry an option have anything to remove; the label is reset either way.
if (mostCurrent.rowStates.ContainsKey((Object)(_row))) { 
_rowinfos = new anywheresoftware.b4a.objects.collections.List();
_rowinfos.Initialize();
_rowinfos.setObject((java.util.List)(mostCurrent.rowItems.Get((Object)(_row))));
_variante = BA.ObjectToString(_rowinfos.Get((int) (0)));
_varianteinserita = _selectedids.IndexOf((Object)(_variante));
if (_varianteinserita>-1) { 
_selectedids.RemoveAt(_varianteinserita);
_selectedstates.RemoveAt(_varianteinserita);
 };
mostCurrent.rowStates.Remove((Object)(_row));
 };
mostCurrent._varianttable._setcellvalue((int) (0),_row,"-");
 break;
default:
 break;
}
;
return "";
}
}
