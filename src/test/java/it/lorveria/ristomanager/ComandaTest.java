/*
 * Robolectric tests of comanda, the order screen, against a server database the tests seed
 * directly with host.sql before logging in. line writes one order row, its group row and its
 * variants and marks table 1 busy; order builds a fixed three-line order over two groups.
 * openComanda starts the app, applies the setup, logs in, picks table 1 and opens comanda, then
 * waits for the total to be filled before any check runs. Results are read through items for the
 * list, awaitDb for the server's tables and printer for the kitchen and receipt files under
 * host.dataDir. Dialogs raised by a click are answered in advance with AppHost.answerNextDialog or
 * answerNextDialogs.
 */
package it.lorveria.ristomanager;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order screen comanda and its exits, through the app and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComandaTest {
  /**
   * YES is the negative button, the one these tests press to confirm the app's questions, such as
   * its "Si" warning; OK is the positive one.
   */
  static final int YES = AlertDialog.BUTTON_NEGATIVE, OK = AlertDialog.BUTTON_POSITIVE;
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  /** An order line of table 1 written as singoloprodotto.InserimentoProdotto writes it; variants: id, state, name, price. */
  private void line(int prod, String name, String price, int qty, int group, String note, int drink, String... v) throws Exception {
    // The variant count column is v.length / 4 because each variant takes four strings (Pasta
    // passes eight, so two). qty fills both the quantity and the last column, and the group row
    // takes MAX(id), which ties it to the order row just inserted only as long as no other insert
    // lands in between.
    host.sql("INSERT INTO ordinazioni VALUES(NULL,'1','0','" + prod + "','" + qty + "','" + name + "','" + price + "','" + v.length / 4
        + "','0','2','2024-05-01 12:00:00','" + note + "'," + drink + ",'0','" + qty + "')",
        "INSERT INTO raggruppaordinazioni VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'" + group + "','1','" + group + "')",
        "UPDATE tavoli SET stato='1' where idtavolo='1'");
    for (int i = 0; i < v.length; i += 4)
      host.sql("INSERT INTO ordinazionivarianti VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'1','" + prod + "','" + v[i] + "','"
          + v[i + 1] + "','" + v[i + 2] + "','" + v[i + 3] + "')");
  }

  /** Group 1: 2 x Pasta (Con Parmigiano 1.00, Senza Peperoncino 0.50, a note); group 2: Bistecca all'aglio, 2 x Acqua. 2 covers. */
  private void order() throws Exception {
    // The variant quadruples give comanda "Con Parmigiano" charged 1.00 per dish (2.00 for two)
    // and "Senza Peperoncino" shown at 0.00, so a removed ingredient costs nothing.
    line(1, "Pasta al pomodoro", "8.5", 2, 1, "ben cotta", 0, "1", "0", "Parmigiano", "1", "2", "1", "Peperoncino", "0.5");
    line(3, "Bistecca all%5C%5C%5C%5Caglio", "15", 1, 2, "", 0); // the app's EncodeUrl(escapesinglequotes(name))
    // The last argument 1 marks Acqua as a drink, as the product data of Birra shows in
    // BrowseTest.
    line(5, "Acqua", "1.5", 2, 2, "", 1);
  }

  /** Starts app and server, runs setup on the server's DB, logs in as Mario, picks table 1 and opens comanda. */
  private void openComanda(boolean withOrder, String... setup) throws Exception {
    host = AppHost.start();
    // Seeding happens before login, so the order and setup are already on the server when the app
    // first loads settings and the table.
    if (withOrder) order();
    host.sql(setup);
    host.login("Mario");
    host.assertScreen(mappa.class, "Terrazza");
    host.clickItem("listview1", 0);
    host.assertScreen(categorie.class, "Secondi");
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    // An empty total means the order reply has not yet been shown; checks made earlier would read
    // a half-filled screen.
    assertTrue(host.waitFor(() -> host.text("txttotale").length() > 0));
  }

  private ListView list() {
    return host.view("listview1");
  }

  /** The order list's items, one line each ("first | second"). */
  private String items() {
    // A header row is a single TextView and gives its text alone; a dish or variant row is a group
    // whose first two TextViews are joined by " | ", and the double tabs inside become two spaces.
    StringBuilder b = new StringBuilder();
    ListView lv = list();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      View v = lv.getAdapter().getView(i, null, lv);
      b.append(v instanceof TextView ? ((TextView) v).getText()
          : ((TextView) ((ViewGroup) v).getChildAt(0)).getText() + " | "
              + ((TextView) ((ViewGroup) v).getChildAt(1)).getText()).append('\n');
    }
    return b.toString().replace("\t\t", "  ");
  }

  /** Waits until the query's rows, joined by ",", read expected. */
  private void awaitDb(String q, String expected) throws Exception {
    // A one-element array lets the lambda store the last read, so a failed wait reports what the
    // table actually held; a query that throws, as on a missing table, counts as not yet.
    String[] got = {null};
    host.waitFor(() -> {
      try { return (got[0] = String.join(",", host.rows(q))).equals(expected); } catch (Exception e) { return false; }
    });
    assertEquals(q, expected, got[0]);
  }

  private void enter(String covers) throws Exception {
    host.type("txtcoperti", covers);
    ((EditText) host.view("txtcoperti")).onEditorAction(EditorInfo.IME_ACTION_DONE);
    host.pump();
  }

  @Test
  public void orderListShowsGroupsDishesVariantsNotesAndTotals() throws Exception {
    openComanda(true);
    // Seven rows: two group headers, three dishes and the two Pasta variants.
    assertTrue(host.waitFor(() -> list().getAdapter().getCount() == 7));
    assertEquals("Gruppo : 1\n* Pasta al pomodoro | Quantita : 2  Prezzo : 17.00\n+Parmigiano | Quantita : Con  Prezzo : 2.00\n"
        + "+Peperoncino | Quantita : Senza  Prezzo : 0.00\nGruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\n"
        + "Acqua | Quantita : 2  Prezzo : 3.00\n", items());
    // Position 4 is the "Gruppo : 2" header, whose background gradient starts with opaque red.
    GradientDrawable header = (GradientDrawable) list().getAdapter().getView(4, null, list()).getBackground();
    assertEquals(0xFFFF0000, header.getColors()[0]);
    assertEquals("Tavolo 1", host.text("lbnometavolo"));
    assertEquals("2", host.text("txtcoperti"));
    assertEquals("3.00", host.text("txttotcoperti"));
    // 17.00 + 2.00 + 0.00 + 15.00 + 3.00 = 37.00 of products, plus 2 covers x 1.50 = 3.00, gives
    // 40.00.
    assertEquals("40.00", host.text("txttotale"));
    for (String b : new String[] {"txttotale", "txttotcoperti", "cmdtavoli", "cmdchiudi", "cmdstampa"})
      assertEquals(b, View.VISIBLE, host.view(b).getVisibility());
    assertTrue(host.current.get().getTitle().toString().endsWith(" - Comanda"));
  }

  @Test
  public void orderWithoutCoverCountTakesTheDefaultCovers() throws Exception {
    openComanda(true, "UPDATE ordinazioni SET coperti=NULL");
    assertEquals(7, list().getAdapter().getCount());
    // With no cover count stored, one cover is taken: 37.00 + 1 x 1.50 = 38.50.
    assertEquals("1|1.50|38.50", host.text("txtcoperti") + "|" + host.text("txttotcoperti") + "|" + host.text("txttotale"));
  }

  @Test
  @Config(qualifiers = "land")
  public void settingsHideTotalsCoversAndBillButtonsAndLandscapeTakesItsLayout() throws Exception {
    // Each flag at 0 hides its views, while stampaconto=1 keeps cmdstampa visible.
    openComanda(true, "UPDATE impostazioni SET mostratotali=0, mostracoperti=0, chiudiconto=0, stampaconto=1");
    for (String b : new String[] {"txttotale", "lbtotale", "txttotcoperti", "lbtotcoperti", "cmdchiudi"})
      assertNotEquals(b, View.VISIBLE, host.view(b).getVisibility());
    assertEquals(View.VISIBLE, host.view("cmdstampa").getVisibility());
    // frmcomandaHorizontal: LS_frmcomandahorizontal scales every view by (width + height) / 750dip, no button split
    View content = ((ViewGroup) host.current.get().findViewById(android.R.id.content)).getChildAt(0);
    float d = content.getResources().getDisplayMetrics().density;
    assertTrue(content.getWidth() > content.getHeight());
    // 96 is the button's drawn width in dip; the tolerance of 1 pixel absorbs the rounding of the
    // scaled width.
    assertEquals(96 * d * (content.getWidth() + content.getHeight()) / (750 * d), host.view("cmdtavoli").getWidth(), 1);
  }

  @Test
  @Config(qualifiers = "w800dp-h1280dp")
  public void tenInchPortraitTakesFrmcomande10AsDrawn() throws Exception {
    openComanda(false);
    float d = host.view("cmdtavoli").getResources().getDisplayMetrics().density;
    // On a w800dp portrait screen the buttons keep their designed 96 dip width and cmdchiudi its
    // 116 dip left edge.
    assertEquals((int) (96 * d), host.view("cmdtavoli").getWidth()); // no designer script scales or splits it
    assertEquals((int) (116 * d), host.view("cmdchiudi").getLeft());
  }

  @Test
  public void coversUpdateServerAndTotalsAndNeedANumberAndProducts() throws Exception {
    openComanda(true);
    // Four covers: 4 x 1.50 = 6.00, and 37.00 + 6.00 = 43.00; the new count must also reach every
    // order row of table 1.
    enter("4");
    assertEquals("6.00", host.text("txttotcoperti"));
    assertEquals("43.00", host.text("txttotale"));
    awaitDb("SELECT DISTINCT coperti FROM ordinazioni WHERE idtavolo=1", "4");
    enter("");
    host.assertMessage("il campo coperti è vuoto");
    host.click("cmdtavoli");
    host.assertScreen(mappa.class, "Terrazza");
    host.clickItem("listview1", 1);
    host.assertScreen(categorie.class, "Secondi");
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    // Table 2 has no order, yet one default cover of 1.50 is counted, and a new count there is
    // refused until a product exists.
    assertTrue(host.waitFor(() -> host.text("txttotale").equals("1.50") && host.text("txtcoperti").equals("1")));
    enter("3");
    host.assertMessage("Inserisci almeno un prodotto");
  }

  @Test
  public void deletingAVariantALineAndAGroupUpdatesListTotalsAndServer() throws Exception {
    openComanda(true);
    AppHost.answerNextDialog(OK); // Elimina
    // Position 2 is +Parmigiano; removing it takes 2.00 off (40.00 to 38.00), and on the server
    // the order's variant count drops to 1 with only variant 2 left.
    host.clickItem("listview1", 2); // +Parmigiano
    assertEquals("Gruppo : 1\n* Pasta al pomodoro | Quantita : 2  Prezzo : 17.00\n+Peperoncino | Quantita : Senza  Prezzo : 0.00\n"
        + "Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua | Quantita : 2  Prezzo : 3.00\n", items());
    assertEquals("38.00", host.text("txttotale"));
    awaitDb("SELECT aggiunta || ':' || (SELECT group_concat(idvariante) FROM ordinazionivarianti) FROM ordinazioni WHERE id=1", "1:2");
    AppHost.answerNextDialog(OK);
    // Position 1 is now Pasta: it leaves with Peperoncino and the "Gruppo : 1" header, 38.00 -
    // 17.00 = 21.00, and its variant and group rows go too.
    host.clickItem("listview1", 1); // the dish goes with its variant and its group's header
    assertEquals("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua | Quantita : 2  Prezzo : 3.00\n", items());
    assertEquals("21.00", host.text("txttotale"));
    awaitDb("SELECT group_concat(id) || '/' || (SELECT count(*) FROM ordinazionivarianti) || '/' || "
        + "(SELECT group_concat(idordinazioni) FROM raggruppaordinazioni) FROM ordinazioni", "2,3/0/2,3");
    // With no covers counted, deleting Acqua at 3.00 leaves 21.00 - 3.00 - 3.00 of covers = 15.00.
    host.type("txtcoperti", ""); // an empty covers field counts no covers
    AppHost.answerNextDialog(OK);
    host.clickItem("listview1", 2); // the last line: its group keeps its header and other line
    assertEquals("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\n", items());
    assertEquals("15.00", host.text("txttotale"));
    awaitDb("SELECT group_concat(id) FROM ordinazioni", "2");
    AppHost.answerNextDialog(OK, YES); // Elimina, then "Si" to the warning
    // Deleting a header raises a warning after the delete choice; "Si" removes the group with all
    // its lines and group rows.
    host.clickItem("listview1", 0);
    assertEquals("", items());
    assertEquals("0.00", host.text("txttotale"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) + (SELECT count(*) FROM raggruppaordinazioni)", "0");
  }

  @Test
  public void editingALineHandsItsNameAsShownToTheEditScreen() throws Exception {
    openComanda(true);
    AppHost.answerNextDialog(YES); // Modifica
    // Position 5 is Bistecca, stored encoded; the edit screen must get the plain name shown in the
    // list.
    host.clickItem("listview1", 5);
    assertTrue(host.waitForScreen(singoloprodottomod.class));
    assertEquals("Bistecca all'aglio", host.text("lbnomeprod"));
  }

  /** Opens the group dialog of the header at pos and picks the list entry "Gruppo target", then Aggiorna. */
  private void moveGroup(int pos, String target) throws Exception {
    // The first dialog is the header's action choice, answered with YES; the second holds a list
    // of groups, where the entry whose text equals target is clicked before YES applies it.
    AppHost.answerNextDialogs(d -> d.getButton(YES).performClick(), d -> {
      ListView lv = (ListView) AppHost.findView(d.getWindow().getDecorView(), v -> v instanceof ListView);
      for (int i = 0; i < lv.getAdapter().getCount(); i++)
        if (lv.getAdapter().getItem(i).toString().equals(target)) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
      d.getButton(YES).performClick();
    });
    host.clickItem("listview1", pos);
  }

  @Test
  public void groupDialogMovesAGroupToAFreeOneOrSwapsTwoGroups() throws Exception {
    openComanda(true);
    // Group 1 moves to free group 3: its row reads gruppo and modgruppo 3 ("33"), the others stay
    // "22", and the list now starts with group 2.
    moveGroup(0, "3");
    awaitDb("SELECT group_concat(gruppo || modgruppo) FROM (SELECT * FROM raggruppaordinazioni ORDER BY id)", "33,22,22");
    assertTrue(host.waitFor(() -> items().startsWith("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua")
        && items().contains("Gruppo : 3\n* Pasta al pomodoro")));
    // Position 0 is now group 2, and target 3 is taken, so the two groups swap; the total does not
    // change.
    moveGroup(0, "3");
    awaitDb("SELECT group_concat(gruppo) FROM (SELECT * FROM raggruppaordinazioni ORDER BY id)", "2,3,3");
    assertTrue(host.waitFor(() -> items().startsWith("Gruppo : 2\n* Pasta al pomodoro") && items().contains("Gruppo : 3\nBistecca")));
    assertEquals("40.00", host.text("txttotale"));
  }

  @Test
  public void groupDialogFindsTheHeadersLeftAfterDeletingVariantsAndLines() throws Exception {
    // Dropping Acqua before login leaves the rows G1, Pasta, Parmigiano, Peperoncino, G2,
    // Bistecca.
    openComanda(true, "DELETE FROM ordinazioni WHERE id=3", "DELETE FROM raggruppaordinazioni WHERE idordinazioni=3");
    for (int i = 0; i < 2; i++) {
      AppHost.answerNextDialog(OK);
      host.clickItem("listview1", 2); // Parmigiano, then Peperoncino: "Gruppo : 2" moves up to 2
    }
    // After both variants are gone the "Gruppo : 2" header sits at position 2, and moving it to 3
    // leaves the group rows "1,3".
    moveGroup(2, "3");
    awaitDb("SELECT group_concat(gruppo) FROM (SELECT * FROM raggruppaordinazioni ORDER BY id)", "1,3");
    assertTrue(host.waitFor(() -> items().endsWith("Gruppo : 3\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\n")));
    AppHost.answerNextDialog(OK);
    host.clickItem("listview1", 1); // Pasta with its group's header: "Gruppo : 3" moves up to 0
    moveGroup(0, "4");
    awaitDb("SELECT group_concat(gruppo) FROM raggruppaordinazioni", "4");
  }

  @Test
  public void clearingTheTableEmptiesListAndServerAfterConfirmation() throws Exception {
    openComanda(true);
    // YES confirms the clear; afterwards the empty table still shows one default cover at 1.50,
    // and a second press only reports that the table is empty.
    AppHost.answerNextDialog(YES);
    host.click("cmdazzera");
    assertTrue(host.waitFor(() -> items().isEmpty()));
    assertEquals("1.50", host.text("txttotale"));
    assertEquals("1", host.text("txtcoperti"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) + (SELECT count(*) FROM ordinazionivarianti)"
        + " + (SELECT count(*) FROM raggruppaordinazioni)", "0");
    host.click("cmdazzera");
    host.assertMessage("Il tavolo è vuoto");
  }

  private String printer(String name) {
    // A file not yet written reads as "", so waits can poll it before the first print.
    try { return new String(Files.readAllBytes(new java.io.File(host.dataDir, name).toPath()), "UTF-8"); } catch (Exception e) { return ""; }
  }

  @Test
  public void sendingTheOrderPrintsItInTheKitchenOnlyOnce() throws Exception {
    openComanda(true);
    // Sending marks every order row as sent and writes the kitchen ticket with variants and the
    // note; pressing again is refused.
    host.click("cmdinvia");
    host.assertMessage("Comanda inviata");
    awaitDb("SELECT group_concat(DISTINCT inviocomanda) FROM ordinazioni", "1");
    assertEquals("Comanda Tavolo 1\nGruppo 1: 2 x Pasta al pomodoro\n    Con Parmigiano\n    Senza Peperoncino\n    * ben cotta\n"
        + "Gruppo 2: 1 x Bistecca all'aglio\nGruppo 2: 2 x Acqua\n\n", printer("kitchen.txt"));
    host.click("cmdinvia");
    host.assertMessage("La comanda è già stata inviata");
  }

  @Test
  public void resendSettingSendsAgainWithTheNewLines() throws Exception {
    // reinvio=1 allows a second send after new lines are added.
    openComanda(true, "UPDATE impostazioni SET reinvio=1");
    host.click("cmdinvia");
    host.assertMessage("Comanda inviata");
    awaitDb("SELECT group_concat(DISTINCT inviocomanda) FROM ordinazioni", "1");
    line(7, "Birra", "4", 1, 1, "", 1);
    host.click("cmdinvia");
    host.assertMessage("Comanda inviata");
    assertTrue(host.waitFor(() -> printer("kitchen.txt").contains("Gruppo 1: 1 x Birra")));
    // Pasta appears once in the whole kitchen file, so the second send prints only the new Birra
    // line.
    assertEquals(1, printer("kitchen.txt").split("Pasta").length - 1);
  }

  @Test
  public void closingTheBillFreesTheTable() throws Exception {
    openComanda(true);
    AppHost.answerNextDialog(YES);
    // Closing the bill removes the table's order rows and sets its state back to 0; a second press
    // finds the table empty.
    host.click("cmdchiudi");
    host.assertMessage("Il tavolo è libero");
    assertEquals("", items());
    assertEquals("0.00", host.text("txttotale"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) || '/' || stato FROM tavoli WHERE idtavolo=1", "0/0");
    host.click("cmdchiudi");
    host.assertMessage("Il tavolo è vuoto");
  }

  @Test
  public void printingTheBillNeedsAReceiptPrinterAndAnUnlockedServer() throws Exception {
    openComanda(true);
    AppHost.answerNextDialog(YES);
    // Printing writes the bill to receipt.txt with the covers line; an empty receipt printer
    // setting is refused with a message, and a locked server refuses the request, sending the app
    // back to main.
    host.click("cmdstampa");
    host.assertMessage("Lo scontrino è stato stampato correttamente");
    assertTrue(host.waitFor(() -> printer("receipt.txt").contains("Totale 40.00")));
    assertTrue(printer("receipt.txt"), printer("receipt.txt").startsWith("Conto Tavolo 1 (Cassa)\n2 x Pasta al pomodoro  17.00\n"
        + "    Con Parmigiano  2.00\n    Senza Peperoncino  0.00\n1 x Bistecca all'aglio  15.00\n2 x Acqua  3.00\nCoperti 2 x 1.50  3.00\n"));
    host.sql("UPDATE impostazioni SET stampantescontrino=''");
    AppHost.answerNextDialog(YES);
    host.click("cmdstampa");
    host.assertMessage("inserisci la stampante scontrino nelle impostazioni");
    host.sql("UPDATE impostazioni SET bloccato=1");
    AppHost.answerNextDialog(YES);
    host.click("cmdstampa");
    host.assertMessage("Il server non ha eseguito la richiesta");
    assertTrue(host.current.get() instanceof main);
  }

  @Test
  public void buttonsLeadToDishesOfTheLastCategoryToTablesAndOut() throws Exception {
    openComanda(false);
    host.click("cmdtavoli");
    host.assertScreen(mappa.class, "Terrazza");
    host.clickItem("listview1", 0);
    host.assertScreen(categorie.class, "Secondi");
    // Position 2 opens the Secondi dishes; cmdpietanze from comanda returns to that category's
    // dishes, and only while the warehouse is free.
    host.clickItem("listview1", 2);
    host.assertScreen(pietanze.class, "Bistecca");
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    host.sql("UPDATE impostazioni SET magazzinoinuso=1");
    host.click("cmdpietanze");
    host.assertMessage("Il magazzino è in uso");
    assertTrue(host.current.get() instanceof comanda);
    host.sql("UPDATE impostazioni SET magazzinoinuso=0");
    host.click("cmdpietanze");
    host.assertScreen(pietanze.class, "Frittura di pesce");
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    // cmdesci returns to main and closes the server socket.
    host.click("cmdesci");
    assertTrue(host.waitFor(() -> host.current.get() instanceof main && !comunicazioneserver._socket.getConnected()));
  }
}
