// Stand-in for the app's backend server: answers the app's JSON POSTs to <url>/Mob/<Name> on
// 127.0.0.1 from its own in-memory state (see Store) through one dispatch by operation name (see Ops).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import org.json.JSONObject;

public final class AppServer {
    /** Requests that carry no UserOID (the user, if any, is named by UserID). */
    static final Set<String> NO_USER = Set.of("SynchSett", "SignUp", "Req", "RequstCode", "NewUserReq");
    /** Requests whose reply the app reads as JSON itself: a failure is a ResCode other than 1 with ResMsg. */
    static final Set<String> JSON_REPLY = Set.of("SynchSett", "SignUp", "GetUserProf", "SetUserProf", "CheckRimmit");
    /** Operations that need no password in the token header. */
    static final Set<String> OPEN_OPS = Set.of("GetNews", "GetAdsImages", "Synch4");

    /** The decoded request handed to each operation. */
    static final class Ctx {
        final String url;
        final JSONObject body;
        Store.User u;
        String op, key = "";
        String[] h = {}, p = {};

        Ctx(String url, JSONObject body) {
            this.url = url;
            this.body = body;
        }

        String h(int i) {
            return i < h.length ? h[i].trim() : "";
        }

        String p(int i) {
            return i < p.length ? p[i].trim() : "";
        }

        JSONObject data() {
            JSONObject d = body.optJSONObject("RequestData");
            return d == null ? new JSONObject() : d;
        }
    }

    /** An explicit envelope (ResCode other than 1, or a JSON ResObject). */
    static final class Reply {
        final int code;
        final String msg;
        final Object obj;

        Reply(int code, String msg, Object obj) {
            this.code = code;
            this.msg = msg;
            this.obj = obj;
        }
    }

    private final HttpServer http;
    final Store st;
    final Ops ops;

    private AppServer(int port) throws Exception {
        st = new Store(Store.loadCatalogue());
        ops = new Ops(st);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/Mob/", this::serve);
        http.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("server did not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last one-time code issued to a user (GETCODE / GETREGCODE), as the SMS would carry it; null if none. */
    public String codeFor(String userId) {
        synchronized (st) {
            String c = st.codes.get(userId + "|PASS");
            return c != null ? c : st.codes.get(userId + "|REG");
        }
    }

    /** Sets a user's balance, as a deposit or a payment made elsewhere would. */
    public void setBalance(String userId, double balance) {
        synchronized (st) {
            st.user(userId).balance = balance;
        }
    }

    /** Leaves a notification for a user from its parent, as the parent's SndClntNotif does. */
    public void sendNotification(String userId, String title, String text) {
        synchronized (st) {
            st.note(userId, title, text, st.user(userId).parent, "1");
        }
    }

    /** The devices registered for a user. */
    public Set<String> devices(String userId) {
        synchronized (st) {
            return Set.copyOf(st.user(userId).devices);
        }
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String out;
        try {
            String name = ex.getRequestURI().getPath().substring("/Mob/".length());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isBlank() ? new JSONObject() : new JSONObject(text);
            synchronized (st) {
                out = handle(name, body).toString();
            }
        } catch (Throwable e) {
            out = "{\"ResCode\":0,\"ResMsg\":\"ERROR#0x500#" + e.getClass().getSimpleName() + "\",\"ResObject\":\"\",\"Balance\":\"0\",\"Loan\":\"0\"}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    JSONObject handle(String name, JSONObject body) throws Exception {
        Ctx c = new Ctx(name, body);
        if (!NO_USER.contains(name)) {
            c.u = st.users.get(String.valueOf(body.optLong("UserOID", -1)));
            if (c.u == null) return envelope(2, "ERROR#0x002#المستخدم غير معروف، الرجاء تسجيل الدخول", "", null);
            String head = open(c, body.optString("UserToken"));
            if (head == null) return envelope(0, "ERROR#0x004#تعذر قراءة الطلب", "", c.u);
            c.h = head.split("#", -1);
            c.p = Cipher.decrypt(body.optString("OperationToken"), c.key).split("#", -1);
            c.op = name.equals("DoOp") || name.equals("DoReqOp") ? ops.opName(c.h) : name;
            if (!c.u.active) return envelope(7, "ERROR#0x007#الحساب موقوف", "", c.u);
            if (!OPEN_OPS.contains(c.op) && !c.h(0).equals(c.u.pass))
                return answer(c, "ERROR#0x003#ACCESS DENIED: كلمة المرور غير صحيحة");
        } else {
            c.op = name;
        }
        Object r;
        try {
            r = ops.run(c);
        } catch (Exception e) {
            r = "ERROR#0x500#" + e.getMessage();
        }
        return answer(c, r);
    }

    /** Decrypts a token with the user's EncKey, else the default key (or the password / id as key); keeps the key that worked. */
    String open(Ctx c, String token) {
        for (String key : new String[]{c.u.encKey, "", c.u.pass, c.u.id}) {
            String s = Cipher.decrypt(token, key);
            if (s.contains("#")) {
                c.key = key;
                return s;
            }
        }
        return null;
    }

    JSONObject answer(Ctx c, Object r) throws Exception {
        if (r instanceof Reply) return envelope(((Reply) r).code, ((Reply) r).msg, ((Reply) r).obj, c.u);
        String s = r.toString();
        if (s.startsWith("ERROR") && JSON_REPLY.contains(c.url)) {
            String[] f = s.split("#", 3);
            return envelope(0, c.url.equals("CheckRimmit") || f.length < 3 ? s : f[2], "", c.u);
        }
        return envelope(1, s.startsWith("ERROR") ? s : "OK", r, c.u);
    }

    static JSONObject envelope(int code, String msg, Object obj, Store.User u) throws Exception {
        return new JSONObject().put("ResCode", code).put("ResMsg", msg).put("ResObject", obj == null ? "" : obj)
                .put("Balance", u == null ? "0" : Store.fmt(u.balance)).put("Loan", u == null ? "0" : Store.fmt(u.loan));
    }
}
