package it.lorveria.ristomanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import ristoserver.RistoServer;

/**
 * Test host: does for the app what Android would. Launches the LAUNCHER activity, creates the activities and
 * services the app starts, pauses the one it leaves, and runs the main looper while socket threads deliver data.
 */
public class AppHost {
  public final Application app = RuntimeEnvironment.getApplication();
  public final ShadowApplication shadowApp = shadowOf(app);
  public RistoServer server;
  public File dataDir;
  public ActivityController<? extends Activity> current;
  public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

  /** Starts a fresh server stand-in on a free port and launches main from its LAUNCHER intent. */
  public static AppHost start() throws Exception {
    resetApp();
    AppHost h = new AppHost();
    h.dataDir = Files.createTempDirectory("risto").toFile();
    h.server = new RistoServer(0, h.dataDir);
    h.launch(h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName()));
    h.pump();
    return h;
  }

  /** Starts app and server, runs the statements on the server's DB, logs in as Mario and waits for the table map. */
  public static AppHost startLoggedIn(String... statements) throws Exception {
    AppHost h = start();
    h.sql(statements);
    h.login("Mario");
    h.assertScreen(mappa.class, "Terrazza");
    return h;
  }

  /** Launches main from its LAUNCHER intent against a server that runs already (none in-process). */
  public static AppHost launchOnly() throws Exception {
    resetApp();
    AppHost h = new AppHost();
    h.launch(h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName()));
    h.pump();
    return h;
  }

  @SuppressWarnings("unchecked")
  public void launch(Intent intent) throws Exception {
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if (current != null && !current.get().isFinishing()) current.pause().stop();
    current = Robolectric.buildActivity(cls, intent).setup();
  }

  /** Runs what is due on the main looper and creates whatever the app started meanwhile. */
  @SuppressWarnings("unchecked")
  public void pump() throws Exception {
    for (int n = 0; n < 20; n++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Intent i = shadowApp.getNextStartedService();
      if (i != null) {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
        ServiceController<? extends Service> sc = services.get(cls);
        if (sc == null) services.put(cls, sc = Robolectric.buildService(cls, i).create());
        sc.withIntent(i).startCommand(0, 0);
        continue;
      }
      i = shadowApp.getNextStartedActivity();
      if (i == null) return;
      launch(i);
    }
  }

  /** Pumps until the condition holds (at most 10 s). */
  public boolean waitFor(BooleanSupplier cond) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      pump();
      if (cond.getAsBoolean()) return true;
      Thread.sleep(10);
    }
    return false;
  }

  public boolean waitForScreen(Class<?> cls) throws Exception {
    return waitFor(() -> cls.isInstance(current.get()) && !current.get().isFinishing() && hasContent());
  }

  private boolean hasContent() {
    ViewGroup root = (ViewGroup) current.get().getWindow().getDecorView().findViewById(android.R.id.content);
    return root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup && ((ViewGroup) root.getChildAt(0)).getChildCount() > 0;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T view(String name) {
    Activity a = current.get();
    int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
    return (T) a.findViewById(id);
  }

  /** The screen cls is current and shows text (its list is in), within 10 s. */
  public void assertScreen(Class<?> cls, String text) throws Exception {
    assertTrue(text, waitFor(() -> cls.isInstance(current.get()) && screenText().contains(text)));
  }

  /** On the login screen: types 127.0.0.1, the port and the name, then presses Accedi. */
  public void login(String name) throws Exception {
    login(server.getPort(), name);
  }

  public void login(int port, String name) throws Exception {
    assertTrue(waitForScreen(main.class));
    type("txtip", "127.0.0.1");
    type("txtporta", "" + port);
    type("txtnome", name);
    click("cmdaccedi");
  }

  private Connection database() throws Exception {
    return DriverManager.getConnection("jdbc:sqlite:" + dataDir + "/ristomanager.db");
  }

  /** Runs the statements on the server's DB. */
  public void sql(String... statements) throws Exception {
    try (Connection c = database()) {
      for (String s : statements) c.createStatement().executeUpdate(s);
    }
  }

  /** The rows of a query on the server's DB, each as its columns joined by "|". */
  public List<String> rows(String query) throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection c = database(); ResultSet rs = c.createStatement().executeQuery(query)) {
      while (rs.next()) {
        StringBuilder row = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(rs.getString(i));
        rows.add(row.toString());
      }
    }
    return rows;
  }

  public String text(String name) {
    return ((TextView) view(name)).getText().toString();
  }

  public void type(String name, String text) {
    ((TextView) view(name)).setText(text);
  }

  public void click(String name) throws Exception {
    view(name).performClick();
    pump();
  }

  /** Touches the middle of the view as a finger would: DOWN and UP to the window, which hands them to the top view there. */
  public void touch(View v) throws Exception {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
      current.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    pump();
  }

  public void clickItem(String listName, int position) throws Exception {
    ListView lv = view(listName);
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    pump();
  }

  /** The message of the newest dialog, or null. */
  public static String dialogMessage() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
  }

  private Dialog seenDialog;

  /** A new dialog (not the one the last call saw) shows a message containing text, within 10 s. */
  public void assertMessage(String text) throws Exception {
    assertTrue(text, waitFor(() -> ShadowDialog.getLatestDialog() != seenDialog && String.valueOf(dialogMessage()).contains(text)));
    seenDialog = ShadowDialog.getLatestDialog();
  }

  /**
   * Answers the next modal dialogs in turn as a user would: a click posted to the main looper, once each dialog shows.
   * which: AlertDialog.BUTTON_POSITIVE / NEGATIVE / NEUTRAL, one per dialog.
   */
  public static void answerNextDialog(int... which) {
    @SuppressWarnings("unchecked") Consumer<AlertDialog>[] steps = new Consumer[which.length];
    for (int i = 0; i < which.length; i++) {
      int button = which[i];
      steps[i] = d -> d.getButton(button).performClick();
    }
    answerNextDialogs(steps);
  }

  /** Answers the next modal dialogs in turn, each by an action of the user (a button click, a list choice...). */
  @SafeVarargs
  public static void answerNextDialogs(Consumer<AlertDialog>... steps) {
    Handler main = new Handler(Looper.getMainLooper());
    Dialog[] last = {ShadowDialog.getLatestDialog()};
    main.post(new Runnable() {
      int n;
      public void run() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog && d != last[0] && d.isShowing()) {
          last[0] = d;
          steps[n++].accept((AlertDialog) d);
        }
        if (n < steps.length) main.postDelayed(this, 5);
      }
    });
  }

  /** The last drawn shown view under v that matches (children searched from the top one down). */
  public static View findView(View v, Predicate<View> match) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (match.test(v)) return v;
    for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
      View found = findView(((ViewGroup) v).getChildAt(i), match);
      if (found != null) return found;
    }
    return null;
  }

  /** The texts the screen shows: its title, then each view's text and each list's items. */
  public String screenText() {
    return "[" + current.get().getTitle() + "]\n" + texts(current.get().getWindow().getDecorView().findViewById(android.R.id.content));
  }

  /** The texts a view shows, as screenText lists them. */
  public static String texts(View v) {
    StringBuilder sb = new StringBuilder();
    collect(v, sb);
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ListView) {
      ListView lv = (ListView) v;
      for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
        sb.append("- ");
        collect(lv.getAdapter().getView(i, null, lv), sb);
      }
    } else if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
  }

  public void stop() throws Exception {
    if (comunicazioneserver._socket != null) comunicazioneserver._socket.Close();
    for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
    if (server != null) server.close();
  }

  static final String[] MODULES = {"main", "mappa", "categorie", "pietanze", "comanda", "singoloprodotto", "singolabevanda",
      "singoloprodottomod", "singolabevandamod", "modificavariante", "comunicazioneserver"};

  /** Android starts each run in a new process; the JVM of the tests keeps statics, so they are set back here. */
  static void resetApp() throws Exception {
    anywheresoftware.b4a.BA.waitingForModule.clear();
    for (String m : MODULES) {
      Class<?> c = Class.forName("it.lorveria.ristomanager." + m);
      for (java.lang.reflect.Field f : c.getDeclaredFields()) {
        if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
        f.setAccessible(true);
        switch (f.getName()) {
          case "processBA": case "mostCurrent": case "previousOne": f.set(null, null); break;
          case "isFirst": f.set(null, true); break;
          case "afterFirstLayout": case "processGlobalsRun": f.set(null, false); break;
          default:
        }
      }
    }
  }
}
