/*
 * Checks under Robolectric that the launcher opens main, and that comanda binds its wrapper fields
 * to its layout's views and sizes its buttons. Each test starts an AppHost, and tearDown stops it.
 */
package it.lorveria.ristomanager;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  @Test
  public void launcherOpensLoginWithItsViewsBound() throws Exception {
    host = AppHost.start();
    assertTrue(host.waitForScreen(main.class));
    main m = (main) host.current.get();
    // The wrapper fields must hold the very View objects the screen shows.
    assertSame(host.view("txtip"), m._txtip.getObject());
    assertSame(host.view("cmdaccedi"), m._cmdaccedi.getObject());
    assertTrue(host.screenText().contains("Accedi"));
  }

  @Test
  public void comandaLoadsItsLayoutAndRunsItsDesignerScript() throws Exception {
    host = AppHost.start();
    host.launch(new android.content.Intent(host.app, comanda.class));
    comanda c = (comanda) host.current.get();
    // Lets queued main-thread work run for 50 ms before any sizes are read.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    assertSame(c.findViewById(c.getResources().getIdentifier("cmdchiudi", "id", c.getPackageName())), c._cmdchiudi.getObject());
    assertNotNull(c._listview1.getObject());
    // LS_frmcomanda: three equal buttons, cmdchiudi placed right after cmdtavoli with a 20*scale gap
    float scale = c.getResources().getDisplayMetrics().density;
    // Example with density 1 and a width of 340: (340 - 40) / 3 = 100 for each button.
    assertEquals((int) ((c._activity.getWidth() - 40 * scale) / 3), c._cmdtavoli.getWidth());
    assertEquals(c._cmdtavoli.getWidth(), c._cmdchiudi.getWidth());
    assertEquals((int) (c._cmdtavoli.getWidth() + 20 * scale), c._cmdchiudi.getLeft());
    assertTrue(c._cmdstampa.getLeft() > c._cmdchiudi.getLeft());
  }
}
