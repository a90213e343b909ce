/*
 * Drives the order-entry screens under Robolectric through AppHost: opening table 1, adding a dish
 * or a drink, editing a line chosen from comanda and changing one variant, then checks the app's
 * database rows with SQL. The helpers find views by their shown text: pick clicks a ListView row,
 * tap clicks a view or its list row, and state reads a variant's state cell. openTable and
 * openDish start a logged-in app and walk to a product screen, and line builds seed SQL so a test
 * can start from an existing order. Every test reaches openTable, which sets host, and tearDown
 * stops that host after the test.
 */
package it.lorveria.ristomanager;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a dish or a drink, edit a dish or drink line, change a variant's state. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {
  /**
   * Stays null if a test fails before openTable runs, which is why tearDown checks it.
   */
  AppHost host;

  @After
  public void tearDown() throws Exception {
    if (host != null) host.stop();
  }

  /** Waits for the list item showing the text and clicks it. */
  private void pick(String text) throws Exception {
    // A lambda cannot assign a local variable, so the row found is kept in a one-element array; -1
    // means not found yet.
    int[] pos = {-1};
    assertTrue(text, host.waitFor(() -> {
      ListView lv = host.view("listview1");
      // Each try builds every adapter row's view and looks for the text among its texts; the
      // assignment inside the return stores the index and always yields true, because i is never
      // negative.
      for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
        if (AppHost.texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return (pos[0] = i) >= 0;
      return false;
    }));
    // Clicks the index stored by the last scan, which is the one that ended the wait.
    host.clickItem("listview1", pos[0]);
  }

  /** The state cell (first column) of the variant's row in the panel's table. */
  private String state(String variant) {
    // Returns null when no view shows the variant, so callers can wait on it.
    View name = shown(variant);
    if (name == null) return null;
    ViewGroup row = (ViewGroup) name.getParent();
    // The state cell is the sibling just before the name cell in the same row, hence the index
    // minus one.
    return ((TextView) row.getChildAt(row.indexOfChild(name) - 1)).getText().toString();
  }

  /** The shown view with exactly this text, the last one drawn (an open list's item before the combo). */
  private TextView shown(String text) {
    // Searches the current activity's whole window; contentEquals compares the CharSequence
    // directly, so styled text still matches.
    return (TextView) AppHost.findView(host.current.get().getWindow().getDecorView(),
        v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
  }

  /**
   * Clicks the view that shows the text, waiting for it to appear first.
   */
  private void tap(String text) throws Exception {
    assertTrue(text, host.waitFor(() -> shown(text) != null));
    View v = shown(text);
    // Climbs the parents while they are Views; the root's parent is not a View, which ends the
    // loop.
    for (View p = v; p.getParent() instanceof View; p = (View) p.getParent())
      if (p.getParent() instanceof ListView) {
        ListView lv = (ListView) p.getParent();
        // A row inside a ListView gets an item click, so the list's item listener runs; a plain
        // performClick on the text would not go through that listener.
        lv.performItemClick(p, lv.getPositionForView(p), 0);
        host.pump();
        return;
      }
    v.performClick();
    host.pump();
  }

  /** Logs in as Mario and chooses Tavolo 1; seeds the order (SQL) first when given. */
  private void openTable(String... seed) throws Exception {
    host = AppHost.startLoggedIn(seed);
    pick("Tavolo 1");
    // The categories screen showing "Bevande" is the check that choosing the table worked.
    host.assertScreen(categorie.class, "Bevande");
  }

  /**
   * Dishes open singoloprodotto and drinks open singolabevanda, so the caller names the screen it
   * expects.
   */
  private void openDish(String category, String dish, Class<?> screen) throws Exception {
    openTable();
    pick(category);
    assertTrue(host.waitForScreen(pietanze.class));
    pick(dish);
    assertTrue(host.waitForScreen(screen));
  }

  /** Waits for a new dialog with exactly this message. */
  private void message(String m) throws Exception {
    host.assertMessage(m);
    // assertMessage waits for the dialog; this also requires its text to match exactly.
    assertEquals(m, AppHost.dialogMessage());
  }

  /** An order line of table 1 in group 1, with its variants [idvariante, stato]. */
  private static String[] line(int id, int prod, String name, int qty, int sent, int[]... variants) {
    // Example: line(1,1,"Pasta al pomodoro",2,1,{1,1}) gives order id 1, product 1, quantity 2,
    // one variant and sent flag 1, and 0 for the flag that is 1 only when the product id is above
    // 4. Quantity is repeated as the last value.
    StringBuilder sb = new StringBuilder("INSERT INTO ordinazioni VALUES(" + id + ",1,0," + prod + "," + qty + ",'" + name + "',4,"
        + variants.length + "," + sent + ",1,'2024-01-01',''," + (prod > 4 ? 1 : 0) + ",0," + qty + ");"
        + "INSERT INTO raggruppaordinazioni VALUES(NULL," + id + ",1,1,1)");
    // One variant row per [idvariante, stato], named "V" plus its id; changeVariantState picks its
    // line by that "V2" name.
    for (int[] v : variants) sb.append(";INSERT INTO ordinazionivarianti VALUES(NULL," + id + ",1," + prod + "," + v[0] + "," + v[1] + ",'V" + v[0] + "',1)");
    // The statements are split on ';', so no name may contain one.
    return sb.toString().split(";");
  }

  /** From the categories to comanda, then "Modifica" on the list item showing the text. */
  private void editFromComanda(String item, Class<?> screen) throws Exception {
    // Goes to comanda only when it is not already the current screen.
    if (!(host.current.get() instanceof comanda)) host.click("cmdcomanda");
    // Arms the answer before the pick that opens the dialog, so it is ready when the dialog
    // appears.
    AppHost.answerNextDialog(AlertDialog.BUTTON_NEGATIVE);
    pick(item);
    assertTrue(host.waitForScreen(screen));
  }

  /** Taps the dark backdrop around the variants panel (magicpanel), which closes it. */
  private void closePanel(magicpanel p) throws Exception {
    ((View) p._overlaypanel.getObject()).performClick();
    host.pump();
    // cmdx1 being visible is the proof that the panel has closed.
    assertEquals(View.VISIBLE, host.view("cmdx1").getVisibility());
  }

  @Test
  public void addDishWithQuantityGroupNoteAndVariants() throws Exception {
    openDish("Primi", "Pasta al pomodoro", singoloprodotto.class);
    assertEquals("Pasta al pomodoro", host.text("lbnomeprod"));
    for (int i = 0; i < 5; i++) host.click("plus");
    // Five pluses stop at group 5, and the minus leaves 4, as "4/5" shows.
    host.click("minus");
    assertEquals("4/5", host.text("grupponum"));
    host.click("cmdnote");
    // While the note input is open, cmdx2 is hidden; it shows again once OK is touched.
    assertNotEquals(View.VISIBLE, host.view("cmdx2").getVisibility());
    host.type("txtinput", "senza sale");
    host.touch(host.view("btnok")); // by touch: OK lies over the screen's Comanda button
    assertTrue(host.waitFor(() -> host.view("cmdx2").getVisibility() == View.VISIBLE));
    host.click("cmdvarianti");
    tap("Peperoncino");
    assertNull(shown("Funghi"));
    // The first tap opens the filter list and the second picks an entry; "Tutte le Varianti" adds
    // the variants not tied to the product, such as Funghi.
    tap("Varianti associate al prodotto");
    tap("Tutte le Varianti");
    assertTrue(host.waitFor(() -> shown("Funghi") != null));
    tap("Varianti associate al prodotto");
    tap("Varianti associate al prodotto");
    // Back on the associated variants: Funghi is gone and Parmigiano is listed.
    assertTrue(host.waitFor(() -> shown("Funghi") == null && shown("Parmigiano") != null));
    host.click("cmdsenza");
    tap("Parmigiano");
    host.click("cmdmolto");
    tap("Peperoncino");
    assertEquals("Senza Molto", state("Parmigiano") + " " + state("Peperoncino"));
    // cmdcanc clears a variant's state, shown as "-".
    host.click("cmdcanc");
    tap("Peperoncino");
    assertEquals("-", state("Peperoncino"));
    closePanel(((singoloprodotto) host.current.get())._variantpanel);
    host.click("cmdx2");
    host.assertScreen(comanda.class, "Pasta al pomodoro");
    // Quantity 2 comes from cmdx2; qntdastampare equals the quantity, and the line is not yet
    // sent.
    assertEquals(List.of("1|2|senza sale|1|0|2|Pasta al pomodoro|0"),
        host.rows("SELECT idprodotto, quantita, note, aggiunta, inviocomanda, qntdastampare, nome, bevanda FROM ordinazioni"));
    assertEquals(List.of("4|4"), host.rows("SELECT gruppo, modgruppo FROM raggruppaordinazioni"));
    // State codes: 0 Con, 1 Senza, 2 Poco, 3 Molto, so Parmigiano's 1 is Senza; Peperoncino was
    // cleared to "-", so it has no row.
    assertEquals(List.of("1|1|1|Parmigiano"), host.rows("SELECT idprodotto, idvariante, quantita, nome FROM ordinazionivarianti"));
    // The table's state becomes 1 once it holds an order.
    assertEquals(List.of("1"), host.rows("SELECT stato FROM tavoli WHERE idtavolo=1"));
  }

  @Test
  public void dishQuantityMustBePositiveNoteCanBeClosedWarehouseMustBeFree() throws Exception {
    openDish("Secondi", "Bistecca", singoloprodotto.class);
    host.click("minus");
    // A typed 0 must be rejected by cmdx, the button that uses the typed quantity.
    host.type("txtnumpietanze", "0");
    host.click("cmdx");
    message("Le quantità del prodotto devono essere maggiori di zero");
    host.click("cmdnote");
    host.type("txtinput", "non passa");
    // btnclose discards the note, so the stored note is empty.
    host.click("btnclose");
    assertEquals(View.VISIBLE, host.view("cmdx2").getVisibility());
    host.click("cmdvarianti"); // Bistecca has no variants of its own: "400" switches to all of them
    assertTrue(host.waitFor(() -> shown("Funghi") != null && shown("Ghiaccio") != null));
    TextView funghi = shown("Funghi");
    tap("Tutte le Varianti"); // now the top item: choosing it still lists all of them
    tap("Tutte le Varianti");
    // The wait is for a different Funghi view, which proves the list was rebuilt.
    assertTrue(host.waitFor(() -> shown("Funghi") != funghi && shown("Funghi") != null));
    host.click("cmdmolto");
    host.touch(shown("Limone")); // by touch: its row lies over the screen's Comanda button
    assertEquals("Molto", state("Limone"));
    closePanel(((singoloprodotto) host.current.get())._variantpanel);
    // While the warehouse is in use, adding is refused and no order row is written.
    host.sql("UPDATE impostazioni SET magazzinoinuso=1");
    host.click("cmdx1");
    message("Il magazzino è in uso");
    assertEquals(List.of(), host.rows("SELECT id FROM ordinazioni"));
    host.sql("UPDATE impostazioni SET magazzinoinuso=0");
    host.type("txtnumpietanze", "4");
    host.click("cmdx");
    host.assertScreen(comanda.class, "Bistecca");
    // Quantity 4 is the typed one; the group is 1, though minus was clicked at the start.
    assertEquals(List.of("3|4||1|4|1"), host.rows("SELECT idprodotto, quantita, note, aggiunta, qntdastampare, gruppo FROM ordinazioni "
        + "JOIN raggruppaordinazioni r ON r.idordinazioni=ordinazioni.id"));
    // Limone is variant 5, stored with 3 (Molto).
    assertEquals(List.of("5|3|Limone"), host.rows("SELECT idvariante, quantita, nome FROM ordinazionivarianti"));
  }

  @Test
  public void addDrinkChecksWarehouseAndStock() throws Exception {
    openDish("Bevande", "Birra", singolabevanda.class);
    host.sql("UPDATE impostazioni SET magazzinoinuso=1");
    host.click("cmdx1");
    message("Il magazzino è in uso");
    host.sql("UPDATE impostazioni SET magazzinoinuso=0");
    // Birra has 3 in stock here, so 4 is refused.
    host.type("txtnumpietanze", "4");
    host.click("cmdx");
    message("Ci sono solo 3 quantità di questo prodotto!");
    host.sql("INSERT INTO cassavelocetmp VALUES(7,1)"); // one unit pending in the fast checkout
    // The pending unit leaves 3 - 1 = 2, so now 3 is refused too.
    host.type("txtnumpietanze", "3");
    host.click("cmdx");
    message("Ci sono solo 2 quantità di questo prodotto!");
    assertEquals(List.of(), host.rows("SELECT id FROM ordinazioni"));
    // plus moves the drink to group 2.
    host.click("plus");
    host.click("cmdnote");
    host.type("txtinput", "fredda");
    host.click("btnok");
    host.click("cmdvarianti");
    host.click("cmdpoco");
    tap("Ghiaccio");
    assertEquals("Poco", state("Ghiaccio"));
    assertNull(shown("Funghi"));
    closePanel(((singolabevanda) host.current.get())._variantpanel);
    // cmdx2 asks for exactly the 2 units still free, so it is accepted.
    host.click("cmdx2");
    host.assertScreen(comanda.class, "Birra");
    assertEquals(List.of("7|2|fredda|1|1|2|2"), host.rows("SELECT idprodotto, quantita, note, aggiunta, bevanda, qntdastampare, gruppo "
        + "FROM ordinazioni JOIN raggruppaordinazioni r ON r.idordinazioni=ordinazioni.id"));
    // Ghiaccio is variant 4, stored with 2 (Poco).
    assertEquals(List.of("4|2|Ghiaccio"), host.rows("SELECT idvariante, quantita, nome FROM ordinazionivarianti"));
  }

  @Test
  public void editDishLineShowsItsVariantsAndUpdatesTheRows() throws Exception {
    // Seed: a sent line with quantity 2 in group 1, variant 1 Parmigiano in state 1 (Senza).
    openTable(line(1, 1, "Pasta al pomodoro", 2, 1, new int[] {1, 1}));
    editFromComanda("Pasta al pomodoro", singoloprodottomod.class);
    assertEquals("Pasta al pomodoro|2|1/5", host.text("lbnomeprod") + "|" + host.text("txtnumpietanze") + "|" + host.text("grupponum"));
    host.click("cmdvarianti");
    assertTrue(host.waitFor(() -> shown("Peperoncino") != null));
    // The seeded state shows, and Peperoncino, not in the order, shows "-".
    assertEquals("Senza -", state("Parmigiano") + " " + state("Peperoncino"));
    host.click("cmdpoco");
    tap("Peperoncino");
    closePanel(((singoloprodottomod) host.current.get())._pannellovarianti);
    host.click("cmdvarianti");
    // Reopening the panel shows that the Poco change was kept.
    assertTrue(host.waitFor(() -> "Senza Poco".equals(state("Parmigiano") + " " + state("Peperoncino"))));
    closePanel(((singoloprodottomod) host.current.get())._pannellovarianti);
    host.click("plus");
    host.click("cmdnote");
    host.type("txtinput", "ben cotta");
    host.click("btnok");
    // cmdx3 sets quantity 3, and the earlier plus made group 2.
    host.click("cmdx3");
    host.assertScreen(comanda.class, "Pasta al pomodoro");
    // sent before, variants changed: the line is to send again with its old quantity to print
    assertEquals(List.of("3|ben cotta|2|0|2|2|2"), host.rows("SELECT quantita, note, aggiunta, inviocomanda, qntdastampare, gruppo, modgruppo "
        + "FROM ordinazioni JOIN raggruppaordinazioni r ON r.idordinazioni=ordinazioni.id"));
    // Peperoncino is added with 2 (Poco) next to the seeded Parmigiano.
    assertEquals(List.of("1|1|Parmigiano", "2|2|Peperoncino"),
        host.rows("SELECT idvariante, quantita, nome FROM ordinazionivarianti WHERE idordinazioni=1 ORDER BY idvariante"));
  }

  @Test
  public void editingASentDishLinePrintsOnlyWhatIsNew() throws Exception {
    // Seed: Bistecca with quantity 2, already sent.
    openTable(line(1, 3, "Bistecca", 2, 1));
    editFromComanda("Bistecca", singoloprodottomod.class);
    host.type("txtnumpietanze", "");
    host.click("cmdx");
    message("Le quantità del prodotto devono essere maggiori di zero");
    host.click("cmdx3"); // one more than sent: only the difference is to print, the line is to send
    host.assertScreen(comanda.class, "Bistecca");
    assertEquals(List.of("3|0|1"), host.rows("SELECT quantita, inviocomanda, qntdastampare FROM ordinazioni"));
    // Sending marks the line as sent again.
    host.click("cmdinvia");
    message("Comanda inviata");
    editFromComanda("Bistecca", singoloprodottomod.class);
    host.click("cmdx1"); // fewer than sent: nothing new to send
    host.assertScreen(comanda.class, "Bistecca");
    // The row is quantity 1, still sent, and qntdastampare is 3.
    assertEquals(List.of("1|1|3"), host.rows("SELECT quantita, inviocomanda, qntdastampare FROM ordinazioni"));
  }

  @Test
  public void editDrinkLineChecksStockAndUpdatesTheRows() throws Exception {
    // Seed: Birra with quantity 1, sent, and Ghiaccio in state 0 (Con).
    openTable(line(1, 7, "Birra", 1, 1, new int[] {4, 0}));
    editFromComanda("Birra", singolabevandamod.class);
    host.type("txtnumpietanze", "");
    host.click("cmdx");
    message("Le quantità del prodotto devono essere maggiori di zero");
    host.type("txtnumpietanze", "4");
    host.click("cmdx");
    message("Ci sono solo 3 quantità di questo prodotto!");
    host.sql("INSERT INTO cassavelocetmp VALUES(7,1)"); // one unit pending in the fast checkout
    host.type("txtnumpietanze", "3");
    host.click("cmdx");
    // The stock check gives 2 left; the line's own unit is not added back.
    message("Ci sono solo 2 quantità di questo prodotto!");
    // Removing the pending unit frees all 3 again, so cmdx3 later passes.
    host.sql("DELETE FROM cassavelocetmp");
    host.click("cmdvarianti");
    assertTrue(host.waitFor(() -> shown("Ghiaccio") != null));
    assertEquals("Con", state("Ghiaccio"));
    host.click("cmdmolto");
    tap("Ghiaccio");
    closePanel(((singolabevandamod) host.current.get())._variantpanel);
    host.click("plus");
    host.click("cmdx3");
    host.assertScreen(comanda.class, "Birra");
    // qntdastampare is 3 - 1 = 2, the new quantity minus the one unit already sent.
    assertEquals(List.of("3|1|0|2|2"), host.rows("SELECT quantita, aggiunta, inviocomanda, qntdastampare, gruppo "
        + "FROM ordinazioni JOIN raggruppaordinazioni r ON r.idordinazioni=ordinazioni.id"));
    // Ghiaccio is stored with 3 (Molto).
    assertEquals(List.of("4|3|Ghiaccio"), host.rows("SELECT idvariante, quantita, nome FROM ordinazionivarianti"));
  }

  @Test
  @org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp")
  public void changeVariantStateAndReturnToComanda() throws Exception {
    // The unsent line's variant 2 is in state 0, and the comanda list shows it as "V2".
    openTable(line(1, 1, "Pasta al pomodoro", 2, 0, new int[] {2, 0}));
    editFromComanda("V2", modificavariante.class);
    View con = host.view("cmdcon"), senza = host.view("cmdsenza");
    // 35% of 480 is 168.
    assertEquals(168, con.getLayoutParams().width); // LS_frmmodificavariante: 35% of the width, square
    assertEquals(168, con.getLayoutParams().height);
    // cmdsenza starts 10 px after the right edge of cmdcon.
    assertEquals(con.getLeft() + 168 + 10, senza.getLeft());
    // cmdcon is red while the variant's seeded state is 0.
    assertEquals(android.graphics.Color.RED, ((android.graphics.drawable.ColorDrawable) con.getBackground()).getColor());
    // A state button saves at once and returns to comanda: Molto stores 3.
    host.click("cmdmolto");
    host.assertScreen(comanda.class, "V2");
    assertEquals(List.of("3"), host.rows("SELECT quantita FROM ordinazionivarianti"));
    editFromComanda("V2", modificavariante.class);
    // Senza stores 1.
    host.click("cmdsenza");
    host.assertScreen(comanda.class, "V2");
    assertEquals(List.of("1"), host.rows("SELECT quantita FROM ordinazionivarianti"));
  }
}
