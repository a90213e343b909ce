// Stand-in for the RistoManager server (not available): the TCP server the app talks to, over SQLite.
// Request: one JSON line ["command","args"]; reply "<n>-<payload>" (n = payload length in chars).
// args is plain SQL/text, or a JSON array [sql, v1, v2...] whose values are bound as parameters.
// The printers are text files in the data folder: kitchen.txt and receipt.txt.
package ristoserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class RistoServer implements Closeable {
    private static final String[] STATES = {"Con", "Senza", "Poco", "Molto"};
    private static final Set<String> NO_REPLY = Set.of("executerisp", "inviacomanda", "chiudiconto", "stampaconto");
    private final ServerSocket server;
    private final Connection db;
    private final File dir;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    /** java ristoserver.RistoServer PORT DATAFOLDER */
    public static void main(String[] a) throws Exception {
        RistoServer s = new RistoServer(Integer.parseInt(a[0]), new File(a[1]));
        System.out.println("RistoManager server stand-in on 127.0.0.1:" + s.getPort() + ", data in " + s.dir);
    }

    /** Opens (or creates and seeds) DATAFOLDER/ristomanager.db and listens on 127.0.0.1:port (0 = a free port). */
    public RistoServer(int port, File dir) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        File file = new File(dir, "ristomanager.db");
        boolean fresh = !file.exists();
        Class.forName("org.sqlite.JDBC"); // registers the driver for this class loader (tests run in several)
        db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        if (fresh && !(run(resource("schema.sql"), List.of()) && run(resource("seed.sql"), List.of())))
            throw new IOException("cannot create " + file);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "ristoserver-" + getPort()).start();
    }

    public int getPort() { return server.getLocalPort(); }

    @Override public void close() throws IOException {
        server.close();
        for (Socket s : clients) s.close();
        synchronized (db) { try { db.close(); } catch (SQLException e) { throw new IOException(e); } }
    }

    private String resource(String name) throws IOException {
        try (InputStream in = RistoServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "ristoserver-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) { /* server closed: stop accepting */ }
    }

    private void serve(Socket s) {
        try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank()) continue;
                String reply, cmd = "";
                try {
                    List<?> req = (List<?>) new Json(line).value();
                    cmd = String.valueOf(req.get(0));
                    synchronized (db) { reply = handle(cmd, req.size() > 1 ? req.get(1) : ""); }
                } catch (Exception e) {
                    reply = NO_REPLY.contains(cmd) ? null : "100";
                }
                if (reply != null) {
                    out.write(reply.length() + "-" + reply);
                    out.flush();
                }
                if (cmd.equals("disconnetti")) break;
            }
        } catch (IOException e) { /* connection ended */ }
        clients.remove(s);
    }

    /** The reply to one command, or null for the commands that get none. */
    @SuppressWarnings("unchecked")
    private String handle(String cmd, Object args) throws Exception {
        if (args instanceof String && ((String) args).startsWith("[")) args = new Json((String) args).value();
        List<Object> p = args instanceof List ? new ArrayList<>((List<Object>) args) : new ArrayList<>(Arrays.asList(args));
        String a = String.valueOf(p.remove(0));
        switch (cmd) {
            case "controllodati": return rows("SELECT 1 FROM camerieri WHERE nome=?", a).isEmpty() ? "100" : "200";
            case "infosoftware": return query("SELECT decimali, maxdecimali, formato, prezzocoperto, mostratotali,"
                    + " mostracoperti, chiudiconto, stampaconto, reinvio FROM impostazioni", List.of());
            case "settotavolo": return rows("SELECT 1 FROM tavoli WHERE idtavolo=?", a).isEmpty() ? "100" : "200";
            case "controllomagazzino": return setting("magazzinoinuso").equals("0") ? "200" : "300";
            case "ctrlinviacomanda": case "ctrlchiudiconto": return setting("bloccato").equals("1") ? "100" : "200";
            case "ctrlstampaconto":
                return setting("bloccato").equals("1") ? "100" : setting("stampantescontrino").isEmpty() ? "500" : "200";
            case "disconnetti": return "200";
            case "execute": return run(a, p) ? "200" : "100";
            case "executerisp": run(a, p); return null;
            case "inviacomanda": kitchen(a); return null;
            case "chiudiconto":
                run("DELETE FROM ordinazionivarianti WHERE idtavolo=?; DELETE FROM raggruppaordinazioni WHERE idtavolo=?;"
                        + " DELETE FROM ordinazioni WHERE idtavolo=?; UPDATE tavoli SET stato=0 WHERE idtavolo=?", List.of(a, a, a, a));
                return null;
            case "stampaconto": bill(a); return null;
            default: return query(a, p);
        }
    }

    /** A query reply: JSON array of rows of URL-encoded strings, "400" when no row, "100" on an SQL error. */
    private String query(String sql, List<Object> p) {
        List<String[]> rows;
        try { rows = rows(sql, p.toArray()); } catch (SQLException e) { return "100"; }
        if (rows.isEmpty()) return "400";
        StringJoiner all = new StringJoiner(",", "[", "]");
        for (String[] r : rows) {
            StringJoiner row = new StringJoiner(",", "[", "]");
            for (String v : r) row.add('"' + URLEncoder.encode(v, StandardCharsets.UTF_8) + '"');
            all.add(row.toString());
        }
        return all.toString();
    }

    private List<String[]> rows(String sql, Object... p) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) ps.setObject(i + 1, p[i]);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String[] r = new String[n];
                    for (int i = 0; i < n; i++) r[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    private String setting(String column) throws SQLException {
        List<String[]> r = rows("SELECT " + column + " FROM impostazioni");
        return r.isEmpty() ? "" : r.get(0)[0];
    }

    /** Runs the statements of sql (split on ';' outside quotes) in one transaction, binding p in order. */
    private boolean run(String sql, List<Object> p) throws SQLException {
        db.setAutoCommit(false);
        try {
            int k = 0;
            for (String st : split(sql)) {
                try (PreparedStatement ps = db.prepareStatement(st)) {
                    int n = ps.getParameterMetaData().getParameterCount();
                    for (int i = 1; i <= n; i++) ps.setObject(i, p.get(k++));
                    ps.execute();
                }
            }
            db.commit();
            return true;
        } catch (Exception e) {
            db.rollback();
            return false;
        } finally {
            db.setAutoCommit(true);
        }
    }

    private static List<String> split(String sql) {
        List<String> out = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= sql.length(); i++) {
            if (i < sql.length() && sql.charAt(i) == '\'') quoted = !quoted;
            if (i == sql.length() || (sql.charAt(i) == ';' && !quoted)) {
                if (!sql.substring(start, i).isBlank()) out.add(sql.substring(start, i));
                start = i + 1;
            }
        }
        return out;
    }

    /** Prints the table's lines not yet sent to the kitchen printer and marks them sent. */
    private void kitchen(String table) throws Exception {
        StringBuilder b = new StringBuilder();
        for (String[] o : rows("SELECT o.id, o.qntdastampare, o.nome, o.note, r.gruppo FROM ordinazioni o"
                + " JOIN raggruppaordinazioni r ON r.idordinazioni=o.id WHERE o.idtavolo=? AND o.inviocomanda=0"
                + " ORDER BY r.gruppo, o.id", table)) {
            b.append("Gruppo ").append(o[4]).append(": ").append(o[1]).append(" x ").append(text(o[2])).append('\n');
            for (String[] v : rows("SELECT quantita, nome FROM ordinazionivarianti WHERE idordinazioni=? ORDER BY id", o[0]))
                b.append("    ").append(state(v[0])).append(' ').append(text(v[1])).append('\n');
            if (!o[3].isEmpty()) b.append("    * ").append(unescape(o[3])).append('\n');
        }
        if (b.length() == 0) return;
        print("kitchen.txt", "Comanda " + tableName(table) + "\n" + b);
        run("UPDATE ordinazioni SET inviocomanda=1 WHERE idtavolo=? AND inviocomanda=0", List.of(table));
    }

    /** Prints the table's bill: its lines and variants, the covers and the total. */
    private void bill(String table) throws Exception {
        StringBuilder b = new StringBuilder("Conto " + tableName(table) + " (" + setting("stampantescontrino") + ")\n");
        double total = 0;
        int covers = 0;
        for (String[] o : rows("SELECT o.id, o.quantita, o.nome, o.prezzo, o.coperti FROM ordinazioni o"
                + " LEFT JOIN raggruppaordinazioni r ON r.idordinazioni=o.id WHERE o.idtavolo=? ORDER BY r.gruppo, o.id", table)) {
            double q = number(o[1]), line = q * number(o[3]);
            total += line;
            covers = Math.max(covers, (int) number(o[4]));
            b.append(o[1]).append(" x ").append(text(o[2])).append("  ").append(money(line)).append('\n');
            for (String[] v : rows("SELECT quantita, nome, prezzo FROM ordinazionivarianti WHERE idordinazioni=? ORDER BY id", o[0])) {
                double vp = state(v[0]).equals("Senza") ? 0 : q * number(v[2]);
                total += vp;
                b.append("    ").append(state(v[0])).append(' ').append(text(v[1])).append("  ").append(money(vp)).append('\n');
            }
        }
        double cover = number(setting("prezzocoperto"));
        total += covers * cover;
        b.append("Coperti ").append(covers).append(" x ").append(money(cover)).append("  ").append(money(covers * cover)).append('\n');
        print("receipt.txt", b.append("Totale ").append(money(total)).append('\n').toString());
    }

    private String tableName(String table) throws SQLException {
        List<String[]> r = rows("SELECT nome FROM tavoli WHERE idtavolo=?", table);
        return r.isEmpty() ? table : r.get(0)[0];
    }

    private void print(String printer, String text) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, printer), true), StandardCharsets.UTF_8)) {
            w.write(text + "\n");
        }
    }

    /** Names are stored URL-encoded by the app, quotes as four backslashes. */
    private static String text(String s) {
        try { s = URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException notEncoded) { /* as is */ }
        return unescape(s);
    }

    private static String unescape(String s) { return s.replace("\\\\\\\\", "'"); }

    private static String state(String s) {
        int i = (int) number(s);
        return STATES[i >= 0 && i < STATES.length ? i : 0];
    }

    private static double number(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** Just enough JSON for the requests: arrays, strings, numbers, true/false/null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            char c = s.charAt(i);
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (Character.isWhitespace(s.charAt(i))) i++;
                if (s.charAt(i) == ']') { i++; return list; }
                while (true) {
                    list.add(value());
                    while (Character.isWhitespace(s.charAt(i))) i++;
                    if (s.charAt(i++) == ']') return list;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                for (char d; (d = s.charAt(i++)) != '"'; ) {
                    if (d == '\\') {
                        d = s.charAt(i++);
                        d = d == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16)
                                : d == 'n' ? '\n' : d == 'r' ? '\r' : d == 't' ? '\t' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                    b.append(d);
                }
                return b.toString();
            }
            int j = i;
            while (i < s.length() && ",] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(j, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t)
                    : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }
    }
}
