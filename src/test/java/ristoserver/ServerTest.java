/*
 * Talks to RistoServer over a local socket as the app does: each request is one line holding a
 * two-string array [command, args], and each reply is a length, a dash and that many characters.
 * Before each test a new server starts on its own temporary folder and is closed afterwards, so
 * tests share no data. order writes the SQL the order screens produce, comanda reads one table's
 * grouped lines, and the tests check the rows, status codes and files printed into the folder.
 */
package ristoserver;

import static org.junit.Assert.*;

import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The RistoManager server stand-in, through its socket, as the app talks to it. */
public class ServerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private RistoServer server;
    private Socket socket;
    private Reader in;

    @Before public void start() throws Exception {
        // Port 0 is passed and the client connects to getPort(), so no fixed port is needed.
        server = new RistoServer(0, tmp.getRoot());
        socket = new Socket("127.0.0.1", server.getPort());
        // A missing reply fails the read after 5 s instead of blocking the test.
        socket.setSoTimeout(5000);
        in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
    }

    @After public void stop() throws Exception {
        socket.close();
        server.close();
    }

    /**
     * Backslashes are escaped before quotes, so the added escapes are not doubled: a"b becomes
     * "a\"b".
     */
    private static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    private void send(String command, String args) throws IOException {
        OutputStream out = socket.getOutputStream();
        // One request per line, in UTF-8.
        out.write(("[" + quote(command) + "," + quote(args) + "]\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Sends one request and reads its "<n>-<payload>" reply. */
    private String ask(String command, String args) throws IOException {
        send(command, args);
        StringBuilder b = new StringBuilder();
        // Reads the decimal length up to the dash: "3-200" gives 3 and then "200".
        for (int c; (c = in.read()) != '-'; ) b.append((char) c);
        char[] payload = new char[Integer.parseInt(b.toString())];
        // read may return fewer characters than asked, so it loops until the payload is full.
        for (int n = 0; n < payload.length; ) n += in.read(payload, n, payload.length - n);
        return new String(payload);
    }

    /** One order line as singoloprodotto/singolabevanda build it, with variants [id, state, nome, prezzo]. */
    private void order(int table, int product, String name, String price, int qty, int group, String note, String[]... variants)
            throws IOException {
        // Every value is quoted; MAX(id) links the group and variant rows to the order just
        // inserted.
        String sql = "INSERT INTO ordinazioni VALUES(NULL,'" + table + "','0','" + product + "','" + qty + "','" + name + "','"
                + price + "','" + variants.length + "','0','2','2024-01-01 12:00:00','" + note + "',0,'0','" + qty
                + "'); INSERT INTO raggruppaordinazioni VALUES(NULL,(SELECT MAX(id) FROM ordinazioni),'" + group + "','" + table
                + "','" + group + "'); ";
        // All variants go into one multi-row INSERT, with ';' after the last one only.
        for (int i = 0; i < variants.length; i++)
            sql += (i == 0 ? "INSERT INTO ordinazionivarianti VALUES" : " , ") + "(NULL,(SELECT MAX(id) FROM ordinazioni),'" + table
                    + "','" + product + "','" + variants[i][0] + "','" + variants[i][1] + "','" + variants[i][2] + "','"
                    + variants[i][3] + "')" + (i == variants.length - 1 ? ";" : "");
        // The batch also marks the table as busy (state 1), and it must answer 200.
        assertEquals("200", ask("execute", sql + " UPDATE tavoli SET stato='1' where idtavolo='" + table + "'"));
    }

    private String comanda(int table) throws IOException {
        return ask("visualizzacomanda", "SELECT * FROM comandagruppi WHERE idtavolo='" + table + "' ORDER BY gruppo ASC");
    }

    @Test public void queriesReplyRowsNoRowOrError() throws Exception {
        // Text comes back URL-encoded, with spaces as '+'.
        assertEquals("[[\"1\",\"Tavolo+1\",\"0\"],[\"2\",\"Tavolo+2\",\"0\"],[\"3\",\"Tavolo+3\",\"0\"],[\"4\",\"Terrazza\",\"0\"]]",
                ask("visualizzatavoli", "SELECT idtavolo, nome, stato FROM tavoli"));
        // 400 means the query matched no row, and 100 means it failed.
        assertEquals("400", ask("visualizzatavoli", "SELECT idtavolo FROM tavoli WHERE idtavolo='99'"));
        assertEquals("100", ask("visualizzacategorie", "SELECT * FROM nessuna"));
        // args may be an array of SQL and parameters; the string "3" and the number 5 both bind,
        // and a price of 12 reads back as "12.0".
        assertEquals("[[\"6\",\"Vino+rosso\",\"12.0\"]]", ask("visualizzapietanze",
                "[\"SELECT idprodotto, nome, prezzo FROM prodotti WHERE idcategoria=? AND prezzo>?\",\"3\",5]"));
        assertEquals("[[\"2\",\"2\",\"0\",\"1.5\",\"1\",\"1\",\"1\",\"1\",\"0\"]]", ask("infosoftware", ""));
        assertEquals("200", ask("settotavolo", "2"));
        assertEquals("100", ask("settotavolo", "99"));
    }

    @Test public void executeCommitsOrRollsBackAndChecksFollowTheSettings() throws Exception {
        assertEquals("200", ask("controllodati", "Mario"));
        assertEquals("100", ask("controllodati", "Luca"));
        // The ';' inside a quoted value does not split statements, and '' is a quote inside the
        // value.
        assertEquals("200", ask("execute", "INSERT INTO camerieri VALUES('Luca; l''altro'); INSERT INTO camerieri VALUES('Anna')"));
        assertEquals("200", ask("controllodati", "Luca; l'altro"));
        // The second statement fails, so the whole batch is rolled back and Pia is not added.
        assertEquals("100", ask("execute", "INSERT INTO camerieri VALUES('Pia'); INSERT INTO nessuna VALUES(1)"));
        assertEquals("100", ask("controllodati", "Pia"));

        assertEquals("200", ask("controllomagazzino", ""));
        assertEquals("200", ask("execute", "[\"UPDATE impostazioni SET magazzinoinuso=?, stampantescontrino=?\",1,\"\"]"));
        // 300 means the warehouse is in use.
        assertEquals("300", ask("controllomagazzino", ""));
        assertEquals("500", ask("ctrlstampaconto", ""));
        assertEquals("200", ask("ctrlinviacomanda", ""));
        // Sent without reading a reply: the next ask reads the next reply as its own, so
        // executerisp must leave nothing on the stream.
        send("executerisp", "UPDATE impostazioni SET bloccato=1");
        assertEquals("100", ask("ctrlchiudiconto", ""));
    }

    @Test public void orderListKeepsProductsWithTheirVariantsInGroupOrder() throws Exception {
        order(1, 3, "Bistecca", "15", 1, 2, "", new String[]{"2", "0", "Peperoncino", "0.5"});
        order(1, 1, "Pasta al pomodoro", "8.5", 2, 1, "ben cotta",
                new String[]{"2", "2", "Peperoncino", "0.5"}, new String[]{"1", "1", "Parmigiano", "1"});
        order(2, 5, "Acqua", "1.5", 1, 1, "");
        order(1, 2, "Risotto ai funghi", "10", 1, 1, "", new String[]{"3", "3", "Funghi", "2"});
        // Strips each row's first field, which depends on insert order.
        String rows = comanda(1).replaceAll("\\[\"\\d+\",", "[");
        // Only table 1's lines appear, by group, each product followed by its variants; prices
        // come back as decimals, such as 1.0.
        assertEquals("[[\"1\",\"2\",\"Pasta+al+pomodoro\",\"8.5\",\"1\",\"0\",\"0\",\"2\",\"ben+cotta\",\"2\",\"1\",\"0\"],"
                + "[\"2\",\"2\",\"Peperoncino\",\"0.5\",\"1\",\"1\",\"0\",\"2\",\"\",\"2\",\"1\",\"0\"],"
                + "[\"1\",\"1\",\"Parmigiano\",\"1.0\",\"1\",\"1\",\"0\",\"2\",\"\",\"2\",\"1\",\"0\"],"
                + "[\"2\",\"1\",\"Risotto+ai+funghi\",\"10.0\",\"1\",\"0\",\"0\",\"2\",\"\",\"1\",\"1\",\"0\"],"
                + "[\"3\",\"3\",\"Funghi\",\"2.0\",\"1\",\"1\",\"0\",\"2\",\"\",\"1\",\"1\",\"0\"],"
                + "[\"3\",\"1\",\"Bistecca\",\"15.0\",\"1\",\"0\",\"0\",\"2\",\"\",\"1\",\"2\",\"0\"],"
                + "[\"2\",\"0\",\"Peperoncino\",\"0.5\",\"1\",\"1\",\"0\",\"2\",\"\",\"1\",\"2\",\"0\"]]", rows);
    }

    @Test public void printersAndClosingTheBill() throws Exception {
        order(1, 1, "Pasta al pomodoro", "8.5", 2, 1, "ben cotta",
                new String[]{"2", "2", "Peperoncino", "0.5"}, new String[]{"1", "1", "Parmigiano", "1"});
        order(2, 5, "Acqua", "1.5", 1, 1, "");
        File kitchen = new File(tmp.getRoot(), "kitchen.txt"), receipt = new File(tmp.getRoot(), "receipt.txt");

        send("inviacomanda", "1");
        assertEquals("200", ask("ctrlstampaconto", ""));
        String printed = Files.readString(kitchen.toPath());
        // Variant states print as words (2 Poco, 1 Senza), and the note follows after '*'.
        assertEquals("Comanda Tavolo 1\nGruppo 1: 2 x Pasta al pomodoro\n    Poco Peperoncino\n    Senza Parmigiano\n"
                + "    * ben cotta\n\n", printed);
        // After sending, each line's last field becomes "1".
        assertTrue(comanda(1).endsWith(",\"1\"]]"));
        order(1, 3, "Bistecca", "15", 1, 2, "");
        send("inviacomanda", "1");
        // The second send finds nothing new, so Bistecca is printed only once.
        send("inviacomanda", "1");
        assertEquals("200", ask("controllomagazzino", ""));
        assertEquals(printed + "Comanda Tavolo 1\nGruppo 2: 1 x Bistecca\n\n", Files.readString(kitchen.toPath()));
        assertFalse(comanda(2).endsWith(",\"1\"]]"));

        send("stampaconto", "1");
        send("chiudiconto", "1");
        // Closing the bill frees table 1 (state 0); table 2 stays busy.
        assertEquals("[[\"1\",\"0\"],[\"2\",\"1\"]]", ask("visualizzatavoli", "SELECT idtavolo, stato FROM tavoli WHERE idtavolo<3"));
        // 2 x 8.50 = 17.00, Peperoncino 2 x 0.50 = 1.00, Senza costs 0.00, plus 15.00 and 3.00 for
        // the cover charges: 36.00.
        assertEquals("Conto Tavolo 1 (Cassa)\n2 x Pasta al pomodoro  17.00\n    Poco Peperoncino  1.00\n"
                + "    Senza Parmigiano  0.00\n1 x Bistecca  15.00\nCoperti 2 x 1.50  3.00\nTotale 36.00\n\n",
                Files.readString(receipt.toPath()));
        // The closed table has no order lines left, so the query gives 400.
        assertEquals("400", comanda(1));
        assertEquals("[[\"0\"]]", ask("visualizzacomanda", "SELECT count(*) FROM ordinazionivarianti WHERE idtavolo=1"));
    }

    @Test public void disconnettiClosesTheConnection() throws Exception {
        assertEquals("200", ask("disconnetti", ""));
        // After its 200 reply, the server closes the connection, so the next read hits end of
        // stream.
        assertEquals(-1, in.read());
    }
}
