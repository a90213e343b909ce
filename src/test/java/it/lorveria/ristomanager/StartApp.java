package it.lorveria.ristomanager;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not a test: surefire's default patterns skip it): launches main from its LAUNCHER intent
 * under Robolectric and prints the screen it shows. With -Dristo.host and -Dristo.port (the running server
 * stand-in) the app's own config.txt holds that address, as a former login would have left it.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dristo.host=127.0.0.1 -Dristo.port=5000
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    String host = System.getProperty("risto.host"), port = System.getProperty("risto.port");
    if (host != null && port != null) {
      File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.txt");
      Files.writeString(config.toPath(), host + "\n" + port + "\n\n5");
    }
    AppHost app = AppHost.launchOnly();
    app.waitForScreen(main.class);
    System.out.println(app.screenText());
  }
}
