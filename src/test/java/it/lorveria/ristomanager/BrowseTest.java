/*
 * Robolectric tests that start the app logged in through AppHost, walk from the table map to
 * categorie, pietanze and the product screens, and check screen text, static fields of libs,
 * singoloprodotto, singolabevanda and comunicazioneserver, and rows in the server's database. Each
 * test keeps its AppHost in host, and tearDown stops it after the test whether or not the test
 * passed. Error dialogs are answered by queuing a button with AppHost.answerNextDialog before the
 * click that raises them. Database changes made with host.sql between clicks decide what the
 * server replies next. openCategory holds the two clicks that most category tests repeat.
 */
package it.lorveria.ristomanager;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tables, categories and dishes, and their screens' buttons, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
  /**
   * Starts null in each test instance and stays null if startup throws, which is why tearDown
   * checks it.
   */
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  /** From the map: table 1, then the category at the given position (Bevande, Primi, Secondi). */
  private void openCategory(int pos) throws Exception {
    host.clickItem("listview1", 0);
    // Confirms categorie is showing its full list before the second click, so the click at pos
    // hits a loaded list.
    host.assertScreen(categorie.class, "Secondi");
    host.clickItem("listview1", pos);
  }

  @Test
  public void mapListsTablesAndChoosingOneOpensCategorie() throws Exception {
    // Renumbers the fourth table to id 9 and marks it busy, so the id that is read back differs
    // from the list position: clicking position 3 must give libs._tableid 9, not 4.
    host = AppHost.startLoggedIn("UPDATE tavoli SET idtavolo=9, stato=1 WHERE idtavolo=4");
    String map = host.screenText();
    assertTrue(map, map.contains("Tavolo 1\nLibero") && map.contains("Tavolo 3") && map.contains("Terrazza\nOccupato"));
    host.clickItem("listview1", 3);
    host.assertScreen(categorie.class, "Primi");
    assertEquals(9, libs._tableid);
    assertEquals("Terrazza", libs._tablename);
    assertTrue(host.screenText().startsWith("[RistoManager v"));
    assertTrue(host.screenText().contains("Terrazza]"));
  }

  @Test
  public void tableTheServerRefusesShowsTheServerMessage() throws Exception {
    host = AppHost.startLoggedIn();
    // With table 2 gone from the server, its request fails; the queued positive button dismisses
    // the error, and the app falls back to main.
    host.sql("DELETE FROM tavoli WHERE idtavolo=2");
    AppHost.answerNextDialog(AlertDialog.BUTTON_POSITIVE);
    host.clickItem("listview1", 1);
    host.assertMessage("Il server non ha eseguito");
    assertTrue(host.current.get() instanceof main);
  }

  @Test
  public void categoryOpensItsDishesOnlyWhenTheWarehouseIsFree() throws Exception {
    host = AppHost.startLoggedIn();
    // While magazzinoinuso is set the category is refused with a dialog and the screen stays on
    // categorie; clearing the flag and clicking again opens the Primi dishes, without the Bistecca
    // of another category.
    host.sql("UPDATE impostazioni SET magazzinoinuso=1");
    AppHost.answerNextDialog(AlertDialog.BUTTON_POSITIVE);
    openCategory(1);
    assertTrue(host.waitFor(() -> "Il magazzino è in uso".equals(AppHost.dialogMessage())));
    host.pump();
    assertTrue(host.current.get() instanceof categorie);
    host.sql("UPDATE impostazioni SET magazzinoinuso=0");
    host.clickItem("listview1", 1);
    host.assertScreen(pietanze.class, "Risotto");
    String s = host.screenText();
    // The price stored as 8.5 is shown with two decimals.
    assertTrue(s, s.contains("Pasta al pomodoro\nPrezzo : 8.50") && !s.contains("Bistecca"));
  }

  @Test
  public void choosingADishOrADrinkOpensItsOrderScreen() throws Exception {
    host = AppHost.startLoggedIn();
    openCategory(1);
    host.assertScreen(pietanze.class, "Risotto");
    host.clickItem("listview1", 0);
    host.assertScreen(singoloprodotto.class, "Pasta al pomodoro");
    // The product data holds id, name, price and a last field that is 0 here and 1 for the drink
    // below; cmdtavoli returns to the map so openCategory can start from table 1 again.
    assertEquals("[1, Pasta al pomodoro, 8.5, 0]", singoloprodotto._productdata.getObject().toString());
    host.click("cmdtavoli");
    host.assertScreen(mappa.class, "Terrazza");
    openCategory(0);
    host.assertScreen(pietanze.class, "Birra");
    host.clickItem("listview1", 1);
    host.assertScreen(singolabevanda.class, "Birra");
    assertEquals("[7, Birra, 4.0, 1]", singolabevanda._productdata.getObject().toString());
  }

  @Test
  public void buttonsOfCategorieAndPietanzeOpenMappaAndComanda() throws Exception {
    host = AppHost.startLoggedIn();
    // Rounds 0 and 1 leave from categorie and rounds 2 and 3 from pietanze; even rounds press
    // cmdtavoli and odd rounds cmdcomanda, so both buttons of both screens are pressed once, and
    // every round must end on the map.
    for (int i = 0; i < 4; i++) {
      if (i < 2) {
        host.clickItem("listview1", 0);
        host.assertScreen(categorie.class, "Secondi");
      } else {
        openCategory(1);
        host.assertScreen(pietanze.class, "Risotto");
      }
      host.click(i % 2 == 0 ? "cmdtavoli" : "cmdcomanda");
      if (i % 2 == 1) {
        // the empty table's order has come ("400") before the waiter leaves
        assertTrue(host.waitFor(() -> host.current.get() instanceof comanda && "400".equals(comunicazioneserver._receivedmessage)));
        // comanda's own cmdtavoli brings odd rounds back to the map for the shared check below.
        host.click("cmdtavoli");
      }
      host.assertScreen(mappa.class, "Terrazza");
    }
  }

  @Test
  public void emptyAndFailedRepliesOfTheLists() throws Exception {
    // With a category that has no dishes added, position 1 lands on a list whose reply is "400"
    // and whose rows stay empty.
    host = AppHost.startLoggedIn("INSERT INTO categorie VALUES (4, 'Dolci')");
    openCategory(1);
    assertTrue(host.waitFor(() -> host.current.get() instanceof pietanze && "400".equals(comunicazioneserver._receivedmessage)));
    // Lets the empty reply be handled before the list size is read.
    host.pump();
    assertEquals(0, ((pietanze) host.current.get())._listview1.getSize());
    // Without the prodotti table the next dishes request fails on the server, which must end in
    // the error dialog and a return to main.
    host.sql("DROP TABLE prodotti");
    host.click("cmdtavoli");
    host.assertScreen(mappa.class, "Terrazza");
    AppHost.answerNextDialog(AlertDialog.BUTTON_POSITIVE);
    openCategory(2);
    host.assertMessage("Il server non ha eseguito");
    assertTrue(host.current.get() instanceof main);
  }

  /** formatnumber and the quote helpers through pietanze, singoloprodotto and comanda. */
  @Test
  public void quotesAndPricesThroughPietanzeAndTheOrder() throws Exception {
    // The doubled quote stores a single apostrophe, and the price 1234.5 checks the thousands
    // separator in "1,234.50".
    host = AppHost.startLoggedIn("INSERT INTO prodotti VALUES (8, 1, 'Spaghetti all''amatriciana', 1234.5, 100, 0)");
    openCategory(1);
    host.assertScreen(pietanze.class, "Spaghetti");
    assertTrue(host.screenText().contains("Spaghetti all'amatriciana\nPrezzo : 1,234.50"));
    host.clickItem("listview1", 2);
    assertTrue(host.waitForScreen(singoloprodotto.class));
    // cmdx1 takes the dish into the order and leads to comanda, where it must appear with its
    // apostrophe.
    host.click("cmdx1");
    host.assertScreen(comanda.class, "amatriciana");
    assertTrue(host.screenText(), host.screenText().contains("Spaghetti all'amatriciana"));
    // The server row keeps the name in its escaped, URL-encoded form, while comanda shows it as
    // typed, so the display reverses both steps.
    assertEquals("Spaghetti all%5C%5C%5C%5Camatriciana", host.rows("SELECT nome FROM ordinazioni").get(0));
  }

  /** superlistview has no caller; its calls on a screen's BA and list. */
  @Test
  public void superlistviewKeepsItemsApartFromTheRows() throws Exception {
    host = AppHost.startLoggedIn();
    mappa m = (mappa) host.current.get();
    superlistview sl = new superlistview();
    // superlistview is driven here on the map's own listview1, so its rows mix with the table
    // rows.
    sl._initialize(m.activityBA, m._listview1);
    sl._addline("riga");
    anywheresoftware.b4a.objects.collections.List item = new anywheresoftware.b4a.objects.collections.List();
    item.Initialize();
    item.Add("x");
    sl._putitem(item);
    // Key 0 returns the very List object that was put, while the added line shows as "- riga"
    // under the table rows.
    assertSame(item.getObject(), sl._getcurrentitem());
    assertTrue(host.screenText().contains("Terrazza\nLibero\n- riga"));
    sl._currentkey = 1;
    // A key with no item stored gives null rather than an error.
    assertNull(sl._getcurrentitem());
    sl._currentkey = 0;
    // _clear drops both the stored items and every row of the list view, tables included.
    sl._clear();
    assertNull(sl._getcurrentitem());
    assertEquals(0, m._listview1.getSize());
  }
}
