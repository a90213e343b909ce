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
    assertSame(host.view("txtip"), m._txtip.getObject());
    assertSame(host.view("cmdaccedi"), m._cmdaccedi.getObject());
    System.out.println(host.screenText());
  }
}
