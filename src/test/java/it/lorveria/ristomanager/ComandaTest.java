package it.lorveria.ristomanager;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8, 12-18 and the exits of 19: the order screen comanda, through the app and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComandaTest {
  static final int YES = AlertDialog.BUTTON_NEGATIVE, OK = AlertDialog.BUTTON_POSITIVE;
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  private Connection db() throws Exception {
    return DriverManager.getConnection("jdbc:sqlite:" + host.dataDir + "/ristomanager.db");
  }

  private void sql(String... statements) throws Exception {
    try (Connection c = db()) {
      for (String s : statements) c.createStatement().executeUpdate(s);
    }
  }

  /** The first column of each row, joined by ",". */
  private String query(String q) throws Exception {
    StringBuilder b = new StringBuilder();
    try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(q)) {
      while (rs.next()) b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
    }
    return b.toString();
  }

  /** An order line of table 1 written as singoloprodotto.InserimentoProdotto writes it; variants: id, state, name, price. */
  private void line(int prod, String name, String price, int qty, int group, String note, int drink, String... v) throws Exception {
    sql("INSERT INTO ordinazioni VALUES(NULL,'1','0','" + prod + "','" + qty + "','" + name + "','" + price + "','" + v.length / 4
        + "','0','2','2024-05-01 12:00:00','" + note + "'," + drink + ",'0','" + qty + "')",
        "INSERT INTO raggruppaordinazioni VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'" + group + "','1','" + group + "')",
        "UPDATE tavoli SET stato='1' where idtavolo='1'");
    for (int i = 0; i < v.length; i += 4)
      sql("INSERT INTO ordinazionivarianti VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'1','" + prod + "','" + v[i] + "','"
          + v[i + 1] + "','" + v[i + 2] + "','" + v[i + 3] + "')");
  }

  /** Group 1: 2 x Pasta (Con Parmigiano 1.00, Senza Peperoncino 0.50, a note); group 2: Bistecca all'aglio, 2 x Acqua. 2 covers. */
  private void order() throws Exception {
    line(1, "Pasta al pomodoro", "8.5", 2, 1, "ben cotta", 0, "1", "0", "Parmigiano", "1", "2", "1", "Peperoncino", "0.5");
    line(3, "Bistecca all%5C%5C%5C%5Caglio", "15", 1, 2, "", 0); // the app's EncodeUrl(escapesinglequotes(name))
    line(5, "Acqua", "1.5", 2, 2, "", 1);
  }

  /** Starts app and server, runs setup on the server's DB, logs in as Mario, picks table 1 and opens comanda. */
  private void openComanda(boolean withOrder, String... setup) throws Exception {
    host = AppHost.start();
    if (withOrder) order();
    sql(setup);
    assertTrue(host.waitForScreen(main.class));
    host.type("txtip", "127.0.0.1");
    host.type("txtporta", "" + host.server.getPort());
    host.type("txtnome", "Mario");
    host.click("cmdaccedi");
    assertTrue(screen(mappa.class, "Terrazza"));
    host.clickItem("listview1", 0);
    assertTrue(screen(categorie.class, "Secondi"));
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    assertTrue(host.waitFor(() -> text("txttotale").length() > 0));
  }

  private String text(String view) {
    return ((TextView) host.view(view)).getText().toString();
  }

  private ListView list() {
    return host.view("listview1");
  }

  /** The order list's items, one line each ("first | second"). */
  private String items() {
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

  /** Answers the next modal dialogs in turn, each by an action of the user (a button click, a list choice...). */
  @SafeVarargs
  private static void answer(Consumer<AlertDialog>... steps) {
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

  private static Consumer<AlertDialog> press(int which) {
    return d -> d.getButton(which).performClick();
  }

  private static void answer(int... buttons) {
    @SuppressWarnings("unchecked") Consumer<AlertDialog>[] steps = new Consumer[buttons.length];
    for (int i = 0; i < buttons.length; i++) steps[i] = press(buttons[i]);
    answer(steps);
  }

  private Dialog seen;

  /** Waits for a new dialog showing the message m. */
  private boolean message(String m) throws Exception {
    boolean ok = host.waitFor(() -> ShadowDialog.getLatestDialog() != seen && String.valueOf(AppHost.dialogMessage()).contains(m));
    seen = ShadowDialog.getLatestDialog();
    return ok;
  }

  /** Waits until the query's first column reads expected. */
  private void awaitDb(String q, String expected) throws Exception {
    String[] got = {null};
    host.waitFor(() -> {
      try { return (got[0] = query(q)).equals(expected); } catch (Exception e) { return false; }
    });
    assertEquals(q, expected, got[0]);
  }

  private void enter(String covers) throws Exception {
    host.type("txtcoperti", covers);
    ((EditText) host.view("txtcoperti")).onEditorAction(EditorInfo.IME_ACTION_DONE);
    host.pump();
  }

  private boolean screen(Class<?> cls, String shows) throws Exception {
    return host.waitFor(() -> cls.isInstance(host.current.get()) && host.screenText().contains(shows));
  }

  @Test
  public void orderListShowsGroupsDishesVariantsNotesAndTotals() throws Exception {
    openComanda(true);
    assertTrue(host.waitFor(() -> list().getAdapter().getCount() == 7));
    assertEquals("Gruppo : 1\n* Pasta al pomodoro | Quantita : 2  Prezzo : 17.00\n+Parmigiano | Quantita : Con  Prezzo : 2.00\n"
        + "+Peperoncino | Quantita : Senza  Prezzo : 0.00\nGruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\n"
        + "Acqua | Quantita : 2  Prezzo : 3.00\n", items());
    GradientDrawable header = (GradientDrawable) list().getAdapter().getView(4, null, list()).getBackground();
    assertEquals(0xFFFF0000, header.getColors()[0]);
    assertEquals("Tavolo 1", text("lbnometavolo"));
    assertEquals("2", text("txtcoperti"));
    assertEquals("3.00", text("txttotcoperti"));
    assertEquals("40.00", text("txttotale"));
    for (String b : new String[] {"txttotale", "txttotcoperti", "cmdtavoli", "cmdchiudi", "cmdstampa"})
      assertEquals(b, View.VISIBLE, host.view(b).getVisibility());
    assertTrue(host.current.get().getTitle().toString().endsWith(" - Comanda"));
  }

  @Test
  @Config(qualifiers = "land")
  public void settingsHideTotalsCoversAndBillButtonsAndLandscapeTakesItsLayout() throws Exception {
    openComanda(true, "UPDATE impostazioni SET mostratotali=0, mostracoperti=0, chiudiconto=0, stampaconto=1");
    for (String b : new String[] {"txttotale", "lbtotale", "txttotcoperti", "lbtotcoperti", "cmdchiudi"})
      assertNotEquals(b, View.VISIBLE, host.view(b).getVisibility());
    assertEquals(View.VISIBLE, host.view("cmdstampa").getVisibility());
    // frmcomandaHorizontal: LS_frmcomandahorizontal scales every view by (width + height) / 750dip, no button split
    View content = ((ViewGroup) host.current.get().findViewById(android.R.id.content)).getChildAt(0);
    float d = content.getResources().getDisplayMetrics().density;
    assertTrue(content.getWidth() > content.getHeight());
    assertEquals(96 * d * (content.getWidth() + content.getHeight()) / (750 * d), host.view("cmdtavoli").getWidth(), 1);
  }

  @Test
  @Config(qualifiers = "w800dp-h1280dp")
  public void tenInchPortraitTakesFrmcomande10AsDrawn() throws Exception {
    openComanda(false);
    float d = host.view("cmdtavoli").getResources().getDisplayMetrics().density;
    assertEquals((int) (96 * d), host.view("cmdtavoli").getWidth()); // no designer script scales or splits it
    assertEquals((int) (116 * d), host.view("cmdchiudi").getLeft());
  }

  @Test
  public void coversUpdateServerAndTotalsAndNeedANumberAndProducts() throws Exception {
    openComanda(true);
    enter("4");
    assertEquals("6.00", text("txttotcoperti"));
    assertEquals("43.00", text("txttotale"));
    awaitDb("SELECT DISTINCT coperti FROM ordinazioni WHERE idtavolo=1", "4");
    enter("");
    assertTrue(message("il campo coperti è vuoto"));
    host.click("cmdtavoli");
    assertTrue(screen(mappa.class, "Terrazza"));
    host.clickItem("listview1", 1);
    assertTrue(screen(categorie.class, "Secondi"));
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    assertTrue(host.waitFor(() -> text("txttotale").equals("1.50") && text("txtcoperti").equals("1")));
    enter("3");
    assertTrue(message("Inserisci almeno un prodotto"));
  }

  @Test
  public void deletingAVariantALineAndAGroupUpdatesListTotalsAndServer() throws Exception {
    openComanda(true);
    answer(OK); // Elimina
    host.clickItem("listview1", 2); // +Parmigiano
    assertEquals("Gruppo : 1\n* Pasta al pomodoro | Quantita : 2  Prezzo : 17.00\n+Peperoncino | Quantita : Senza  Prezzo : 0.00\n"
        + "Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua | Quantita : 2  Prezzo : 3.00\n", items());
    assertEquals("38.00", text("txttotale"));
    awaitDb("SELECT aggiunta || ':' || (SELECT group_concat(idvariante) FROM ordinazionivarianti) FROM ordinazioni WHERE id=1", "1:2");
    answer(OK);
    host.clickItem("listview1", 1); // the dish goes with its variant and its group's header
    assertEquals("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua | Quantita : 2  Prezzo : 3.00\n", items());
    assertEquals("21.00", text("txttotale"));
    awaitDb("SELECT group_concat(id) || '/' || (SELECT count(*) FROM ordinazionivarianti) || '/' || "
        + "(SELECT group_concat(idordinazioni) FROM raggruppaordinazioni) FROM ordinazioni", "2,3/0/2,3");
    answer(OK);
    host.clickItem("listview1", 2); // the last line: its group keeps its header and other line
    assertEquals("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\n", items());
    awaitDb("SELECT group_concat(id) FROM ordinazioni", "2");
    answer(OK, YES); // Elimina, then "Si" to the warning
    host.clickItem("listview1", 0);
    assertEquals("", items());
    assertEquals("0.00", text("txttotale"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) + (SELECT count(*) FROM raggruppaordinazioni)", "0");
  }

  @Test
  public void editingALineHandsItsNameAsShownToTheEditScreen() throws Exception {
    openComanda(true);
    answer(YES); // Modifica
    host.clickItem("listview1", 5);
    assertTrue(host.waitForScreen(singoloprodottomod.class));
    assertEquals("Bistecca all'aglio", text("lbnomeprod"));
  }

  /** Opens the group dialog of the header at pos and picks the list entry "Gruppo target", then Aggiorna. */
  private void moveGroup(int pos, String target) throws Exception {
    answer(press(YES), d -> {
      ListView lv = find(d.getWindow().getDecorView());
      for (int i = 0; i < lv.getAdapter().getCount(); i++)
        if (lv.getAdapter().getItem(i).toString().equals(target)) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
      d.getButton(YES).performClick();
    });
    host.clickItem("listview1", pos);
  }

  private static ListView find(View v) {
    if (v instanceof ListView) return (ListView) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      ListView lv = find(((ViewGroup) v).getChildAt(i));
      if (lv != null) return lv;
    }
    return null;
  }

  @Test
  public void groupDialogMovesAGroupToAFreeOneOrSwapsTwoGroups() throws Exception {
    openComanda(true);
    moveGroup(0, "3");
    awaitDb("SELECT group_concat(gruppo || modgruppo) FROM (SELECT * FROM raggruppaordinazioni ORDER BY id)", "33,22,22");
    assertTrue(host.waitFor(() -> items().startsWith("Gruppo : 2\nBistecca all'aglio | Quantita : 1  Prezzo : 15.00\nAcqua")
        && items().contains("Gruppo : 3\n* Pasta al pomodoro")));
    moveGroup(0, "3");
    awaitDb("SELECT group_concat(gruppo) FROM (SELECT * FROM raggruppaordinazioni ORDER BY id)", "2,3,3");
    assertTrue(host.waitFor(() -> items().startsWith("Gruppo : 2\n* Pasta al pomodoro") && items().contains("Gruppo : 3\nBistecca")));
    assertEquals("40.00", text("txttotale"));
  }

  @Test
  public void clearingTheTableEmptiesListAndServerAfterConfirmation() throws Exception {
    openComanda(true);
    answer(YES);
    host.click("cmdazzera");
    assertTrue(host.waitFor(() -> items().isEmpty()));
    assertEquals("1.50", text("txttotale"));
    assertEquals("1", text("txtcoperti"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) + (SELECT count(*) FROM ordinazionivarianti)"
        + " + (SELECT count(*) FROM raggruppaordinazioni)", "0");
    host.click("cmdazzera");
    assertTrue(message("Il tavolo è vuoto"));
  }

  private String printer(String name) {
    try { return new String(Files.readAllBytes(new java.io.File(host.dataDir, name).toPath()), "UTF-8"); } catch (Exception e) { return ""; }
  }

  @Test
  public void sendingTheOrderPrintsItInTheKitchenOnlyOnce() throws Exception {
    openComanda(true);
    host.click("cmdinvia");
    assertTrue(message("Comanda inviata"));
    awaitDb("SELECT group_concat(DISTINCT inviocomanda) FROM ordinazioni", "1");
    assertEquals("Comanda Tavolo 1\nGruppo 1: 2 x Pasta al pomodoro\n    Con Parmigiano\n    Senza Peperoncino\n    * ben cotta\n"
        + "Gruppo 2: 1 x Bistecca all'aglio\nGruppo 2: 2 x Acqua\n\n", printer("kitchen.txt"));
    host.click("cmdinvia");
    assertTrue(message("La comanda è già stata inviata"));
  }

  @Test
  public void resendSettingSendsAgainWithTheNewLines() throws Exception {
    openComanda(true, "UPDATE impostazioni SET reinvio=1");
    host.click("cmdinvia");
    assertTrue(message("Comanda inviata"));
    awaitDb("SELECT group_concat(DISTINCT inviocomanda) FROM ordinazioni", "1");
    line(7, "Birra", "4", 1, 1, "", 1);
    host.click("cmdinvia");
    assertTrue(message("Comanda inviata"));
    assertTrue(host.waitFor(() -> printer("kitchen.txt").contains("Gruppo 1: 1 x Birra")));
    assertEquals(1, printer("kitchen.txt").split("Pasta").length - 1);
  }

  @Test
  public void closingTheBillFreesTheTable() throws Exception {
    openComanda(true);
    answer(YES);
    host.click("cmdchiudi");
    assertTrue(message("Il tavolo è libero"));
    assertEquals("", items());
    assertEquals("0.00", text("txttotale"));
    awaitDb("SELECT (SELECT count(*) FROM ordinazioni) || '/' || stato FROM tavoli WHERE idtavolo=1", "0/0");
    host.click("cmdchiudi");
    assertTrue(message("Il tavolo è vuoto"));
  }

  @Test
  public void printingTheBillNeedsAReceiptPrinterAndAnUnlockedServer() throws Exception {
    openComanda(true);
    answer(YES);
    host.click("cmdstampa");
    assertTrue(message("Lo scontrino è stato stampato correttamente"));
    assertTrue(host.waitFor(() -> printer("receipt.txt").contains("Totale 40.00")));
    assertTrue(printer("receipt.txt"), printer("receipt.txt").startsWith("Conto Tavolo 1 (Cassa)\n2 x Pasta al pomodoro  17.00\n"
        + "    Con Parmigiano  2.00\n    Senza Peperoncino  0.00\n1 x Bistecca all'aglio  15.00\n2 x Acqua  3.00\nCoperti 2 x 1.50  3.00\n"));
    sql("UPDATE impostazioni SET stampantescontrino=''");
    answer(YES);
    host.click("cmdstampa");
    assertTrue(message("inserisci la stampante scontrino nelle impostazioni"));
    sql("UPDATE impostazioni SET bloccato=1");
    answer(YES);
    host.click("cmdstampa");
    assertTrue(message("Il server non ha eseguito la richiesta"));
    assertTrue(host.current.get() instanceof main);
  }

  @Test
  public void buttonsLeadToDishesOfTheLastCategoryToTablesAndOut() throws Exception {
    openComanda(false);
    host.click("cmdtavoli");
    assertTrue(screen(mappa.class, "Terrazza"));
    host.clickItem("listview1", 0);
    assertTrue(screen(categorie.class, "Secondi"));
    host.clickItem("listview1", 2);
    assertTrue(screen(pietanze.class, "Bistecca"));
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    sql("UPDATE impostazioni SET magazzinoinuso=1");
    host.click("cmdpietanze");
    assertTrue(message("Il magazzino è in uso"));
    assertTrue(host.current.get() instanceof comanda);
    sql("UPDATE impostazioni SET magazzinoinuso=0");
    host.click("cmdpietanze");
    assertTrue(screen(pietanze.class, "Frittura di pesce"));
    host.click("cmdcomanda");
    assertTrue(host.waitForScreen(comanda.class));
    host.click("cmdesci");
    assertTrue(host.waitFor(() -> host.current.get() instanceof main && !comunicazioneserver._socket.getConnected()));
  }
}
