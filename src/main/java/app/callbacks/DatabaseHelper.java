package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * The local copy of the server's lookup data (settings, app info, states, operators, services,
 * offers, lists, currencies, networks, channels, merchants) plus the registered user, the
 * notifications read from the server and a log of payments by subscriber number.
 * Lists come back as TaggedText(tag = id, label = Arabic name).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "LocalData.db";
    public static final int DB_VERSION = 1;

    /** The app-info keys of the SynchSett reply, in the order saveAppInfo receives them. */
    public static final String[] APP_INFO_KEYS = {"About", "Conditions", "ContactInfo", "CustomerServiceNumbers",
            "ProviderNumber", "whatsapp", "Telegram", "facebook", "snapchat", "instegram", "youTube"};

    private static final String[] SCHEMA = {
            // settings and app info: getSetting reads ParameterValue by OID
            "CREATE TABLE SysParams (OID TEXT PRIMARY KEY, ParameterValue TEXT, parameterType TEXT)",
            "CREATE TABLE UserData (UserId TEXT, UserPwd TEXT, PinCode TEXT, EncodeKey TEXT, RegDate TEXT,"
                    + " isVerified TEXT, UserPhone TEXT, UserMail TEXT, SMSNumber TEXT)",
            "CREATE TABLE States (OID TEXT PRIMARY KEY, NAME TEXT)",
            "CREATE TABLE Governorates (OID TEXT, NAME TEXT, StateOID TEXT)",
            "CREATE TABLE Operators (oid TEXT PRIMARY KEY, OpName TEXT)",
            "CREATE TABLE CompanyTransactions (TransactionOID TEXT PRIMARY KEY, TransactionName TEXT,"
                    + " TransactionOperator TEXT, TransactionAmountType TEXT, ServiceMinimum TEXT, status TEXT,"
                    + " IsCommission TEXT, TransactionKind TEXT, BannerImageURL TEXT, IconImageURL TEXT,"
                    + " PlayerIDField TEXT, PlayerNameField TEXT, ZoneIDField TEXT, EmailField TEXT,"
                    + " MobileNumberField TEXT, MobileTypeField TEXT)",
            "CREATE VIEW vew_CompanyTransactions AS SELECT CompanyTransactions.*, Operators.OpName"
                    + " FROM CompanyTransactions LEFT JOIN Operators ON CompanyTransactions.TransactionOperator = Operators.oid",
            // every id/label list: REMMITNETWORK, REMMITREASON, TRANSACTIONSTATUS, USERTYPE, AGENTS,
            // ELECTRICREGIONS, NEWNUMTYPE, price plans (COMP, PRP, GWP), ...; ItemValue holds costs
            "CREATE TABLE ListCode (ListItemType TEXT, ListItemNo TEXT, ItemLabel_Ar TEXT, ParentItemNo TEXT, ItemValue TEXT)",
            "CREATE TABLE transactionCategories (CategoryOID TEXT PRIMARY KEY, TransactionOID TEXT, CategoryName TEXT,"
                    + " CategoryPrice TEXT, ActualCategoryPrice TEXT, OfferRequiredBalance TEXT, BundleType TEXT,"
                    + " CategoryType TEXT, Description TEXT, CategoryDetails TEXT, MobileType TEXT, IsMainOffer TEXT,"
                    + " UIMType TEXT, IsService TEXT, DesplayOrder INTEGER, MainOfferId TEXT)",
            "CREATE TABLE PricePlanDetails (TransactionOID TEXT, PricingOption TEXT, PricePlanID TEXT)",
            "CREATE TABLE NwTable (NwID TEXT PRIMARY KEY, NwName TEXT, NwAdrss TEXT, NwProv TEXT, NwGov TEXT)",
            "CREATE TABLE CategoryNwTable (CatID TEXT, NwID TEXT, CatName TEXT, CatPrice TEXT, CatDesc TEXT)",
            "CREATE TABLE FavorateNwTable (FavNwID TEXT)",
            "CREATE TABLE ChannelTable (ChID TEXT PRIMARY KEY, ChName TEXT, ChAdrss TEXT, ChProv TEXT, ChGov TEXT)",
            "CREATE TABLE CategoryChTable (CatID TEXT, ChID TEXT, CatName TEXT, CatPrice TEXT, CatDesc TEXT)",
            "CREATE TABLE TradInfo (oid TEXT, USERID TEXT, USERNAME TEXT, MobileNo TEXT, CommercialName TEXT)",
            "CREATE TABLE CurrencyTable (CurrencyOID TEXT PRIMARY KEY, CurrencyName TEXT, CurrencyCode TEXT,"
                    + " BuyPrice TEXT, SellPrice TEXT, Status TEXT)",
            // payments made, for the "same number paid again today" warning
            "CREATE TABLE PaymentLog (Number TEXT, LogType TEXT, Amount TEXT, LogDate TEXT)",
            // server notifications/orders, one row each, columns joined by "!!"
            "CREATE TABLE Notifications (RowText TEXT)"
    };

    public SQLiteDatabase database;
    public SQLiteDatabase db;
    public SQLiteDatabase writableDb;

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        for (String sql : SCHEMA) {
            d.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    // ---------------------------------------------------------------- plumbing

    /** Runs sql; null when it fails (callers treat null as a missing database). */
    private Cursor cursor(String sql, String... args) {
        try {
            return getReadableDatabase().rawQuery(sql, args);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** First column of the first row, or "" when there is none. */
    private String scalar(String sql, String... args) {
        Cursor c = cursor(sql, args);
        if (c == null) return "";
        try {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** Every row as TaggedText(column 0, column 1). */
    private ArrayList<TaggedText> tagged(String sql, String... args) {
        ArrayList<TaggedText> list = new ArrayList<>();
        Cursor c = cursor(sql, args);
        if (c == null) return list;
        while (c.moveToNext()) {
            list.add(new TaggedText(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /** The first row with all its columns, or null. */
    private String[] row(String sql, String... args) {
        Cursor c = cursor(sql, args);
        if (c == null) return null;
        try {
            if (!c.moveToNext()) return null;
            String[] r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
            return r;
        } finally {
            c.close();
        }
    }

    /** Replaces the whole table with rows (extra cells are dropped, missing ones stay null). */
    private boolean replaceRows(String table, String[] columns, String[][] rows) {
        if (rows == null) return false;
        SQLiteDatabase d = getWritableDatabase();
        d.beginTransaction();
        try {
            d.delete(table, null, null);
            for (String[] r : rows) {
                ContentValues v = new ContentValues();
                for (int i = 0; i < columns.length && i < r.length; i++) v.put(columns[i], r[i]);
                if (d.insert(table, null, v) == -1) return false;
            }
            d.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            d.endTransaction();
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private static String encrypted(String plain) {
        try {
            return Crypto.encrypt(plain, null);
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- settings and app info

    public String getSetting(String key, String defaultValue) {
        Cursor c = cursor("SELECT ParameterValue FROM SysParams WHERE upper(OID)=upper(?)", key);
        if (c == null) return defaultValue;
        try {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : defaultValue;
        } finally {
            c.close();
        }
    }

    public String getSetting(String key) {
        return getSetting(key, "");
    }

    /**
     * Puts a default: stores the value only when the key has none yet, so a value the settings sync
     * stored stays (MainActivity's "AdminServicesEnabled" default runs on every create).
     */
    public boolean setValue(String key, String value) {
        if (!scalar("SELECT OID FROM SysParams WHERE upper(OID)=upper(?)", key).equals("")) return true;
        ContentValues v = new ContentValues();
        v.put("OID", key);
        v.put("ParameterValue", value);
        try {
            return getWritableDatabase().insert("SysParams", null, v) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Stores the SynchSett app info (APP_INFO_KEYS order); a null slot keeps the stored value. */
    public boolean saveAppInfo(String[] values) {
        if (values == null) return false;
        SQLiteDatabase d = getWritableDatabase();
        d.beginTransaction();
        try {
            for (int i = 0; i < APP_INFO_KEYS.length && i < values.length; i++) {
                if (values[i] == null) continue;
                ContentValues v = new ContentValues();
                v.put("OID", APP_INFO_KEYS[i]);
                v.put("ParameterValue", values[i]);
                v.put("parameterType", "APPPROPERTIES");
                d.insertWithOnConflict("SysParams", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            d.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            d.endTransaction();
        }
    }

    /** SynchSett "States" rows: id!!name. */
    public boolean saveStates(String[][] rows) {
        return replaceRows("States", new String[]{"OID", "NAME"}, rows);
    }

    /** SynchSett "Governories" rows: id!!name!!state id. */
    public boolean saveGovernorates(String[][] rows) {
        return replaceRows("Governorates", new String[]{"OID", "NAME", "StateOID"}, rows);
    }

    /** True when service/transaction code is active. */
    public boolean isEnabled(String code) {
        return !scalar("SELECT TransactionOID FROM vew_CompanyTransactions WHERE TransactionOID=? AND status=1", code).equals("");
    }

    // ---------------------------------------------------------------- lists and labels

    /** All items of a ListCode list. */
    public ArrayList<TaggedText> getList(String type) {
        return tagged("SELECT ListItemNo, ItemLabel_Ar FROM ListCode WHERE upper(ListItemType)=upper(?) ORDER BY rowid", type);
    }

    /** PROV: the states; GOV/GOVE: the governorates of state parent; else the ListCode items under parent. */
    public ArrayList<TaggedText> getList(String type, String parent) {
        if (type.equalsIgnoreCase("PROV")) {
            return tagged("SELECT OID, NAME FROM States ORDER BY rowid");
        }
        if (type.equalsIgnoreCase("GOV") || type.equalsIgnoreCase("GOVE")) {
            return tagged("SELECT OID, NAME FROM Governorates WHERE StateOID=? ORDER BY rowid", parent);
        }
        return tagged("SELECT ListItemNo, ItemLabel_Ar FROM ListCode WHERE upper(ListItemType)=upper(?) AND ParentItemNo=? ORDER BY rowid",
                type, parent);
    }

    public String getLabel(String type, String id) {
        if (type.equalsIgnoreCase("PROV")) return scalar("SELECT NAME FROM States WHERE OID=?", id);
        if (type.equalsIgnoreCase("GOV") || type.equalsIgnoreCase("GOVE")) {
            return scalar("SELECT NAME FROM Governorates WHERE OID=?", id);
        }
        return scalar("SELECT ItemLabel_Ar FROM ListCode WHERE upper(ListItemType)=upper(?) AND ListItemNo=?", type, id);
    }

    /** PROV: the name of state prov; GOV: the name of governorate gov of state prov; "" when unknown. */
    public String getLabelWithDefault(String type, String prov, String gov) {
        if (type.equalsIgnoreCase("PROV")) return getLabel("PROV", prov);
        return scalar("SELECT NAME FROM Governorates WHERE OID=? AND StateOID=?", gov, prov);
    }

    /** The ItemValue of item id in list type, "" when none (e.g. NEWNUMTYPECOST, SALESSERVICECOST). */
    public String getValue(String id, String type) {
        return scalar("SELECT ItemValue FROM ListCode WHERE upper(ListItemType)=upper(?) AND ListItemNo=?", type, id);
    }

    /** The cost of a SIM service, "" when none. */
    public String getCost(String serviceCode) {
        return getValue(serviceCode, "SALESSERVICECOST");
    }

    /** The cost of a SIM service: the number ("0" when none) if raw, else the "cost: N rial" label. */
    public String getServiceCost(String serviceCode, boolean raw) {
        String cost = getCost(serviceCode);
        if (cost.equals("")) cost = "0";
        if (raw) return cost;
        return context.getString(R.string.act_oper_cost) + cost + " " + context.getString(R.string.act_rial);
    }

    public ArrayList<TaggedText> getTransactionTypes() {
        return tagged("SELECT TransactionOID, TransactionName FROM vew_CompanyTransactions ORDER BY rowid");
    }

    public ArrayList<TaggedText> getTransactionTypesByKind(String kind) {
        return tagged("SELECT TransactionOID, TransactionName FROM vew_CompanyTransactions WHERE TransactionKind=? ORDER BY rowid", kind);
    }

    /** The categories of a transaction that are services rather than offers. */
    public String[] getServiceCategories(String transactionOid) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = cursor("SELECT CategoryOID FROM transactionCategories WHERE TransactionOID=? AND IsService='1'", transactionOid);
        if (c != null) {
            while (c.moveToNext()) ids.add(c.getString(0));
            c.close();
        }
        return ids.toArray(new String[0]);
    }

    /** The price-plan row of a transaction: [0] TransactionOID, [1] PricingOption, [2] PricePlanID; null when none. */
    public String[] getRow(String transactionOid) {
        return row("SELECT TransactionOID, PricingOption, PricePlanID FROM PricePlanDetails WHERE TransactionOID=?", transactionOid);
    }

    // ---------------------------------------------------------------- currencies

    public ArrayList<TaggedText> getCurrencies() {
        return tagged("SELECT CurrencyOID, CurrencyName FROM CurrencyTable ORDER BY rowid");
    }

    /** [CurrencyOID, CurrencyName, CurrencyCode, BuyPrice, SellPrice, Status], empty when unknown. */
    public String[] getCurrencyPrices(String currencyOid) {
        String[] r = row("SELECT CurrencyOID, CurrencyName, CurrencyCode, BuyPrice, SellPrice, Status FROM CurrencyTable WHERE CurrencyOID=?",
                currencyOid);
        return r == null ? new String[0] : r;
    }

    // ---------------------------------------------------------------- raw queries

    /** Runs a full SQL text; null when it fails. */
    public Cursor query(String sql) {
        return cursor(sql);
    }

    // ---------------------------------------------------------------- user

    /** [user id, password] of the verified user, or null. */
    public String[] getSavedCredentials() {
        String[] r = row("SELECT UserId, UserPwd FROM UserData WHERE isVerified='true'");
        if (r == null) return null;
        try {
            r[1] = Crypto.decrypt(r[1], null);
        } catch (Exception e) {
            r[1] = "";
        }
        return r;
    }

    /** Marks the user as verified and keeps its (encrypted) key; false when no such user is stored. */
    public boolean verifyUser(String userId, String encodeKey) {
        ContentValues v = new ContentValues();
        v.put("EncodeKey", encodeKey);
        v.put("isVerified", "true");
        try {
            return getWritableDatabase().update("UserData", v, "lower(UserId)=lower(?)", new String[]{userId}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Stores a new password and PIN (encrypted) for the user, found by id or by its current password. */
    public boolean savePassword(String user, String password, String pin) {
        ContentValues v = new ContentValues();
        v.put("UserPwd", encrypted(password));
        v.put("PinCode", encrypted(pin));
        try {
            return getWritableDatabase().update("UserData", v, "lower(UserId)=lower(?) OR UserPwd=?",
                    new String[]{user, encrypted(user)}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The stored user row: [0] UserId ... [6] UserPhone, [7] UserMail, [8] SMSNumber (all null when none). */
    public String[] getPhoneFields() {
        String[] r = row("SELECT UserId, UserPwd, PinCode, EncodeKey, RegDate, isVerified, UserPhone, UserMail, SMSNumber FROM UserData");
        return r == null ? new String[9] : r;
    }

    // ---------------------------------------------------------------- payment log

    /** Logs a payment to number (type "1", "11" for ADSL, ...). */
    public boolean saveOperation(String number, String type, String amount) {
        ContentValues v = new ContentValues();
        v.put("Number", number);
        v.put("LogType", type);
        v.put("Amount", amount);
        v.put("LogDate", today());
        try {
            return getWritableDatabase().insert("PaymentLog", null, v) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The amount of today's last payment of this type to number, "" when none. */
    public String findDuplicate(String number, String type) {
        return scalar("SELECT Amount FROM PaymentLog WHERE Number=? AND LogType=? AND LogDate=? ORDER BY rowid DESC LIMIT 1",
                number, type, today());
    }

    /** The amount of today's last payment of any type to number, "" when none. */
    public String lookup(String number) {
        return scalar("SELECT Amount FROM PaymentLog WHERE Number=? AND LogDate=? ORDER BY rowid DESC LIMIT 1", number, today());
    }

    // ---------------------------------------------------------------- notifications

    public boolean addRow(String[] row) {
        ContentValues v = new ContentValues();
        v.put("RowText", TextUtils.join("!!", row));
        try {
            return getWritableDatabase().insert("Notifications", null, v) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The stored rows, joined by "::" (columns by "!!"); "" when none. */
    public String readNotifications() {
        ArrayList<String> rows = new ArrayList<>();
        Cursor c = cursor("SELECT RowText FROM Notifications ORDER BY rowid");
        if (c != null) {
            while (c.moveToNext()) rows.add(c.getString(0));
            c.close();
        }
        return TextUtils.join("::", rows);
    }

    // ---------------------------------------------------------------- merchants

    /** Replaces the merchants with rows: oid, USERID, USERNAME, MobileNo, CommercialName. */
    public boolean saveRows(String[][] rows) {
        return replaceRows("TradInfo", new String[]{"oid", "USERID", "USERNAME", "MobileNo", "CommercialName"}, rows);
    }

    // ---------------------------------------------------------------- catalogue

    /**
     * Stores the catalogue of a SynchSett reply, {table: {columns: [...], rows: [[...]]}}: each
     * named table's rows are replaced by the sent ones, all tables in one transaction (nothing
     * changes when one fails). The app info that saveAppInfo keeps in SysParams stays.
     */
    public boolean saveTables(JSONObject tables) {
        if (tables == null) return false;
        SQLiteDatabase d = getWritableDatabase();
        d.beginTransaction();
        try {
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray columns = tables.getJSONObject(name).getJSONArray("columns");
                JSONArray rows = tables.getJSONObject(name).getJSONArray("rows");
                StringBuilder marks = new StringBuilder();
                for (int i = 0; i < columns.length(); i++) marks.append(i == 0 ? "?" : ",?");
                d.delete(name, name.equals("SysParams") ? "parameterType IS NOT 'APPPROPERTIES'" : null, null);
                SQLiteStatement insert = d.compileStatement("INSERT OR REPLACE INTO " + name + " ("
                        + TextUtils.join(",", toStrings(columns)) + ") VALUES (" + marks + ")");
                for (int r = 0; r < rows.length(); r++) {
                    insert.clearBindings();
                    String[] cells = toStrings(rows.getJSONArray(r));
                    for (int i = 0; i < columns.length() && i < cells.length; i++) insert.bindString(i + 1, cells[i]);
                    insert.executeInsert();
                }
                insert.close();
            }
            d.setTransactionSuccessful();
            return true;
        } catch (JSONException | RuntimeException e) {
            return false;
        } finally {
            d.endTransaction();
        }
    }

    private static String[] toStrings(JSONArray a) throws JSONException {
        String[] s = new String[a.length()];
        for (int i = 0; i < s.length; i++) s[i] = a.isNull(i) ? "" : a.getString(i);
        return s;
    }

    // ---------------------------------------------------------------- other names the callers use

    public String getSettingOrDefault(String key, String d) { return getSetting(key, d); }
    public String getConfig(String key, String d) { return getSetting(key, d); }
    public String getConfigValueOrDefault(String key, String d) { return getSetting(key, d); }
    public String getConfigValue(String key) { return getSetting(key); }
    public String getContent(String key) { return getSetting(key); }
    public boolean insertAbout(String[] values) { return saveAppInfo(values); }
    public boolean insertStates(String[][] rows) { return saveStates(rows); }
    public boolean insertGovernorates(String[][] rows) { return saveGovernorates(rows); }
    public boolean isServiceEnabled(String code) { return isEnabled(code); }
    public boolean hasPermission(String code) { return isEnabled(code); }

    public ArrayList<TaggedText> getLookupList(String type) { return getList(type); }
    public ArrayList<TaggedText> getListByType(String type) { return getList(type); }
    public ArrayList<TaggedText> getFullList(String type) { return getList(type); }
    public ArrayList<TaggedText> getRegions(String type) { return getList(type); }
    public ArrayList getServicesByType(String type) { return getList(type); }
    public ArrayList getTransferServices() { return getList("TRTotals"); }
    public ArrayList<TaggedText> getRemitAccounts() { return getList("REMMITACCOUNT"); }
    public ArrayList<TaggedText> getCompanies() { return getList("REMMITACCOUNT"); }
    public ArrayList<TaggedText> getBoxAccounts() { return getList("BOXACCOUNT"); }
    public String lookupRemittanceCompany(String id) { return getLabel("REMMITNETWORK", id); }
    public ArrayList<TaggedText> fetchList(String type, String parent) { return getList(type, parent); }
    public ArrayList<TaggedText> getListItems(String type, String parent) { return getList(type, parent); }
    public ArrayList<TaggedText> getItems(String type, String parent) { return getList(type, parent); }
    public ArrayList<TaggedText> findItems(String type, String parent) { return getList(type, parent); }
    public ArrayList<TaggedText> getPlanList(String kind, String parent) { return getList(kind, parent); }
    public String getPlanLabel(String kind, String id) { return getLabel(kind, id); }
    public String getLocationName(String type, String prov, String gov) { return getLabelWithDefault(type, prov, gov); }
    public String getPlaceName(String type, String prov, String gov) { return getLabelWithDefault(type, prov, gov); }

    public String getBalance(String serviceCode) { return getCost(serviceCode); }
    public String getBalanceValue(String serviceCode, boolean raw) { return getServiceCost(serviceCode, raw); }
    public String getOperationAmount(String serviceCode, boolean raw) { return getServiceCost(serviceCode, raw); }
    public String calculateAmount(String serviceCode, boolean raw) { return getServiceCost(serviceCode, raw); }
    public String[] parseCurrency(String currencyOid) { return getCurrencyPrices(currencyOid); }

    public Cursor queryCursor(String sql) { return query(sql); }
    public Cursor rawQuery(String sql) { return query(sql); }
    public Cursor runQuery(String sql) { return query(sql); }
    public Cursor select(String sql) { return query(sql); }
    public Cursor getCategories(String sql) { return query(sql); }

    public boolean saveCredentials(String user, String password, String pin) { return savePassword(user, password, pin); }
    public boolean requestLogin(String user, String password, String pin) { return savePassword(user, password, pin); }

    public boolean saveTransaction(String number, String type, String amount) { return saveOperation(number, type, amount); }
    public boolean saveEntry(String number, String type, String amount) { return saveOperation(number, type, amount); }
    public boolean updateRecord(String number, String type, String amount) { return saveOperation(number, type, amount); }
    public boolean saveOffer(String number, String type, String amount) { return saveOperation(number, type, amount); }
    public String findByNumber(String number, String type) { return findDuplicate(number, type); }
    public String findPayment(String number, String type) { return findDuplicate(number, type); }
    public String findRecord(String number, String type) { return findDuplicate(number, type); }
    public String lookup(String number, String type) { return findDuplicate(number, type); }
    public String getOfferValue(String number, String type) { return findDuplicate(number, type); }

    public String getStoredNotifications() { return readNotifications(); }
    public String getOrdersResult() { return readNotifications(); }
}
