// Stand-in for the app's backend server: one handler per operation, picked by name. Each handler
// reads the request's fields and the Store and answers in the app's reply text format:
// "OK#..." / "HOLD#..." / "ERROR#code#message", tables as rows split by "::" and columns by "!!".
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import server.AppServer.Ctx;
import server.AppServer.Reply;
import server.Store.Note;
import server.Store.Op;
import server.Store.Remit;
import server.Store.Sub;
import server.Store.Table;
import server.Store.User;

final class Ops {
    interface H {
        Object run(Ctx c) throws Exception;
    }

    static final int PAGE = 20;
    final Store st;
    final Map<String, H> h = new HashMap<>();

    Ops(Store st) {
        this.st = st;
        // start-up, account and device
        h.put("SynchSett", this::synchSett);
        h.put("SignUp", this::signUp);
        h.put("Req", this::req);
        h.put("RequstCode", this::req);
        h.put("NewUserReq", this::newUserReq);
        h.put("ChgPass", this::chgPass);
        h.put("LogIn2", this::logIn2);
        h.put("GETCODE", c -> code(c.u, "PASS", c.u.id));
        h.put("GETREGCODE", c -> code(c.u, "REG", c.p(1).isEmpty() ? c.h(3) : c.p(1)));
        h.put("REGDEV", this::regDev);
        h.put("RstClientDev", this::rstClientDev);
        h.put("GetUserProf", this::getUserProf);
        h.put("SetUserProf", this::setUserProf);
        h.put("GetUserProfile", this::getUserProfile);
        // home and notifications
        h.put("GetNews", c -> ok(String.join("$$$", strs("News"))));
        h.put("GetAdsImages", c -> ok(String.join(" !!! ", strs("Ads"))));
        h.put("GetNots", this::getNots);
        // payments
        h.put("QueryBal", this::queryPanel);
        h.put("QueryOffers", this::queryOffers);
        h.put("CheckPaymentPrice", this::panelPrice);
        h.put("DoAnyPayment", this::pay);
        h.put("DoAnyPaymentDefault", this::pay);
        for (String n : new String[]{"AddYMOffer2", "AddYMOfferDefault2", "RenewYMOffer2", "RenewYMOfferDefault2", "AddMTNOffer",
                "AddMTNOfferDefault", "AddSFADOffer", "AddSFADOfferDefault", "AddSFOffer", "AddSFOfferDefault"})
            h.put(n, this::addOffer);
        h.put("RemoveYMOffer", this::removeOffer);
        h.put("RMBT", c -> charge(c.u, "38", c.h(2), num(c.h(3)), "", "PAY"));
        h.put("GetReciet", this::receipt);
        // remittances, sub-users, transfers
        h.put("CheckRimmit", this::checkRemit);
        h.put("DoRemmit", this::doRemit);
        h.put("AddUser", this::addUser);
        h.put("QueryUser", this::queryUser);
        h.put("ChgClientStatus", this::clientStatus);
        h.put("ChgClienPass", this::clientPass);
        h.put("TransBal", this::transBal);
        h.put("GetMyAccBal", this::myAccBal);
        h.put("RegClientDev", this::regClientDev);
        h.put("SndClntNotif", this::sendNote);
        // reports
        h.put("TRQuery", this::trQuery);
        h.put("FNTRQuery", this::trQuery);
        h.put("ApplQuery", this::applQuery);
        h.put("TRSearch", this::trSearch);
        h.put("AccStat2", this::accStat);
        h.put("FeedTotals", this::feedTotals);
        for (String n : new String[]{"TRTotals", "CommissionTotals", "RecivedDiffTotals", "CollectTotals"}) h.put(n, this::totals);
        // admin: manual operations and financial operations
        h.put("GETManualOps", this::manualOps);
        h.put("ManualOpsReserve", this::reserve);
        h.put("ManualOpsExec", this::manualExec);
        h.put("FINOPERATION", this::finOperation);
        h.put("GETFINCONF", this::finList);
        h.put("FINCONF", this::finConf);
        h.put("RejectSales", this::rejectSales);
        h.put("DoSales", this::doSales);
        // Wi-Fi, channels, SIM store
        h.put("GetWiFiNets", c -> list(rowsOf("NwTable", null, null)));
        h.put("GetWiFiNetCats", this::netCats);
        h.put("GetChannels", c -> list(rowsOf("ChannelTable", null, null)));
        h.put("GetChannelCats", this::channelCats);
        h.put("GetChannelSubs", this::channelSubs);
        h.put("MANAGEWIFINET", this::manageNet);
        h.put("MANAGEWIFICAT", this::manageCat);
        h.put("MANAGEWIFICATCARDS", this::manageCards);
        h.put("GETUIMTOTALS", c -> ok(simTotals(List.of(c.u)), simTotals(st.children(c.u))));
        h.put("GETCLIENTSUIMTOTALS", this::clientTotals);
        h.put("GETCLIENTUIMS", this::clientSims);
        h.put("TRANSUIMS", this::transSims);
        // currencies and trade
        h.put("Synch4", c -> list(rowsOf("CurrencyTable", null, null)));
        h.put("Exchange", this::exchange);
        h.put("TradeSearch", this::tradeSearch);
        h.put("TradePay", this::tradePay);
    }

    Object run(Ctx c) throws Exception {
        H handler = c.url.startsWith("Do") && AppServer.NO_USER.contains(c.op) ? null : h.get(c.op);
        return handler == null ? err("0x404", "عملية غير معروفة: " + c.op) : handler.run(c);
    }

    /** The operation name in a DoOp header: field 2 as a rule, field 1 or 4 in a few screens. */
    String opName(String[] head) {
        for (int i : new int[]{2, 1, 4}) if (i < head.length && h.containsKey(head[i].trim())) return head[i].trim();
        return head.length > 2 ? head[2].trim() : "";
    }

    // ---- reply helpers ----

    static String ok(Object... f) {
        return join("OK", f);
    }

    static String err(String code, String msg) {
        return "ERROR#" + code + "#" + msg;
    }

    static String join(String status, Object... f) {
        StringBuilder b = new StringBuilder(status);
        for (Object o : f) b.append('#').append(o instanceof Double ? Store.fmt((Double) o) : o);
        return b.toString();
    }

    /** Rows for a reply field: "::" between rows, "!!" between columns; separators in values are blanked. */
    static String rows(List<String[]> rows) {
        List<String> out = new ArrayList<>();
        for (String[] r : rows) {
            String[] c = new String[r.length];
            for (int i = 0; i < r.length; i++) c[i] = r[i] == null ? "" : clean(r[i]);
            out.add(String.join("!!", c));
        }
        return String.join("::", out);
    }

    static String clean(String s) {
        return s.replace("#", " ").replace("::", ":").replace("!!", "!").replace("\n", " ");
    }

    /** "OK#rows#count" (the count keeps an empty rows field in place). */
    static String list(List<String[]> r) {
        return ok(rows(r), r.size());
    }

    /** "OK#TAG#rows#count". */
    static String report(String tag, List<String[]> r) {
        return ok(tag, rows(r), r.size());
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    List<String> strs(String key) throws Exception {
        return List.of(Store.strings(st.cat.getJSONObject("Server").getJSONArray(key)));
    }

    List<String[]> rowsOf(String table, String col, String value) {
        Table t = st.tables.get(table);
        List<String[]> l = new ArrayList<>();
        for (String[] r : t.rows) if (col == null || r[t.col(col)].equals(value)) l.add(r);
        return l;
    }

    /** A date as yyyy-MM-dd, from yyyy-M-d or d-M-yyyy with '-' or '/'. */
    static String day(String s) {
        String[] f = s.trim().split("[-/ ]");
        if (f.length < 3) return s.trim();
        if (f[0].length() != 4) {
            String x = f[0];
            f[0] = f[2];
            f[2] = x;
        }
        return f[0] + "-" + (f[1].length() < 2 ? "0" : "") + f[1] + "-" + (f[2].length() < 2 ? "0" : "") + f[2];
    }

    /** True when date (yyyy-MM-dd ...) lies within [from, to]; empty bounds are open. */
    static boolean within(String date, String from, String to) {
        String d = date.substring(0, 10);
        if (!from.isEmpty() && d.compareTo(day(from)) < 0) return false;
        return to.isEmpty() || d.compareTo(day(to)) <= 0;
    }

    static boolean isDate(String s) {
        return s.trim().matches("(\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}|\\d{1,2}[-/]\\d{1,2}[-/]\\d{4}).*");
    }

    /** A filter value that names a catalogue transaction (other values do not filter). */
    boolean isTrans(String code) {
        return !code.isEmpty() && st.tables.get("CompanyTransactions").find("TransactionOID", code) != null;
    }

    User target(Ctx c, String id) {
        User t = st.user(id);
        return t != null && (t == c.u || st.manages(c.u, t)) ? t : null;
    }

    // ---- start-up, account and device ----

    Object synchSett(Ctx c) throws Exception {
        boolean asked = false;
        for (String k : Store.keys(c.data())) asked |= Cipher.decrypt(c.data().optString(k), "").equals("APPPROPERTIES");
        if (!asked) return new Reply(0, "طلب مزامنة غير صالح", "");
        JSONObject res = new JSONObject();
        JSONObject info = st.cat.getJSONObject("AppInfo");
        for (String k : Store.keys(info)) res.put(k, info.getString(k));
        res.put("States", rows(tableRows(st.cat.getJSONArray("States"))));
        res.put("Governories", rows(tableRows(st.cat.getJSONArray("Governories"))));
        JSONObject tables = new JSONObject();
        for (Map.Entry<String, Table> e : st.tables.entrySet())
        {
            // NwOwner and CatUnits stay on the server: the app's NwTable and CategoryNwTable have no such columns
            List<Integer> keep = new ArrayList<>();
            for (int i = 0; i < e.getValue().cols.size(); i++) if (!List.of("NwOwner", "CatUnits").contains(e.getValue().cols.get(i))) keep.add(i);
            JSONArray cols = new JSONArray(), rows = new JSONArray();
            for (int i : keep) cols.put(e.getValue().cols.get(i));
            for (String[] r : e.getValue().rows) {
                JSONArray row = new JSONArray();
                for (int i : keep) if (i < r.length) row.put(r[i]);
                rows.put(row);
            }
            tables.put(e.getKey(), new JSONObject().put("columns", cols).put("rows", rows));
        }
        res.put("Tables", tables);
        return new Reply(1, "OK", res);
    }

    static List<String[]> tableRows(JSONArray a) throws Exception {
        List<String[]> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(Store.strings(a.getJSONArray(i)));
        return l;
    }

    Object signUp(Ctx c) throws Exception {
        User u = c.u = st.user(c.body.optString("UserID"));
        if (u == null) return err("0x010", "رقم المستخدم غير مسجل");
        String[] t = Cipher.decrypt(c.body.optString("UserToken"), "").split("#", -1);
        if (!t[0].equals(u.pass)) return err("0x003", "ACCESS DENIED: الرمز السري غير صحيح");
        if (!u.active) return new Reply(7, "الحساب موقوف أو بانتظار الموافقة", "");
        String dev = t.length > 3 ? t[3] : "";
        if (!u.devices.isEmpty() && !u.devices.contains(dev))
            return err("0x011", "الحساب مسجل على جهاز آخر، الرجاء تحرير الجهاز أو طلب رمز تسجيل جهاز");
        u.devices.add(dev);
        User parent = st.user(u.parent);
        return new Reply(1, "OK", new JSONObject().put("EncKey", u.encKey).put("ParentUserName", parent == null ? "" : parent.name)
                .put("ParentUserNumber", parent == null ? "" : parent.id).put("SMSNumber", smsNumber()).put("UserOID", u.oid()).toString());
    }

    String smsNumber() throws Exception {
        return st.cat.getJSONObject("Server").getString("SmsNumber");
    }

    /** Req / RequstCode: GETCODE and GETREGCODE send a code; CHANGEPASS sets a new password with it. */
    Object req(Ctx c) {
        User u = c.u = st.user(c.body.optString("UserID"));
        if (u == null) return err("0x010", "رقم المستخدم غير مسجل");
        String[] head = Cipher.decrypt(c.body.optString("UserToken"), "").split("#", -1);
        String[] par = Cipher.decrypt(c.body.optString("OperationToken"), "").split("#", -1);
        switch (head[0]) {
            case "GETCODE":
                return code(u, "PASS", u.id);
            case "GETREGCODE":
                return code(u, "REG", head.length > 2 ? head[2] : "");
            case "CHANGEPASS":
                if (!st.useCode(u, "PASS", par[0])) return err("0x005", "رمز التحقق غير صحيح أو مستخدم");
                if (par.length < 2 || par[1].trim().isEmpty()) return err("0x006", "كلمة المرور الجديدة غير صالحة");
                u.pass = par[1].trim();
                u.mustChange = false;
                return ok("CHANGEPASS", "تم تغيير كلمة المرور بنجاح");
            default:
                return err("0x404", "طلب غير معروف: " + head[0]);
        }
    }

    String code(User u, String kind, String info) {
        st.issueCode(u, kind);
        return ok(info, "تم إرسال رمز التحقق إلى رقم هاتفك " + u.phone);
    }

    Object newUserReq(Ctx c) throws Exception {
        JSONObject d = c.data();
        String[] t = Cipher.decrypt(c.body.optString("UserToken"), "").split("#", -1);
        String id = d.optString("MobileNo").trim().isEmpty() ? t[0].trim() : d.optString("MobileNo").trim();
        if (id.isEmpty() || !id.matches("\\d+")) return err("0x200", "رقم الجوال غير صالح");
        if (st.user(id) != null) return err("0x201", "رقم المستخدم مسجل مسبقا");
        if (t.length < 2 || t[1].trim().isEmpty()) return err("0x006", "كلمة المرور غير صالحة");
        User admin = null;
        for (User x : st.users.values()) if (x.type.equals("0")) admin = x;
        User u = st.addUser(id, t[1].trim(), d.optString("USERNAME", id), "2", admin == null ? "" : admin.id);
        u.active = false;
        u.email = d.optString("EmailAddress");
        u.address = d.optString("Address");
        u.commName = d.optString("CommercialName");
        for (String k : Store.keys(d)) if (!k.equals("Images") && !k.equals("UserToken")) u.profile.put(k, d.get(k));
        Op o = st.record(u, "NEWUSER", "NEWUSER", 0, 0);
        o.name = "طلب فتح حساب";
        o.status = "0";
        o.request = true;
        o.sub = id;
        o.note = d.optJSONArray("Images") == null ? "" : d.getJSONArray("Images").length() + " صور";
        o.images = d.optJSONArray("Images") == null ? 0 : d.getJSONArray("Images").length();
        if (admin != null) st.note(admin.id, "طلب فتح حساب", "طلب جديد من " + u.name + " رقم " + id, id, "0");
        return ok("NEWUSERREQ", o.no, "تم استلام طلبك وسيتم مراجعته");
    }

    Object chgPass(Ctx c) {
        String np = c.h(2);
        if (np.isEmpty()) return err("0x006", "كلمة المرور الجديدة غير صالحة");
        if (np.equals(c.u.pass)) return err("0x007", "كلمة المرور الجديدة مطابقة للقديمة");
        c.u.pass = np;
        c.u.mustChange = false;
        return ok("CHGPASS", "تم تغيير كلمة المرور بنجاح");
    }

    /** OK#code#balance#mustChange#userType#name#parent#smsNumber#loan#phone */
    Object logIn2(Ctx c) throws Exception {
        User u = c.u;
        if (u.devices.isEmpty() && !c.h(3).isEmpty()) u.devices.add(c.h(3));
        return ok("0x000", u.balance, u.mustChange ? "1" : "0", u.type, u.name, u.parent, smsNumber(), u.loan, u.phone);
    }

    Object regDev(Ctx c) {
        if (!st.useCode(c.u, "REG", c.p(0))) return err("0x005", "رمز التحقق غير صحيح أو مستخدم");
        String dev = c.p(1).isEmpty() ? c.h(3) : c.p(1);
        c.u.devices.add(dev);
        return ok("REGDEV", "تم تسجيل الجهاز بنجاح");
    }

    Object rstClientDev(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        t.devices.clear();
        return ok("RSTCLIENTDEV", "تم تحرير الجهاز للمستخدم " + t.id);
    }

    Object getUserProf(Ctx c) throws Exception {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        return new Reply(1, "OK", profile(t).toString());
    }

    JSONObject profile(User u) throws Exception {
        JSONObject p = new JSONObject(u.profile.toString());
        p.put("USERNAME", u.name).put("MobileNo", u.phone).put("EmailAddress", u.email).put("Address", u.address)
                .put("CommercialName", u.commName).put("UserType", Integer.parseInt(u.type))
                .put("AgentOID", u.parent.isEmpty() ? 0 : Long.parseLong(u.parent)).put("password_expired", u.mustChange)
                .put("PostPaidCommision", u.postFee);
        if (!p.has("Images")) p.put("Images", new JSONArray());
        return p;
    }

    Object setUserProf(Ctx c) throws Exception {
        JSONObject d = c.data();
        User u = c.u;
        for (String k : Store.keys(d)) if (!k.equals("Images")) u.profile.put(k, d.get(k));
        if (d.has("Images")) u.profile.put("Images", d.getJSONArray("Images"));
        u.name = d.optString("USERNAME", u.name);
        u.phone = d.optString("MobileNo", u.phone);
        u.email = d.optString("EmailAddress", u.email);
        u.address = d.optString("Address", u.address);
        u.commName = d.optString("CommercialName", u.commName);
        return new Reply(1, "OK", ok("SETUSERPROF", "تم حفظ البيانات"));
    }

    /** GetUserProfile (DoOp): 1#userId -> OK#id#name#phone#commercialName */
    Object getUserProfile(Ctx c) {
        User t = st.user(c.p(1).isEmpty() ? c.u.id : c.p(1));
        if (t == null) return err("0x010", "رقم المستخدم غير مسجل");
        return ok(t.id, t.name, t.phone, t.commName);
    }

    /** OK#NOTIFS#rows(id!!sender!!title!!text!!date!!type) of the notifications not answered yet, newest first: the row layout of the app's push entries; with none, NONE#(a lead-in to the app's "no new notifications" text) */
    Object getNots(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (Note n : st.notes) if (n.user.equals(c.u.id) && !n.sent) {
            n.sent = true;
            r.add(new String[]{"" + n.id, st.user(n.sender) == null ? n.sender : st.user(n.sender).name, n.title, n.text, n.date, n.type});
        }
        Collections.reverse(r);
        return r.isEmpty() ? join("NONE", "عذرا، ") : report("NOTIFS", r);
    }

    // ---- payments ----

    /** The subscriber service code a transaction reaches (the codes QueryBal carries). */
    static String svcOf(String trans) {
        switch (trans) {
            case "5": case "7": case "32": case "38": return "005";
            case "8": case "16": case "33": case "81": return "006";
            case "9": case "23": case "34": case "36": case "70": case "71": case "72": case "79": case "80": return "027";
            case "10": return "00";
            case "11": return "001";
            case "12": return "025";
            case "13": return "003";
            case "14": return "004";
            default: return trans;
        }
    }

    /** QueryBal: the header is P#millis#subscriber#service#...; the field layout follows the service. */
    Object queryBal(Ctx c) {
        String number = c.h(2), svc = c.h(3);
        if (number.isEmpty()) return err("0x301", "رقم المشترك غير صحيح");
        Sub s = st.sub(number, svc);
        String bal = Store.fmt(s.balance), due = Store.fmt(s.due), agent = Store.fmt(c.u.balance), recent = recent(number);
        switch (svc) {
            case "006": case "027":
                return ok(bal, due, "", "", recent, due, "", s.type, agent);
            case "001": case "025": {
                String[] off = s.offers.isEmpty() ? null : s.offers.get(s.offers.size() - 1);
                String pkg = off == null ? "-" : st.catCol(st.category(off[0]), "CategoryName");
                return ok(bal, s.type, pkg, off == null ? "-" : off[2], "1", due, due, s.type, agent);
            }
            case "003": case "004":
                if (!s.region.isEmpty() && !s.region.equals(c.h(4))) return err("0x305", "رقم المشترك غير موجود في هذه المنطقة");
                return ok("المشترك " + number + " - المبلغ المستحق " + due, s.type, due, bal, "1", due, agent, s.type, agent);
            default:
                return ok(bal, s.type, due, recent, "", due, agent, s.type, agent);
        }
    }

    /** The remote state of a number: "1" when a payment to it was done today (the app then warns of a repeat). */
    String recent(String number) {
        for (Op o : st.ops) if (o.sub.equals(number) && o.kind.equals("PAY") && o.date.startsWith(LocalDate.now().toString())) return "1";
        return "0";
    }

    /** QueryOffers: OK#balance#type#offers(id!start!end,...)#state#due#...#agentBalance */
    Object queryOffers(Ctx c) {
        Sub s = st.sub(c.h(2), "005");
        List<String> offs = new ArrayList<>();
        // dates go out as yyyyMMddHHmmss stamps, which the app turns into yyyy-MM-dd
        for (String[] o : s.offers) offs.add(o[0] + "!" + o[1].replace("-", "") + "000000!" + o[2].replace("-", "") + "000000");
        return ok(s.balance, s.type, String.join(",", offs), "1", s.due, "", "", "", c.u.balance);
    }

    /** The price of a request: an offer's catalogue price when a field names one of its categories, else the amount field. */
    double price(String trans, Ctx c, int amountField) {
        for (int i = 1; i < c.p.length; i++)
            for (String part : c.p(i).split("\\|")) {
                String[] cat = st.category(part.trim());
                if (cat != null && st.catCol(cat, "TransactionOID").equals(trans)) return num(st.catCol(cat, "CategoryPrice"));
            }
        return num(c.p(amountField));
    }

    /** CheckPaymentPrice: OK#amount#fee#total#balanceAfter#serviceName */
    Object checkPrice(Ctx c) throws Exception {
        String trans = c.p(0);
        // an offer's price, else the amount the app's SmsSender appends (the panel's own amount field may be stale)
        double amount = price(trans, c, c.p.length - 1);
        if (amount <= 0) amount = num(c.p(2));
        if (amount <= 0) amount = num(c.p(4));
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        double fee = st.fee(trans);
        if (c.u.balance < amount + fee) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        return ok(amount, fee, amount + fee, c.u.balance - amount - fee, st.transName(trans));
    }

    /** DoAnyPayment: code#subscriber#amount#... (Wi-Fi cards 102#phone#card#amount#fee#qty, channels 130#number#id#name#cat#amount#fee) */
    Object pay(Ctx c) throws Exception {
        String trans = c.p(0);
        if (trans.equals("102")) return wifiCards(c);
        String[] tr = st.tables.get("CompanyTransactions").find("TransactionOID", trans);
        if (tr != null && tr[2].equals("12")) return storeCard(c);
        Sub bill = trans.equals("13") || trans.equals("14") ? st.subs.get(c.p(1)) : null;
        if (bill != null && !bill.region.isEmpty() && !c.p(3).equals("0") && !bill.region.equals(c.p(3))) return err("0x305", "رقم المشترك غير موجود في هذه المنطقة");
        if (trans.equals("130")) {
            String r = charge(c.u, trans, c.p(1), num(c.p(5)), "", "PAY");
            if (!r.startsWith("ERROR")) {
                Op o = last(c.u);
                String[] cat = st.tables.get("CategoryChTable").find("CatID", c.p(4));
                o.category = cat == null ? c.p(4) : cat[2];
                o.note = clean(c.p(3));
                o.ref = c.p(2);
                o.company = cat == null ? "" : cat[0];
            }
            return r;
        }
        String cat = "";
        for (int i = 3; i < c.p.length; i++)
            for (String part : c.p(i).split("\\|"))
                if (st.category(part.trim()) != null && st.catCol(st.category(part.trim()), "TransactionOID").equals(trans)) cat = part.trim();
        double amount = price(trans, c, 2);
        // units (MTN 81, SabaFon 72) are sold at the sell price of a unit
        if (trans.equals("81") || trans.equals("72"))
            amount = Math.round(amount * num(st.setting(trans.equals("81") ? "MTNSellPriceOpenUnits" : "SabaFoneSellPrice", "1")) * 100) / 100.0;
        return charge(c.u, trans, c.p(1), amount, cat, "PAY");
    }

    /** Store / app cards (operator 12): code#phone#amount#... -> OK#balance#opNo#cardCode, the card issued at once. */
    Object storeCard(Ctx c) throws Exception {
        String trans = c.p(0);
        double amount = price(trans, c, 2), fee = st.fee(trans);
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        if (c.u.balance < amount + fee) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        c.u.balance -= amount + fee;
        Op o = st.record(c.u, trans, "PAY", amount, fee);
        o.sub = c.p(1);
        o.note = clean(c.p(6));
        o.card = String.format("%04d-%04d-%04d-%04d", o.no % 10000, st.rnd.nextInt(10000), st.rnd.nextInt(10000), st.rnd.nextInt(10000));
        o.execDate = Store.now();
        return ok(c.u.balance, o.no, o.card);
    }

    Op last(User u) {
        for (int i = st.ops.size() - 1; i >= 0; i--) if (st.ops.get(i).user.equals(u.id)) return st.ops.get(i);
        return null;
    }

    /** Takes amount + fee from the user's balance, records the operation and credits the subscriber: STATUS#balance#opNo */
    String charge(User u, String trans, String number, double amount, String cat, String kind) throws Exception {
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        if (number.isEmpty()) return err("0x301", "رقم المشترك غير صحيح");
        double fee = st.fee(trans);
        if (u.balance < amount + fee) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        u.balance -= amount + fee;
        Op o = st.record(u, trans, kind, amount, fee);
        o.sub = number;
        o.category = cat.isEmpty() ? "" : st.catCol(st.category(cat), "CategoryName");
        o.status = st.manual(trans) ? "0" : "1";
        o.request = o.status.equals("0");
        if (o.status.equals("1")) credit(o, cat);
        return join(o.status.equals("1") ? "OK" : "HOLD", u.balance, o.no, o.card.isEmpty() ? o.name : o.card);
    }

    /** What a done payment does at the outside service: an offer, a bill paid, or a balance top-up. */
    void credit(Op o, String cat) {
        Sub s = st.sub(o.sub, svcOf(o.trans));
        // a category of type 0 is a plain amount (a top-up card), any other a package
        if (!cat.isEmpty() && !st.catCol(st.category(cat), "CategoryType").equals("0")) {
            s.offers.removeIf(x -> x[0].equals(cat));
            s.offers.add(new String[]{cat, LocalDate.now().toString(), LocalDate.now().plusDays(30).toString()});
        } else if (s.type.equals("1") && s.due > 0) {
            s.due = Math.max(0, s.due - o.amount);
        } else {
            s.balance += o.amount;
        }
        o.subBal = s.balance;
        o.execDate = Store.now();
    }

    Object wifiCards(Ctx c) throws Exception {
        Table t = st.tables.get("CategoryNwTable");
        String[] cat = null;
        for (String[] r : t.rows)
            if ((r[1].equals(c.p(2)) || r[2].equals(c.p(2)) || r[3].equals(c.p(2))) && (cat == null || num(r[4]) == num(c.p(3)))) cat = r;
        if (cat == null) return err("0x302", "فئة الكرت غير موجودة");
        int qty = Math.max(1, (int) Math.max(num(c.p(5)), 1));
        java.util.Deque<String> stock = st.cards.computeIfAbsent(cat[1], k -> new java.util.ArrayDeque<>());
        if (stock.size() < qty) return err("0x303", "لا توجد كروت كافية في هذه الفئة");
        String r = charge(c.u, "102", c.p(1).isEmpty() ? c.u.phone : c.p(1), num(cat[4]) * qty, "", "PAY");
        if (r.startsWith("ERROR")) return r;
        List<String> sold = new ArrayList<>();
        for (int i = 0; i < qty; i++) sold.add(stock.poll());
        Op o = last(c.u);
        o.card = String.join(" , ", sold);
        o.category = cat[2];
        return ok(c.u.balance, o.no, o.card);
    }

    /** Offer purchase / renewal: number#offer#... -> OK#balance#opNo */
    Object addOffer(Ctx c) throws Exception {
        // the offer is named in field 1 (Yemen Mobile) or a later one (MTN, SabaFon south: phone#lineType#offer#price#fee;
        // SabaFon north: phone#lineType#price#offer#fee)
        String[] cat = null;
        for (int i = 1; i < c.p.length && cat == null; i++)
            for (String part : c.p(i).split("\\|")) if (cat == null && st.category(part.trim()) != null) cat = st.category(part.trim());
        if (cat == null) return err("0x302", "الباقة غير موجودة");
        return charge(c.u, st.catCol(cat, "TransactionOID"), c.p(0), num(st.catCol(cat, "CategoryPrice")), cat[0], "OFFER");
    }

    Object removeOffer(Ctx c) {
        Sub s = st.sub(c.p(0), "005");
        String off = c.p(1).split("\\|")[0].trim();
        if (!s.offers.removeIf(x -> x[0].equals(off))) return err("0x304", "الباقة غير مفعلة لهذا الرقم");
        Op o = st.record(c.u, "7", "OFFER", 0, 0);
        o.sub = s.number;
        o.note = "إلغاء باقة " + off;
        return ok(c.u.balance, o.no);
    }

    /** GetReciet: OK#receipt text (the app shows everything after "OK#"). */
    Object receipt(Ctx c) {
        Op o = st.op(c.p(0));
        if (o == null || !(o.user.equals(c.u.id) || st.manages(c.u, st.user(o.user)))) return err("0x401", "العملية غير موجودة");
        User u = st.user(o.user);
        List<String> lines = new ArrayList<>(List.of("إيصال عملية رقم " + o.no, "الخدمة: " + o.name, "رقم المشترك: " + o.sub,
                "المبلغ: " + Store.fmt(o.amount) + " ريال", "الرسوم: " + Store.fmt(o.fee) + " ريال",
                o.category.isEmpty() ? "" : "الفئة: " + o.category, o.card.isEmpty() ? "" : "رقم الكرت: " + o.card,
                "الحالة: " + status(o), "التاريخ: " + o.date, "المستخدم: " + u.id + " - " + u.name));
        lines.removeIf(String::isEmpty);
        return "OK#" + String.join("\n", lines).replace('#', ' ');
    }

    /** The app tells success and failure by the words "نجاح" and "فشل" in this text. */
    static String status(Op o) {
        return o.status.equals("1") ? "تمت بنجاح" : o.status.equals("0") ? "معلقة" : "فشل";
    }

    // ---- the panels with their own reply layouts: landline, ADSL, Yemen 4G, Aden Net, wholesale, any other service ----

    /** QueryBal of those panels (the header names the service: 001, 025, or a service code); the rest is queryBal's. */
    Object queryPanel(Ctx c) throws Exception {
        String number = c.h(2), svc = c.h(3);
        Table trans = st.tables.get("CompanyTransactions");
        String[] service = trans.find("TransactionOID", svc);
        if (number.isEmpty() || !svc.equals("001") && !svc.equals("025") && service == null) return queryBal(c);
        Sub s = st.sub(number, svc);
        String bal = Store.fmt(s.balance), due = Store.fmt(s.due), agent = Store.fmt(c.u.balance);
        String[] off = s.offers.isEmpty() ? null : st.category(s.offers.get(s.offers.size() - 1)[0]);
        String pkg = off == null ? "-" : st.catCol(off, "CategoryName"), end = off == null ? "-" : s.offers.get(s.offers.size() - 1)[2];
        switch (svc) {
            case "001":   // landline (BaseTelPay): due#balance#type#-#1#[6] minimum#due#type#[9] agent balance
                return ok(due, bal, s.type, "-", "1", due, due, s.type, agent);
            case "025":   // ADSL (BaseNetPay): package#type#balance#expiry#1#[6] minimum#due#type#[9] agent balance
                return ok(pkg, s.type, bal, end, "1", due, due, s.type, agent);
            case "98": case "109":   // Yemen 4G: package#price#data balance#call balance#expiry#minimum#agent balance
                return ok(pkg, off == null ? "0" : st.catCol(off, "CategoryPrice"), bal, "0", end, service[trans.col("ServiceMinimum")], agent);
            default:   // GeneralPayment asks with the service code: paid today?#fee#due#info
                return ok(paidToday(c.u, number, svc) ? "1" : "0", Store.fmt(st.fee(svc)), due, "المشترك " + number + " - المبلغ المستحق " + due);
        }
    }

    boolean paidToday(User u, String number, String trans) {
        for (Op o : st.ops) if (o.user.equals(u.id) && o.sub.equals(number) && o.trans.equals(trans) && o.date.startsWith(LocalDate.now().toString())) return true;
        return false;
    }

    /** CheckPaymentPrice with the amount elsewhere: Aden Net sends 73##number#default#amount, SabaFon wholesale (34, 79) a unit count. */
    Object panelPrice(Ctx c) throws Exception {
        String trans = c.p(0), unitPrice = trans.equals("34") ? "SabaFoneSellPriceJomlaDealer" : trans.equals("79") ? "SabaFone2SellPriceJomlaDealer" : null;
        if (c.p.length > 4 && (trans.equals("73") || unitPrice != null)) {
            c.p = c.p.clone();
            c.p[2] = trans.equals("73") ? c.p(4) : Store.fmt(num(c.p(2)) * num(st.setting(unitPrice, "12")));   // where checkPrice reads it
        }
        return checkPrice(c);
    }

    // ---- remittances ----

    double commission(double amount) throws Exception {
        JSONObject rc = st.cat.getJSONObject("Server").getJSONObject("RemitCommission");
        return Math.max(num(rc.getString("min")), Math.rint(amount * num(rc.getString("rate"))));
    }

    /** CheckRimmit: ResObject = {Commission_Amount, Commission_Currency, IsImagesRequired}, after "OK#" for a send (75) */
    Object checkRemit(Ctx c) throws Exception {
        JSONObject d = c.data();
        double amount = d.optDouble("Remmit_Amount", 0);
        if (amount <= 0) return err("0x102", "مبلغ الحوالة غير صحيح");
        if (c.p(0).equals("76")) {
            Remit r = findRemit(d);
            if (r == null) return err("0x501", "الحوالة غير موجودة أو تم صرفها");
        } else if (c.u.balance < amount + commission(amount)) {
            return err("0x101", "رصيدك غير كاف لإتمام العملية");
        }
        double limit = num(st.cat.getJSONObject("Server").getJSONObject("RemitCommission").getString("imagesAbove"));
        String res = new JSONObject().put("Commission_Amount", commission(amount)).put("Commission_Currency", d.optInt("Remmit_Currency", 1))
                .put("IsImagesRequired", c.p(0).equals("76") && amount >= limit).toString();
        // the send screen reads the status field first and the result after it; the receive screen reads the result alone
        return new Reply(1, "OK", c.p(0).equals("75") ? ok(res) : res);
    }

    Remit findRemit(JSONObject d) {
        for (Remit r : st.remits)
            if (r.no.equals(d.optString("Remmit_Number").trim()) && r.status.equals("0") && r.amount == d.optDouble("Remmit_Amount", -1)
                    && r.network.equals(String.valueOf(d.optLong("Remmit_Network")))) return r;
        return null;
    }

    /** DoRemmit: send (75) takes amount + commission; pay-out (76) credits amount + commission. OK#ref#balance */
    Object doRemit(Ctx c) throws Exception {
        JSONObject d = c.data(), ben = d.optJSONObject("BenifitData"), snd = d.optJSONObject("SenderData");
        if (ben == null) ben = new JSONObject();
        if (snd == null) snd = new JSONObject();
        double amount = d.optDouble("Remmit_Amount", 0), com = commission(amount);
        boolean pay = c.p(0).equals("76") || (!c.p(0).equals("75") && !d.optString("Remmit_Number").isEmpty());
        Remit r;
        if (pay) {
            r = findRemit(d);
            if (r == null) return err("0x501", "الحوالة غير موجودة أو تم صرفها");
            JSONArray img = ben.optJSONArray("Images");
            if (amount >= num(st.cat.getJSONObject("Server").getJSONObject("RemitCommission").getString("imagesAbove")) && (img == null || img.length() == 0))
                return err("0x503", "صور وثيقة هوية المستفيد مطلوبة لصرف هذه الحوالة");
            r.status = "1";
            r.paidBy = c.u.id;
            c.u.balance += amount + com;
        } else {
            if (amount <= 0) return err("0x102", "مبلغ الحوالة غير صحيح");
            if (ben.optString("Person_Name").trim().split("\\s+").length < 3) return err("0x502", "اسم المستفيد يجب أن يكون ثلاثيا على الأقل");
            if (c.u.balance < amount + com) return err("0x101", "رصيدك غير كاف لإتمام العملية");
            c.u.balance -= amount + com;
            r = new Remit();
            r.no = String.valueOf(5000000 + st.rnd.nextInt(4000000));
            r.network = String.valueOf(d.optLong("Remmit_Network"));
            r.amount = amount;
            r.ben = ben.optString("Person_Name");
            r.benPhone = ben.optString("Person_Phone");
            r.benAddress = ben.optString("Person_Address");
            r.sender = snd.optString("Person_Name");
            r.senderPhone = snd.optString("Person_Phone");
            r.by = c.u.id;
            st.remits.add(r);
        }
        r.commission = com;
        Op o = st.record(c.u, pay ? "76" : "75", pay ? "REMIT_IN" : "REMIT_OUT", amount, pay ? -com : com);
        o.sub = r.benPhone;
        o.ref = r.no;
        o.note = (pay ? "صرف حوالة للمستفيد " : "حوالة إلى ") + r.ben + " - " + st.label("REMMITNETWORK", r.network);
        o.company = r.network;
        return ok(r.no, c.u.balance);
    }

    // ---- sub-users and transfers ----

    /** AddUser: userId#fullName#password#mobile#postFee#postFee#openBalance#userType#commName#address -> OK#AddUser#balance */
    Object addUser(Ctx c) {
        String id = c.p(0);
        if (!id.matches("\\d+")) return err("0x200", "رقم المستخدم غير صالح");
        if (st.user(id) != null) return err("0x201", "رقم المستخدم مسجل مسبقا");
        if (c.p(2).isEmpty()) return err("0x006", "كلمة المرور غير صالحة");
        double open = Math.max(0, num(c.p(6)));
        double min = num(st.setting("MinimumNewUserStartingBalance", "0"));
        if (open < min) return err("0x103", "الرصيد الافتتاحي أقل من الحد الأدنى " + Store.fmt(min));
        if (c.u.balance < open) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        User n = st.addUser(id, c.p(2), c.p(1), c.p(7).isEmpty() ? "2" : c.p(7), c.u.id);
        n.phone = c.p(3).isEmpty() ? id : c.p(3);
        n.postFee = Math.max(0, num(c.p(4)));
        n.commName = c.p(8);
        n.address = c.p(9);
        n.mustChange = true;
        transfer(c.u, n, open, "رصيد افتتاحي");
        return ok("AddUser", c.u.balance);
    }

    void transfer(User from, User to, double amount, String note) {
        from.balance -= amount;
        to.balance += amount;
        Op out = st.record(from, "TRANS", "TRANS_OUT", amount, 0);
        out.name = "تحويل رصيد";
        out.sub = to.id;
        out.note = note;
        Op in = st.record(to, "TRANS", "TRANS_IN", amount, 0);
        in.name = "استلام رصيد";
        in.sub = from.id;
        in.note = note;
        in.ref = String.valueOf(out.no);
    }

    /** QueryUser: a sub-user's id -> OK#QUERYUSER#name#balance#myBalance#type#commission#id;
     *  LIST#search (users screen, user picker) -> OK#Search#rows#count of the sub-users matching the search;
     *  LIST#search#mobile#balanceFilter (users screen's filter) also keeps only those whose phone contains the
     *  mobile and whose balance is equal to, less or greater than the amount of an E/L/G+amount filter */
    Object queryUser(Ctx c) {
        if (!c.p(0).equals("LIST")) {
            User t = st.user(c.p(0));
            if (t == null || t == c.u || !st.manages(c.u, t)) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
            return ok("QUERYUSER", t.name, t.balance, c.u.balance, st.label("USERTYPE", t.type), t.postFee, t.id);
        }
        String q = c.p(1).toLowerCase(), f = c.p(3);
        List<String[]> r = new ArrayList<>();
        // the balance filter's letter is the sign of balance - amount by its place in "LEG": L -1, E 0, G 1
        for (User x : st.children(c.u))
            if ((q.isEmpty() || x.id.contains(q) || x.name.toLowerCase().contains(q)) && x.phone.contains(c.p(2))
                    && (f.length() < 2 || Integer.signum(Double.compare(x.balance, num(f.substring(1)))) == "LEG".indexOf(f.charAt(0)) - 1))
                r.add(userRow(x));
        return report("Search", r);
    }

    /** id!!name!!balance!!type!!status(1 active,0 blocked)!!phone!!commercialName!!parent!!loan */
    String[] userRow(User x) {
        return new String[]{x.id, x.name, Store.fmt(x.balance), x.type, x.active ? "1" : "0", x.phone, x.commName, x.parent, Store.fmt(x.loan)};
    }

    Object clientStatus(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        t.active = c.p(1).equals("1");
        for (Op o : st.ops) if (o.kind.equals("NEWUSER") && o.user.equals(t.id) && o.status.equals("0") && t.active) o.status = "1";
        return ok("CHGCLIENTSTATUS", t.active ? "تم تفعيل المستخدم" : "تم إيقاف المستخدم");
    }

    Object clientPass(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        if (c.p(1).isEmpty()) return err("0x006", "كلمة المرور غير صالحة");
        t.pass = c.p(1);
        t.mustChange = true;
        return ok("CHGCLIENPASS", "تم تغيير كلمة مرور المستخدم " + t.id);
    }

    /** TransBal: userId#amount#notes -> OK#TRANSBAL#myBalance#targetName#targetBalance */
    Object transBal(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        double amount = num(c.p(1));
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        if (c.u.balance < amount) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        transfer(c.u, t, amount, c.p(2));
        return ok("TRANSBAL", c.u.balance, t.name, t.balance);
    }

    /** GetMyAccBal: OK#GetMyAccBal#rows(userId!!balance text!!currency)#count for the sub-users (Balances_Activity shows text and currency) */
    Object myAccBal(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (User x : st.children(c.u)) r.add(new String[]{x.id, x.name + " (" + x.id + "): " + Store.fmt(x.balance), "1"});
        return report("GetMyAccBal", r);
    }

    Object regClientDev(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        if (c.p(1).isEmpty()) return err("0x012", "رقم الجهاز غير صالح");
        t.devices.add(c.p(1));
        return ok("REGCLIENTDEV", "تم تسجيل الجهاز للمستخدم " + t.id);
    }

    /** SndClntNotif: 2#customer#1#title#text#type */
    Object sendNote(Ctx c) {
        User t = target(c, c.p(1));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        Note n = st.note(t.id, c.p(3), c.p(4), c.u.id, c.p(5));
        return ok("SNDCLNTNOTIF", n.id);
    }

    // ---- reports ----

    /**
     * TRQuery / FNTRQuery: userId#pageToken#status#direction(1 in, 2 out)#number#type[#1 collections only]
     * -> OK#TRQUERY#rows(16 cols)#count, newest first
     */
    Object trQuery(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        long before = (long) num(c.p(1));
        String today = LocalDate.now().toString();
        List<String[]> r = new ArrayList<>();
        for (int i = st.ops.size() - 1; i >= 0 && r.size() < PAGE; i--) {
            Op o = st.ops.get(i);
            if (!o.user.equals(t.id) || (before > 0 && o.no >= before) || o.kind.equals("NEWUSER")) continue;
            if (c.op.equals("FNTRQuery") && !o.date.startsWith(today)) continue;
            if (!c.p(4).isEmpty() && !o.sub.contains(c.p(4))) continue;
            if (isTrans(c.p(5)) && !o.trans.equals(c.p(5))) continue;
            if (!matches(o, c.p(2), c.p(3)) || (c.p(6).equals("1") && !o.kind.equals("PAY") && !o.kind.equals("OFFER"))) continue;
            r.add(opRow(o));
        }
        return report("TRQUERY", r);
    }

    /** The status (ListCode TRANSACTIONSTATUS: 1 done, 0 pending, 2 failed) and direction (1 in, 2 out) filters; "" passes. */
    static boolean matches(Op o, String status, String direction) {
        if (!status.isEmpty() && !o.status.equals(status)) return false;
        return direction.isEmpty() || o.kind.endsWith("_IN") == direction.equals("1");
    }

    /** no!!service!!subscriber!!ref!!status!!amount!!date!!providerRef!!subscriberBalance!!user!!userName!!balanceAfter!!fee!!category!!note!!card */
    String[] opRow(Op o) {
        User u = st.user(o.user);
        return new String[]{"" + o.no, o.name, o.sub, o.ref, status(o), Store.fmt(o.amount), o.date, o.execDate.isEmpty() ? "" : "P" + o.no,
                Store.fmt(o.subBal), o.user, u.name, Store.fmt(o.balAfter), Store.fmt(o.fee), o.category, o.note, o.card};
    }

    /** ApplQuery: userId#pageKey###status#company -> OK#APPLQUERY#rows(14 cols)#count */
    Object applQuery(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        long before = (long) num(c.p(1));
        List<String[]> r = new ArrayList<>();
        for (int i = st.ops.size() - 1; i >= 0 && r.size() < PAGE; i--) {
            Op o = st.ops.get(i);
            if (!o.request || !o.user.equals(t.id) || (before > 0 && o.no >= before)) continue;
            if (!c.p(4).isEmpty() && !o.status.equals(c.p(4))) continue;
            if (!c.p(5).isEmpty() && !o.company.isEmpty() && !o.company.equals(c.p(5))) continue;
            // the app reads the dates with Date.parse, which takes yyyy/MM/dd HH:mm:ss
            r.add(new String[]{"" + o.no, o.name, o.amount > 0 ? "خصم" : "إيداع", o.sub, status(o), Store.fmt(o.amount), o.date.replace('-', '/'),
                    o.execDate.replace('-', '/'), Store.fmt(o.balAfter), o.user, st.user(o.user).name, o.note, o.status, o.status.equals("0") ? "0" : "1"});
        }
        return report("APPLQUERY", r);
    }

    /**
     * TRSearch: a remittance report (account#start#end#1###75|76#user), the detailed report
     * (account#from#to#status#direction#subscriber#type) or a users search.
     */
    Object trSearch(Ctx c) {
        List<String[]> r = new ArrayList<>();
        if (c.p(6).equals("75") || c.p(6).equals("76")) {
            User t = target(c, c.p(7));
            for (Op o : st.ops)
                if (o.trans.equals(c.p(6)) && (t == null ? st.manages(c.u, st.user(o.user)) || o.user.equals(c.u.id) : o.user.equals(t.id))
                        && within(o.date, c.p(1), c.p(2))) r.add(opRow(o));
            return report("TRSEARCH", r);
        }
        // the users screen's report of one sub-user: user#from#to#status#direction#number#service
        if (c.p.length == 7 && isDate(c.p(1)) && isDate(c.p(2)) && target(c, c.p(0)) != null && target(c, c.p(0)) != c.u) return userReport(c);
        if (isDate(c.p(1)) || isDate(c.p(2))) {
            User t = target(c, c.p(0));
            if (t == null) t = c.u;
            for (Op o : st.ops)
                if (o.user.equals(t.id) && within(o.date, c.p(1), c.p(2)) && matches(o, c.p(3), c.p(4)) && o.sub.contains(c.p(5))
                        && (!isTrans(c.p(6)) || o.trans.equals(c.p(6))) && !o.kind.equals("NEWUSER"))
                    r.add(opRow(o));
            return report("TRSEARCH", r);
        }
        for (User x : st.children(c.u))
            if ((c.p(0).isEmpty() || x.id.contains(c.p(0))) && (c.p(1).isEmpty() || x.name.contains(c.p(1)))) r.add(userRow(x));
        return report("TRSEARCH", r);
    }

    /** TRSearch from the users screen: user#from#to#status#direction(1 in, 2 out)#number#service -> OK#report text */
    Object userReport(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        List<String> lines = new ArrayList<>(List.of("كشف عمليات " + t.name + " (" + t.id + ") من " + day(c.p(1)) + " إلى " + day(c.p(2))));
        for (Op o : st.ops) {
            if (!o.user.equals(t.id) || !within(o.date, c.p(1), c.p(2)) || o.kind.equals("NEWUSER")) continue;
            if (!c.p(3).isEmpty() && !o.status.equals(c.p(3))) continue;
            if (!c.p(4).isEmpty() && o.kind.endsWith("_IN") != c.p(4).equals("1")) continue;
            if (!c.p(5).isEmpty() && !o.sub.contains(c.p(5))) continue;
            if (isTrans(c.p(6)) && !o.trans.equals(c.p(6))) continue;
            lines.add(o.no + " - " + o.date + " - " + o.name + (o.sub.isEmpty() ? "" : " " + o.sub) + " - " + Store.fmt(o.amount) + " ريال - " + status(o));
        }
        lines.add("عدد العمليات: " + (lines.size() - 1));
        lines.replaceAll(Ops::clean);
        return "OK#" + String.join("\n", lines);
    }

    /** AccStat2: account#start#end#... -> OK#ACCSTAT2#rows(date!!no!!description!!debit!!credit!!balance)#count */
    Object accStat(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        List<String[]> r = new ArrayList<>();
        for (Op o : st.ops) {
            if (!o.user.equals(t.id) || !within(o.date, c.p(1), c.p(2)) || o.kind.equals("NEWUSER") || o.kind.equals("FIN") || o.status.equals("2"))
                continue;
            boolean in = o.kind.endsWith("_IN");
            double v = in ? o.amount - Math.min(0, o.fee) : o.amount + Math.max(0, o.fee);
            r.add(new String[]{o.date, "" + o.no, o.name + (o.sub.isEmpty() ? "" : " " + o.sub), in ? "0" : Store.fmt(v), in ? Store.fmt(v) : "0", Store.fmt(o.balAfter)});
        }
        return report("ACCSTAT2", r);
    }

    /** FeedTotals: account#start#end#1#direction(1 in, 2 out)... -> OK#FEEDTOTALS#rows(userId!!name!!count!!total)#count */
    Object feedTotals(Ctx c) {
        User t = target(c, c.p(9).isEmpty() ? c.p(0) : c.p(9));
        if (t == null) t = c.u;
        String kind = c.p(4).equals("2") ? "TRANS_OUT" : "TRANS_IN";
        Map<String, double[]> sum = new LinkedHashMap<>();
        for (Op o : st.ops)
            if (o.user.equals(t.id) && o.kind.equals(kind) && within(o.date, c.p(1), c.p(2))) {
                double[] s = sum.computeIfAbsent(o.sub, k -> new double[2]);
                s[0]++;
                s[1] += o.amount;
            }
        List<String[]> r = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sum.entrySet()) {
            User x = st.user(e.getKey());
            r.add(new String[]{e.getKey(), x == null ? "" : x.name, Store.fmt(e.getValue()[0]), Store.fmt(e.getValue()[1])});
        }
        return report("FEEDTOTALS", r);
    }

    /**
     * TRTotals (all, or 1 in / 2 out), CommissionTotals (those with a fee), RecivedDiffTotals (incoming)
     * and CollectTotals (payments): account#from#to#service#direction -> OK#TOTALS#rows(service!!name!!count!!amount!!fee)#count
     */
    Object totals(Ctx c) {
        User t = target(c, c.p(0));
        if (t == null) t = c.u;
        Map<String, double[]> sum = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (Op o : st.ops) {
            boolean kind = c.op.equals("CommissionTotals") ? o.fee != 0 : c.op.equals("RecivedDiffTotals") ? o.kind.endsWith("_IN")
                    : c.op.equals("CollectTotals") ? o.kind.equals("PAY") || o.kind.equals("OFFER") : matches(o, "", c.p(4));
            if (o.user.equals(t.id) && o.status.equals("1") && kind && within(o.date, c.p(1), c.p(2)) && (c.p(3).isEmpty() || o.trans.equals(c.p(3)))) {
                double[] s = sum.computeIfAbsent(o.trans, k -> new double[3]);
                names.putIfAbsent(o.trans, o.name);
                s[0]++;
                s[1] += o.amount;
                s[2] += o.fee;
            }
        }
        List<String[]> r = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sum.entrySet())
            r.add(new String[]{e.getKey(), names.get(e.getKey()), Store.fmt(e.getValue()[0]), Store.fmt(e.getValue()[1]), Store.fmt(e.getValue()[2])});
        return report("TOTALS", r);
    }

    // ---- manual operations (pending requests) ----

    /**
     * GETManualOps, the pending requests of the users one manages: by DoOp OK#rows(no!!service!!category!!amount!!subscriber!!
     * simNo!!provider!!subscriberName!!cardNo!!userName!!date)#count; by DoReqOp in the confirmation layout of GETFINCONF.
     */
    Object manualOps(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (Op o : st.ops)
            if (o.status.equals("0") && !o.kind.equals("FIN") && st.manages(c.u, st.user(o.user)) && !o.user.equals(c.u.id))
                r.add(c.url.equals("DoReqOp") ? confRow(o) : new String[]{"" + o.no, o.name, o.category, Store.fmt(o.amount), o.sub, "", "", "",
                        o.card, o.user + " - " + st.user(o.user).name, o.date});
        return list(r);
    }

    /** A row to confirm: no!!name!!amount!!creditor!!note */
    String[] confRow(Op o) {
        return new String[]{"" + o.no, o.name, Store.fmt(o.amount), o.user + " - " + st.user(o.user).name, o.kind.equals("FIN") ? o.note : (o.sub + " " + o.note).trim()};
    }

    Op pendingFor(Ctx c, String no) {
        Op o = st.op(no);
        return o != null && o.status.equals("0") && st.manages(c.u, st.user(o.user)) ? o : null;
    }

    /**
     * ManualOpsReserve: OK#detail row (no, service, category, amount, subscriber, SIM no, provider, subscriber name, card no,
     * user, date, note, remittance no, network, remittance amount, sender, sender no, purpose, ID type, ID no, issue date,
     * subscriber name, contract no, number type)#TransactionOID[#image names of its documents]
     */
    Object reserve(Ctx c) {
        Op o = pendingFor(c, c.p(0));
        if (o == null) return err("0x401", "الطلب غير موجود أو تم تنفيذه");
        if (!o.reservedBy.isEmpty() && !o.reservedBy.equals(c.u.id)) return err("0x403", "الطلب محجوز لدى مستخدم آخر");
        o.reservedBy = c.u.id;
        String[] row = {"" + o.no, o.name, o.category, Store.fmt(o.amount), o.sub, "", "", "", o.card, o.user + " - " + st.user(o.user).name,
                o.date, o.note, o.ref, o.company, "", "", "", "", "", "", "", "", "", ""};
        List<Object> f = new ArrayList<>(List.of(rows(List.<String[]>of(row)), o.trans));
        for (int i = 1; i <= Math.min(3, o.images); i++) f.add("img_" + o.no + "_" + i + ".jpg");
        return ok(f.toArray());
    }

    /** ManualOpsExec: orderId#1 execute, orderId#2#reason reject (refund), orderId#3 release the reservation */
    Object manualExec(Ctx c) {
        Op o = pendingFor(c, c.p(0));
        if (o == null) return err("0x401", "الطلب غير موجود أو تم تنفيذه");
        User u = st.user(o.user);
        switch (c.p(1)) {
            case "1":
                o.status = "1";
                if (o.kind.equals("NEWUSER")) u.active = true;
                else if (o.kind.equals("PAY") || o.kind.equals("OFFER")) credit(o, "");
                o.execDate = Store.now();
                st.note(u.id, "تنفيذ طلب", "تم تنفيذ الطلب رقم " + o.no, c.u.id, "0");
                return ok("MANUALOPSEXEC", o.no, "تم تنفيذ الطلب");
            case "2":
                reject(o, u, c.p(2));
                st.note(u.id, "رفض طلب", "تم رفض الطلب رقم " + o.no + ": " + c.p(2), c.u.id, "0");
                return ok("MANUALOPSEXEC", o.no, "تم رفض الطلب");
            default:
                o.reservedBy = "";
                return ok("MANUALOPSEXEC", o.no, "تم إلغاء حجز الطلب");
        }
    }

    void reject(Op o, User u, String reason) {
        o.status = "2";
        o.note = (o.note + " " + reason).trim();
        o.execDate = Store.now();
        if (o.kind.equals("NEWUSER")) st.users.remove(u.id);
        else u.balance += o.amount + o.fee;
    }

    /** RejectSales: the user withdraws an own pending request (refunded): OK#REJECTSALES#balance */
    Object rejectSales(Ctx c) {
        Op o = st.op(c.p(0));
        if (o == null || !o.user.equals(c.u.id) || !o.status.equals("0")) return err("0x401", "الطلب غير موجود أو لا يمكن إلغاؤه");
        reject(o, c.u, "إلغاء من المستخدم");
        return ok("REJECTSALES", c.u.balance);
    }

    static final List<String> NEW_SIM = List.of("40", "41", "42", "43", "111", "112", "115", "116", "119", "120"),
            LOST_SIM = List.of("44", "45", "46", "47", "113", "114", "117", "118", "121", "122");

    /** ListCode ItemValue as a number, 0 when none. */
    double listValue(String type, String no) {
        for (String[] r : st.tables.get("ListCode").rows) if (r[0].equals(type) && r[1].equals(no)) return Math.max(0, num(r[4]));
        return 0;
    }

    /**
     * DoSales (SIM services, remittance notice): action#... -> HOLD#DOSALES#balance#requestNo (pending until executed).
     * New SIM action#doc#card#persType#sim#numType#numCost#..., lost SIM action#phone#sim#..., others action#phone#...;
     * the price is the service's SALESSERVICECOST (plus the number type's cost when the form priced one); a SIM
     * from the stock must be the user's own and unsold, and leaves the stock.
     */
    Object doSales(Ctx c) throws Exception {
        String action = c.p(0);
        double cost = listValue("SALESSERVICECOST", action);
        if (NEW_SIM.contains(action) && num(c.p(6)) > 0) cost += listValue("NEWNUMTYPECOST", c.p(5));
        if (c.u.balance < cost) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        String sim = NEW_SIM.contains(action) ? c.p(4) : LOST_SIM.contains(action) ? c.p(2) : "";
        String[] stock = null;
        for (String[] s : st.sims) if (s[0].equals(sim)) stock = s;
        if (stock != null && !(stock[2].equals(c.u.id) && stock[3].equals("0"))) return err("0x310", "الشريحة غير متاحة في مخزونك");
        if (stock != null) stock[3] = "1";
        c.u.balance -= cost;
        Op o = st.record(c.u, action, "SALES", cost, 0);
        o.name = "طلب خدمة " + action;
        o.sub = NEW_SIM.contains(action) ? sim : c.p(1);
        o.status = "0";
        o.request = true;
        JSONObject d = c.data();
        o.note = clean(d.optString("Notes") + " " + (d.optJSONArray("Images") == null ? "" : d.getJSONArray("Images").length() + " صور")).trim();
        o.images = d.optJSONArray("Images") == null ? 0 : d.getJSONArray("Images").length();
        if (action.equals("64")) {
            StringBuilder lines = new StringBuilder();
            String details = d.optString("DetailsJSON");
            JSONArray items = new JSONArray(details.isEmpty() ? "[]" : details);
            for (int i = 0; i < items.length(); i++)
                lines.append(" - ").append(st.label("REMMRECITEMOP", items.getJSONObject(i).optString("ID"))).append(" ")
                        .append(items.getJSONObject(i).optString("Amount")).append(" ").append(items.getJSONObject(i).optString("Notes"));
            o.note = clean("إشعار حوالة " + c.p(1) + " بمبلغ " + c.p(2) + lines + " " + o.note).trim();
        }
        return join("HOLD", "DOSALES", c.u.balance, o.no);
    }

    // ---- financial operations (admin) ----

    /** FINOPERATION: code#amount#flag#acct#acct2#... -> HOLD#opNo#balance; executed by FINCONF */
    Object finOperation(Ctx c) {
        String code = c.p(0);
        double amount = num(c.p(1));
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        String cust = code.equals("52") || code.equals("39") ? c.p(4) : c.p(3);
        User t = code.equals("2") ? c.u : target(c, cust);
        if (t == null) return err("0x402", "الحساب غير موجود");
        Op o = st.record(t, code, "FIN", amount, 0);
        o.name = finName(code);
        o.sub = t.id;
        o.status = "0";
        o.ref = c.u.id;
        o.company = c.p(2);
        o.note = clean(c.data().optString("Notes") + " " + c.data().optString("Remmit_Number")).trim();
        return join("HOLD", o.no, c.u.balance);
    }

    static String finName(String code) {
        switch (code) {
            case "35": return "سند قبض نقدي";
            case "51": return "قيد حوالة";
            case "50": return "إيداع مباشر";
            case "20": return "سلفة";
            case "52": return "قيد يومي";
            case "2": return "سداد للرئيسي";
            case "39": return "صرف نقدي";
            default: return "عملية مالية " + code;
        }
    }

    /** GETFINCONF: OK#rows(no!!name!!amount!!creditor!!note)#count */
    Object finList(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (Op o : st.ops)
            if (o.kind.equals("FIN") && o.status.equals("0") && (st.manages(c.u, st.user(o.user)) || o.user.equals(c.u.id)))
                r.add(confRow(o));
        return list(r);
    }

    /** FINCONF: opNo#1 executes a pending financial operation or request, opNo#0 (or #2) cancels it. OK#opNo#balance */
    Object finConf(Ctx c) {
        Op o = st.op(c.p(0));
        if (o != null && !o.kind.equals("FIN") && pendingFor(c, c.p(0)) != null) {
            c.p = new String[]{c.p(0), c.p(1).equals("1") ? "1" : "2", "رفض من المدير"};
            Object r = manualExec(c);
            return r.toString().startsWith("ERROR") ? r : ok(o.no, c.u.balance);
        }
        if (o == null || !o.kind.equals("FIN") || !o.status.equals("0")) return err("0x401", "العملية غير موجودة أو تم تأكيدها");
        User t = st.user(o.user), by = st.user(o.ref);
        if (!c.p(1).equals("1")) {
            o.status = "2";
            return ok(o.no, c.u.balance);
        }
        boolean credit = !(o.trans.equals("39") || o.trans.equals("2") || (o.trans.equals("20") && o.company.equals("2")));
        if (o.trans.equals("2")) {
            if (t.loan < o.amount) return err("0x104", "المبلغ أكبر من الرصيد الآجل");
            t.loan -= o.amount;
        } else if (credit) {
            if (by != t && by.balance < o.amount) return err("0x101", "رصيد المنفذ غير كاف");
            if (by != t) by.balance -= o.amount;
            t.balance += o.amount;
            if (o.trans.equals("20")) t.loan += o.amount;
        } else {
            if (t.balance < o.amount) return err("0x101", "رصيد الحساب غير كاف");
            t.balance -= o.amount;
            if (by != t) by.balance += o.amount;
            if (o.trans.equals("20")) t.loan = Math.max(0, t.loan - o.amount);
        }
        o.status = "1";
        o.kind = credit ? "FIN_IN" : "FIN_OUT";
        o.balAfter = t.balance;
        o.execDate = Store.now();
        return ok(o.no, c.u.balance);
    }

    // ---- Wi-Fi networks, channels, SIM store ----

    /** GetChannelCats: channel -> OK#rows(desc!!catId!!price!!channel!!name)#count, the columns as ChannelsCategoryActivity reads them */
    Object channelCats(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (String[] x : rowsOf("CategoryChTable", "ChID", c.p(0))) r.add(new String[]{x[3], x[1], x[4], x[0], x[2]});
        return list(r);
    }

    /** GetChannelSubs: channel#mobile -> OK#rows(opNo!!subscriberName!!subscriptionNo!!category!!date)#count, the last one per subscription number */
    Object channelSubs(Ctx c) {
        Map<String, String[]> bySub = new LinkedHashMap<>();
        for (Op o : st.ops)
            if (o.trans.equals("130") && o.sub.equals(c.p(1)) && o.company.equals(c.p(0)) && !o.ref.isEmpty())
                bySub.put(o.ref, new String[]{"" + o.no, o.note, o.ref, o.category, o.date});
        return list(new ArrayList<>(bySub.values()));
    }

    String[] ownNet(Ctx c, String id) {
        String[] n = st.tables.get("NwTable").find("NwID", id);
        return n != null && (n[5].equals(c.u.id) || c.u.type.equals("0")) ? n : null;
    }

    /** MANAGEWIFINET: 0 list (OK#rows#count), 1#name#phone#address#province#governorate add, 3#networkId delete (OK#final report), 4#networkId sales report */
    Object manageNet(Ctx c) {
        Table t = st.tables.get("NwTable");
        switch (c.p(0)) {
            case "1": {
                if (c.p(1).isEmpty()) return err("0x305", "اسم الشبكة مطلوب");
                String id = String.valueOf(++st.seq);
                t.rows.add(new String[]{id, c.p(1), c.p(3), c.p(4), c.p(5), c.u.id});
                return ok("MANAGEWIFINET", id, "تمت إضافة الشبكة");
            }
            case "3": {
                String[] n = ownNet(c, c.p(1));
                if (n == null) return err("0x306", "الشبكة غير موجودة");
                String report = netReport(n);
                t.rows.remove(n);
                for (String[] cat : rowsOf("CategoryNwTable", "NwID", n[0])) st.cards.remove(cat[1]);
                st.tables.get("CategoryNwTable").rows.removeIf(r -> r[0].equals(n[0]));
                return "OK#تم حذف الشبكة " + clean(n[1]) + "\n" + report;
            }
            case "4": {
                String[] n = ownNet(c, c.p(1));
                if (n == null) return err("0x306", "الشبكة غير موجودة");
                return "OK#" + netReport(n);
            }
            default: {
                List<String[]> r = new ArrayList<>();
                for (String[] n : t.rows) if (n[5].equals(c.u.id) || c.u.type.equals("0")) r.add(n);
                return list(r);
            }
        }
    }

    /** The sales of a network per category: sold and left in stock. */
    String netReport(String[] n) {
        StringBuilder b = new StringBuilder("تقرير مبيعات شبكة " + clean(n[1]));
        for (String[] cat : rowsOf("CategoryNwTable", "NwID", n[0])) {
            int sold = 0;
            for (Op o : st.ops) if (o.trans.equals("102") && o.status.equals("1") && o.category.equals(cat[2])) sold += o.card.split(" , ").length;
            b.append("\n").append(clean(cat[2])).append(": مباع ").append(sold).append(" - متبقي ")
                    .append(st.cards.getOrDefault(cat[1], new java.util.ArrayDeque<>()).size());
        }
        return b.toString();
    }

    /** GetWiFiNetCats: networkId -> OK#rows(CatID!!CatName!!CatPrice!!CatUnits!!CatDesc!!stock)#count */
    Object netCats(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (String[] x : rowsOf("CategoryNwTable", "NwID", c.p(0)))
            r.add(new String[]{x[1], x[2], x[4], x[5], x[3], String.valueOf(st.cards.getOrDefault(x[1], new java.util.ArrayDeque<>()).size())});
        return list(r);
    }

    /** MANAGEWIFICAT: 0#net list (OK#MANAGEWIFICAT#rows(id!!name!!price!!units!!amount!!stock!!desc)#count), 1#net#name#price#units#amount#1#desc add, 2#net#cat#name#price#units#amount#token#desc edit, 3#net#cat delete */
    Object manageCat(Ctx c) {
        Table t = st.tables.get("CategoryNwTable");
        if (ownNet(c, c.p(1)) == null) return err("0x306", "الشبكة غير موجودة");
        switch (c.p(0)) {
            case "1": {
                if (num(c.p(3)) <= 0) return err("0x102", "سعر الفئة غير صحيح");
                String id = String.valueOf(++st.seq);
                t.rows.add(new String[]{c.p(1), id, c.p(2), c.p(7), c.p(3), c.p(4)});
                st.catAmounts.put(id, c.p(5));
                return ok("MANAGEWIFICAT", id, "تمت إضافة الفئة");
            }
            case "2": {
                String[] r = t.find("CatID", c.p(2));
                if (r == null || !r[0].equals(c.p(1))) return err("0x307", "الفئة غير موجودة");
                r[2] = c.p(3);
                r[4] = c.p(4);
                r[5] = c.p(5);
                r[3] = c.p(8);
                st.catAmounts.put(r[1], c.p(6));
                return ok("MANAGEWIFICAT", r[1], "تم تعديل الفئة");
            }
            case "3":
                if (!t.rows.removeIf(r -> r[0].equals(c.p(1)) && r[1].equals(c.p(2)))) return err("0x307", "الفئة غير موجودة");
                st.cards.remove(c.p(2));
                return ok("MANAGEWIFICAT", c.p(2), "تم حذف الفئة");
            default: {
                List<String[]> r = new ArrayList<>();
                for (String[] x : rowsOf("CategoryNwTable", "NwID", c.p(1)))
                    r.add(new String[]{x[1], x[2], x[4], x[5], st.catAmounts.getOrDefault(x[1], ""),
                            String.valueOf(st.cards.getOrDefault(x[1], new java.util.ArrayDeque<>()).size()), x[3]});
                return report("MANAGEWIFICAT", r);
            }
        }
    }

    /** MANAGEWIFICATCARDS: 1#categoryId, RequestData.Images = card numbers -> OK#MANAGEWIFICATCARDS#added#inStock */
    Object manageCards(Ctx c) {
        String[] cat = st.tables.get("CategoryNwTable").find("CatID", c.p(1));
        if (cat == null || ownNet(c, cat[0]) == null) return err("0x307", "الفئة غير موجودة");
        JSONArray img = c.data().optJSONArray("Images");
        java.util.Deque<String> stock = st.cards.computeIfAbsent(cat[1], k -> new java.util.ArrayDeque<>());
        int n = 0;
        for (int i = 0; img != null && i < img.length(); i++) {
            String card = img.optString(i).trim();
            if (!card.isEmpty() && !stock.contains(card)) {
                stock.add(card);
                n++;
            }
        }
        if (n == 0) return err("0x308", "لا توجد أرقام كروت جديدة");
        return ok("MANAGEWIFICATCARDS", n, stock.size());
    }

    /** The unsold SIMs of these users per operator: rows op!!operatorName!!count, or "0" for none. */
    String simTotals(List<User> who) {
        List<String[]> stock = new ArrayList<>();
        for (String[] op : st.tables.get("Operators").rows) {
            int n = 0;
            for (String[] s : st.sims) for (User u : who) if (s[1].equals(op[0]) && s[2].equals(u.id) && s[3].equals("0")) n++;
            if (n > 0) stock.add(new String[]{op[0], op[1], "" + n});
        }
        return stock.isEmpty() ? "0" : rows(stock);
    }

    /** GETCLIENTSUIMTOTALS: OK#rows(op!!clientId!!clientName!!count!!clientPhone!!operatorName!!uimType!!serial)#count of the clients' stock */
    Object clientTotals(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (User u : st.children(c.u))
            for (String[] op : st.tables.get("Operators").rows) {
                int n = 0;
                String type = "";
                for (String[] s : st.sims) if (s[1].equals(op[0]) && s[2].equals(u.id) && s[3].equals("0")) { n++; type = s[4]; }
                if (n > 0) r.add(new String[]{op[0], u.id, u.name, "" + n, u.phone, op[1], type, ""});
            }
        return r.isEmpty() ? ok("0") : list(r);
    }

    /**
     * GETCLIENTUIMS: client##number#serial lists a client's unsold SIMs (serial filter), else (serverUrl### or P##operator#)
     * the user's own, of that operator when given: OK#rows(serial!!ownerName!!ownerId!!operatorName!!uimType)#count
     */
    Object clientSims(Ctx c) {
        User t = target(c, c.p(0));
        List<String[]> r = new ArrayList<>();
        for (String[] s : st.sims) {
            boolean wanted = t != null && t != c.u ? s[2].equals(t.id) && (c.p(3).isEmpty() || s[0].contains(c.p(3)))
                    : s[2].equals(c.u.id) && (c.p(2).isEmpty() || s[1].equals(c.p(2)));
            if (wanted && s[3].equals("0")) r.add(new String[]{s[0], st.user(s[2]).name, s[2], st.tables.get("Operators").find("oid", s[1])[1], s[4]});
        }
        return r.isEmpty() ? ok("0") : list(r);
    }

    /** TRANSUIMS: operator#client#count#firstSerial#note moves that many of the user's unsold SIMs to the client: OK#message#balance */
    Object transSims(Ctx c) {
        User t = target(c, c.p(1));
        if (t == null || t == c.u) return err("0x402", "المستخدم ليس من المستخدمين التابعين لك");
        int n = (int) num(c.p(2));
        List<String[]> mine = new ArrayList<>();
        for (String[] s : st.sims)
            if (s[1].equals(c.p(0)) && s[2].equals(c.u.id) && s[3].equals("0") && s[0].compareTo(c.p(3)) >= 0) mine.add(s);
        mine.sort((a, b) -> a[0].compareTo(b[0]));
        if (n <= 0 || mine.size() < n) return err("0x311", "عدد الشرائح المتاحة في مخزونك غير كاف");
        for (String[] s : mine.subList(0, n)) s[2] = t.id;
        return ok("تم تحويل " + n + " شريحة إلى " + t.name, c.u.balance);
    }

    // ---- currencies and trade ----

    /** Exchange: side(1 sell to us, 2 buy from us)#amount#currencyId#rate#note -> OK#balance#opNo#valueInRial */
    Object exchange(Ctx c) {
        String[] cur = st.tables.get("CurrencyTable").find("CurrencyOID", c.p(2));
        double amount = num(c.p(1));
        if (cur == null) return err("0x601", "العملة غير موجودة");
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        boolean buy = c.p(0).equals("2");
        double value = amount * num(buy ? cur[3] : cur[4]);
        if (buy && c.u.balance < value) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        c.u.balance += buy ? -value : value;
        Op o = st.record(c.u, buy ? "83" : "84", buy ? "EXCH_OUT" : "EXCH_IN", value, 0);
        o.note = (buy ? "شراء " : "بيع ") + Store.fmt(amount) + " " + cur[1] + " " + c.p(4);
        return ok(c.u.balance, o.no, value);
    }

    /** TradeSearch: OK#rows(oid!!userId!!name!!mobile!!commercialName)#count */
    Object tradeSearch(Ctx c) {
        List<String[]> r = new ArrayList<>();
        for (User u : st.users.values()) if (u.type.equals("4") && u.active) r.add(new String[]{"" + u.oid(), u.id, u.name, u.phone, u.commName});
        return list(r);
    }

    /** TradePay: merchant#amount#1#benName#benNo#note#billNo -> OK#balance#opNo */
    Object tradePay(Ctx c) {
        User m = st.user(c.p(0));
        if (m == null || !m.type.equals("4")) return err("0x602", "التاجر غير موجود");
        double amount = num(c.p(1));
        if (amount <= 0) return err("0x102", "المبلغ غير صحيح");
        if (c.u.balance < amount) return err("0x101", "رصيدك غير كاف لإتمام العملية");
        transfer(c.u, m, amount, clean(c.p(5) + " " + c.p(6)).trim());
        Op o = last(c.u);
        o.trans = "82";
        o.name = st.transName("82");
        o.kind = "TRADE_OUT";
        return ok(c.u.balance, o.no);
    }
}
