// Stand-in for the app's backend server: its in-memory state (users, devices, balances, loans,
// operations, subscribers, remittances, notifications, codes) and the catalogue it is seeded from.
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class Store {

    static final class User {
        String id, pass, name, type, parent, phone, commName = "", address = "", email = "", encKey;
        double balance, loan, postFee;
        boolean active = true, mustChange;
        final Set<String> devices = new LinkedHashSet<>();
        final JSONObject profile = new JSONObject();

        long oid() {
            return Long.parseLong(id);
        }
    }

    /** One recorded operation: a payment, transfer, remittance, request, ... (status 1 done, 0 pending, 2 failed/rejected). */
    static final class Op {
        long no;
        String user, trans, name, sub = "", status = "1", kind, date, execDate = "", note = "", card = "", category = "", ref = "", reservedBy = "", company = "";
        double amount, fee, balAfter, subBal;
        int images;
        boolean request;
    }

    /** A subscriber of an outside service (phone line, bill account): type 1 postpaid, 2 prepaid. */
    static final class Sub {
        String number, svc, type = "2", region = "";
        double balance, due;
        final List<String[]> offers = new ArrayList<>();   // {categoryOID, start, end}
    }

    static final class Remit {
        String no, network, sender = "", senderPhone = "", ben = "", benPhone = "", benAddress = "", by = "", paidBy = "", status = "0";
        double amount, commission;
    }

    static final class Note {
        long id;
        String user, title, text, date, sender, type;
        /** Answered by GetNots already: each notification is answered once. */
        boolean sent;
    }

    /** A catalogue table: column names and rows (the Wi-Fi and channel ones change at run time). */
    static final class Table {
        final List<String> cols = new ArrayList<>();
        final List<String[]> rows = new ArrayList<>();

        int col(String name) {
            return cols.indexOf(name);
        }

        String[] find(String colName, String value) {
            int c = col(colName);
            for (String[] r : rows) if (r[c].equals(value)) return r;
            return null;
        }
    }

    final JSONObject cat;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Op> ops = new ArrayList<>();
    final Map<String, Sub> subs = new HashMap<>();
    final List<Remit> remits = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();          // userId|kind -> one-time code
    final Map<String, Table> tables = new LinkedHashMap<>();
    final Map<String, Deque<String>> cards = new HashMap<>();   // Wi-Fi category id -> unsold card numbers
    final Map<String, String> catAmounts = new HashMap<>();     // Wi-Fi category id -> the amount field of its form
    final List<String[]> sims = new ArrayList<>();              // serial, operator, owner, status (0 stock, 1 sold), UIM type
    final Random rnd = new Random();
    long seq = 1000;

    Store(JSONObject cat) throws Exception {
        this.cat = cat;
        JSONObject t = cat.getJSONObject("Tables");
        for (String name : keys(t)) {
            Table tb = new Table();
            JSONArray cols = t.getJSONObject(name).getJSONArray("columns"), rows = t.getJSONObject(name).getJSONArray("rows");
            for (int i = 0; i < cols.length(); i++) tb.cols.add(cols.getString(i));
            for (int i = 0; i < rows.length(); i++) tb.rows.add(strings(rows.getJSONArray(i)));
            tables.put(name, tb);
        }
        JSONObject srv = cat.getJSONObject("Server");
        for (JSONObject j : objects(cat.getJSONObject("Seed").getJSONArray("Users"))) {
            User u = addUser(j.getString("id"), j.getString("pass"), j.getString("name"), j.getString("type"), j.getString("parent"));
            u.balance = Double.parseDouble(j.getString("balance"));
            u.phone = j.getString("phone");
            u.commName = j.optString("commName");
            u.mustChange = j.optBoolean("mustChange");
        }
        for (JSONObject j : objects(srv.getJSONArray("Subscribers"))) {
            Sub s = sub(j.getString("number"), j.getString("svc"));
            s.balance = Double.parseDouble(j.getString("balance"));
            s.type = j.getString("type");
            s.due = Double.parseDouble(j.getString("due"));
            s.region = j.optString("region");
        }
        JSONObject wc = srv.getJSONObject("WifiCards");
        for (String k : keys(wc)) cards.put(k, new ArrayDeque<>(List.of(strings(wc.getJSONArray(k)))));
        for (JSONObject j : objects(srv.getJSONArray("Sims"))) {
            sims.add(new String[]{j.getString("serial"), j.getString("op"), j.getString("owner"), "0", j.optString("type")});
        }
        for (JSONObject j : objects(srv.getJSONArray("Remittances"))) {
            Remit r = new Remit();
            r.no = j.getString("no");
            r.network = j.getString("network");
            r.amount = Double.parseDouble(j.getString("amount"));
            r.sender = j.getString("sender");
            r.senderPhone = j.getString("senderPhone");
            r.ben = j.getString("ben");
            r.benPhone = j.getString("benPhone");
            r.benAddress = j.getString("benAddress");
            remits.add(r);
        }
    }

    /** Reads the catalogue: system property server.catalogue, else catalogue.json beside the class, else stubs/server/catalogue.json. */
    static JSONObject loadCatalogue() throws Exception {
        String p = System.getProperty("server.catalogue");
        if (p != null) return new JSONObject(Files.readString(Paths.get(p), StandardCharsets.UTF_8));
        try (InputStream in = Store.class.getResourceAsStream("catalogue.json")) {
            if (in != null) return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Path f = Paths.get("stubs", "server", "catalogue.json");
        if (!Files.exists(f)) f = Paths.get("catalogue.json");
        return new JSONObject(Files.readString(f, StandardCharsets.UTF_8));
    }

    static String[] strings(JSONArray a) throws Exception {
        String[] s = new String[a.length()];
        for (int i = 0; i < s.length; i++) s[i] = a.get(i).toString();
        return s;
    }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        for (Iterator<String> i = o.keys(); i.hasNext(); ) l.add(i.next());
        return l;
    }

    static List<JSONObject> objects(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    User addUser(String id, String pass, String name, String type, String parent) {
        User u = new User();
        u.id = id;
        u.pass = pass;
        u.name = name;
        u.type = type;
        u.parent = parent;
        u.phone = id;
        u.encKey = Long.toHexString(rnd.nextLong() | Long.MIN_VALUE);
        users.put(id, u);
        return u;
    }

    User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    /** True when u is the admin (type 0) or an ancestor of other. */
    boolean manages(User u, User other) {
        if (u.type.equals("0")) return true;
        for (User p = other; p != null && !p.parent.isEmpty(); p = user(p.parent)) if (p.parent.equals(u.id)) return true;
        return false;
    }

    List<User> children(User u) {
        List<User> l = new ArrayList<>();
        for (User c : users.values()) if (c != u && manages(u, c)) l.add(c);
        return l;
    }

    Sub sub(String number, String svc) {
        return subs.computeIfAbsent(number, n -> {
            Sub s = new Sub();
            s.number = n;
            s.svc = svc;
            return s;
        });
    }

    Op record(User u, String trans, String kind, double amount, double fee) {
        Op o = new Op();
        o.no = ++seq;
        o.user = u.id;
        o.trans = trans;
        o.name = transName(trans);
        o.kind = kind;
        o.amount = amount;
        o.fee = fee;
        o.date = now();
        o.balAfter = u.balance;
        ops.add(o);
        return o;
    }

    Op op(String no) {
        for (Op o : ops) if (String.valueOf(o.no).equals(no.trim())) return o;
        return null;
    }

    Note note(String user, String title, String text, String sender, String type) {
        Note n = new Note();
        n.id = ++seq;
        n.user = user;
        n.title = title;
        n.text = text;
        n.sender = sender;
        n.type = type;
        n.date = now();
        notes.add(n);
        return n;
    }

    /** Issues a one-time code of the given kind; the SMS that would carry it is a log line here. */
    String issueCode(User u, String kind) {
        String code = String.valueOf(100000 + rnd.nextInt(900000));
        codes.put(u.id + "|" + kind, code);
        System.out.println("[server] SMS to " + u.phone + ": code " + code + " (" + kind + ")");
        return code;
    }

    /** Uses a one-time code: true once for the issued code, then it is gone. */
    boolean useCode(User u, String kind, String code) {
        String key = u.id + "|" + kind;
        if (code == null || !code.trim().equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    // ---- catalogue look-ups ----

    String setting(String key, String def) {
        String[] r = tables.get("SysParams").find("OID", key);
        return r == null ? def : r[1];
    }

    String transName(String code) {
        Table t = tables.get("CompanyTransactions");
        String[] r = t.find("TransactionOID", code);
        return r == null ? code : r[t.col("TransactionName")];
    }

    String[] category(String oid) {
        return tables.get("transactionCategories").find("CategoryOID", oid);
    }

    String catCol(String[] cat, String col) {
        return cat[tables.get("transactionCategories").col(col)];
    }

    double fee(String trans) throws Exception {
        JSONObject f = cat.getJSONObject("Server").getJSONObject("Fees");
        return Double.parseDouble(f.optString(trans, f.getString("default")));
    }

    boolean manual(String trans) throws Exception {
        return List.of(strings(cat.getJSONObject("Server").getJSONArray("ManualServices"))).contains(trans);
    }

    String label(String listType, String no) {
        for (String[] r : tables.get("ListCode").rows) if (r[0].equals(listType) && r[1].equals(no)) return r[2];
        return no;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
    }
}
