/*
 * Robolectric tests of login and of the comunicazioneserver service that holds the connection.
 * Most tests log in through AppHost against its own server and check the libs fields filled from
 * the settings, the service's foreground notification, wake lock and alarm, and what the app does
 * when the server closes or the socket fails. One test instead opens a bare ServerSocket and plays
 * the server by hand, writing replies in pieces to check how the app frames them as a length, a
 * dash and the payload. send sleeps and pumps after each piece, so the app has read it before the
 * next is written.
 */
package it.lorveria.ristomanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import anywheresoftware.b4a.keywords.Common;
import org.robolectric.shadows.ShadowPowerManager;

/** Log in, settings, refused name, server down, connection loss, the service. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  private comunicazioneserver service() {
    // The service instance as AppHost tracks it, needed for the Robolectric shadow checks.
    return (comunicazioneserver) host.services.get(comunicazioneserver.class).get();
  }

  @Test
  public void loginLoadsSettingsOpensMappaAndConfigComesBackAtNextStart() throws Exception {
    // Each setting written here is read back below from its libs field: decimali to _decimals,
    // reinvio to _resendmode, and so on.
    host = AppHost.startLoggedIn("UPDATE impostazioni SET decimali=3, maxdecimali=4, formato=1, prezzocoperto=2.5,"
        + " mostratotali=0, mostracoperti=1, chiudiconto=0, stampaconto=1, reinvio=1");
    int port = host.server.getPort();
    assertTrue(main._mappastarted);
    assertEquals(3, libs._decimals);
    assertEquals(4, libs._max_decimals);
    assertEquals(1, libs._format);
    assertEquals(2.5, libs._copertoprice, 0);
    assertFalse(libs._showtotals);
    assertTrue(libs._showcoperti);
    assertFalse(libs._allowclosebill);
    assertTrue(libs._allowprintbill);
    assertEquals(1, libs._resendmode);
    assertTrue(libs._tablecoperti.IsInitialized() && libs._comandasent.IsInitialized());
    // Stopping and starting again checks that the address, the port of the first server and the
    // name were saved and refilled into the login fields.
    host.stop();
    host = AppHost.start(); // the next start of the app reads config.txt back into the fields
    assertTrue(host.waitForScreen(main.class));
    assertEquals("127.0.0.1", host.text("txtip"));
    assertEquals("" + port, host.text("txtporta"));
    assertEquals("Mario", host.text("txtnome"));
  }

  @Test
  public void unknownNameIsRefusedAndMappaDoesNotOpen() throws Exception {
    host = AppHost.start();
    host.login("Luigi");
    host.assertMessage("Accesso negato");
    // The refusal dialog names the rejected user; pumping lets any pending navigation run before
    // checking that mappa never started.
    assertTrue(AppHost.dialogMessage().contains("Luigi"));
    host.pump();
    assertTrue(host.current.get() instanceof main);
    assertFalse(main._mappastarted);
  }

  @Test
  public void serverNotRunningShowsServerNAttivo() throws Exception {
    host = AppHost.start();
    int port = host.server.getPort();
    // The server is closed before login, and login is sent to its old port, so the connection
    // attempt fails.
    host.server.close();
    host.login(port, "Mario");
    host.assertMessage("Il server non \u00e8 attivo");
    assertTrue(host.current.get() instanceof main);
  }

  @Test
  public void serviceRunsInForegroundHoldsWakeLockUntilDestroyedReschedulesAndConnectsOnce() throws Exception {
    host = AppHost.start();
    host.login("Mario");
    assertTrue(host.waitFor(() -> host.current.get() instanceof mappa));
    assertEquals(1, shadowOf(service()).getLastForegroundNotificationId());
    assertEquals("in esecuzione", shadowOf(service()).getLastForegroundNotification().extras.getCharSequence("android.text").toString());
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    // The alarm is set 30 minutes ahead, checked within one minute of tolerance.
    assertEquals(Common.DateTime.getNow() + 30 * 60000L, alarm.getTriggerAtMs(), 60000);
    // The socket object is kept to prove the restart below does not replace it.
    Object socket = comunicazioneserver._socket.getObject();
    alarms.fireAlarm(alarm); // the receiver starts the service again, which keeps its one connection
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(comunicazioneserver.class.getName(), host.shadowApp.peekNextStartedService().getComponent().getClassName());
    host.pump();
    // A second connect, if the restart made one, would land in this pause and be caught by the
    // checks below.
    Thread.sleep(300); // time enough for a second connect to land
    host.pump();
    assertSame(socket, comunicazioneserver._socket.getObject());
    assertTrue(comunicazioneserver._socket.getConnected());
    assertEquals(1, alarms.getScheduledAlarms().size());
    // Destroying the service must release the wake lock it held since login.
    host.services.remove(comunicazioneserver.class).destroy();
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test
  public void connectionLostClosesTheSocketStopsForegroundAndBringsMainBack() throws Exception {
    host = AppHost.start();
    host.login("Mario");
    assertTrue(host.waitFor(() -> host.current.get() instanceof mappa));
    host.server.close(); // the server closes: ricezionesocket_terminated
    assertTrue(host.waitForScreen(main.class));
    assertFalse(comunicazioneserver._socket.getConnected());
    assertTrue(shadowOf(service()).isForegroundStopped());
    assertFalse(main._mappastarted);
    // A new server on a free port in the same data directory; logging in again must bring the
    // service back to the foreground.
    host.server = new ristoserver.RistoServer(0, host.dataDir);
    host.login("Mario");
    assertTrue(host.waitFor(() -> host.current.get() instanceof mappa));
    assertFalse(shadowOf(service()).isForegroundStopped());
    // Closing the app's own socket makes its read fail, which must stop the foreground and bring
    // main back just as a server close does.
    comunicazioneserver._socket.getObject().close(); // the read fails: ricezionesocket_error
    assertTrue(host.waitForScreen(main.class));
    assertTrue(shadowOf(service()).isForegroundStopped());
    assertFalse(main._mappastarted);
  }

  @Test
  public void repliesInPiecesHeaderWithoutDashAndTooLongPayload() throws Exception {
    host = AppHost.start();
    try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      host.login(ss.getLocalPort(), "Mario");
      // accept gives up after 10 seconds instead of hanging the test if the app never connects.
      ss.setSoTimeout(10000);
      Socket s = ss.accept();
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
      OutputStream out = s.getOutputStream();
      assertTrue(host.waitFor(() -> ready(in)));
      // Each request arrives as one line holding a JSON array of command and argument.
      assertEquals("[\"controllodati\",\"Mario\"]", in.readLine());
      send(out, "5-ci"); // half a reply: nothing yet
      assertNull(AppHost.dialogMessage());
      send(out, "ao!"); // the rest: Accedi("ciao!") refuses
      host.assertMessage("Accesso negato");
      host.click("cmdaccedi");
      assertTrue(host.waitFor(() -> ready(in)));
      in.readLine();
      send(out, "200"); // no "-": dropped
      send(out, "3-200"); // a new header: Accedi("200") asks for the settings
      assertTrue(host.waitFor(() -> ready(in)));
      assertEquals("[\"infosoftware\",\"\"]", in.readLine());
      // A payload longer than its declared length is dropped, so mappa must not start until the
      // correctly framed settings row arrives.
      send(out, "2-abc"); // longer than declared: dropped
      // A settings row of nine values, whose length prefix is computed, so the frame always
      // matches.
      String row = "[[\"2\",\"2\",\"0\",\"1.5\",\"1\",\"1\",\"1\",\"1\",\"0\"]]";
      assertFalse(main._mappastarted);
      send(out, row.length() + "-" + row);
      assertTrue(host.waitFor(() -> host.current.get() instanceof mappa));
      s.close();
    }
  }

  private static boolean ready(BufferedReader in) {
    try {
      // An IOException counts as not ready, so waitFor keeps polling instead of failing.
      return in.ready();
    } catch (java.io.IOException e) {
      return false;
    }
  }

  /** Writes one piece of a reply and lets the app read it on its own. */
  private void send(OutputStream out, String piece) throws Exception {
    out.write(piece.getBytes(StandardCharsets.UTF_8));
    out.flush();
    // The pause gives the app's socket reader time to take the bytes before pump runs the work it
    // queued on the main thread.
    Thread.sleep(200);
    host.pump();
  }
}
