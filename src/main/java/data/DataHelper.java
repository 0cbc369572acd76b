package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The mini ledger kept on the phone only: groups of customer accounts, currencies, and the
 * entries for/against each account (transctionType "1" = له, "2" = عليه).
 */
public class DataHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "Accounts.db";
    public static final int DB_VERSION = 1;

    public SQLiteDatabase db;
    public SQLiteDatabase readableDb;
    public SQLiteDatabase writableDb;

    /** Row layout of getAccountOperations and queryDetails. */
    private static final String ENTRY_COLUMNS = "SELECT TransctionsTable.GUID, TransctionsTable.amount,"
            + " TransctionsTable.transctionType, TransctionsTable.transctionDate, TransctionsTable.notes,"
            + " AccountsTable.accountName, CurrencyTable.CurrencyName, TransctionsTable.accountGUID, TransctionsTable.CurrGUID"
            + " FROM TransctionsTable LEFT JOIN AccountsTable ON TransctionsTable.accountGUID = AccountsTable.GUID"
            + " LEFT JOIN CurrencyTable ON TransctionsTable.CurrGUID = CurrencyTable.CurrencyOID"
            + " WHERE TransctionsTable.accountGUID=? ORDER BY TransctionsTable.transctionDate, TransctionsTable.rowid";

    public DataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        d.execSQL("CREATE TABLE GroupsTable (GUID TEXT PRIMARY KEY, OID TEXT, groupName TEXT, UserID TEXT)");
        d.execSQL("CREATE TABLE CurrenciesTable (GUID TEXT PRIMARY KEY, OID TEXT, currencyName TEXT, UserID TEXT)");
        d.execSQL("CREATE VIEW CurrencyTable AS SELECT GUID AS CurrencyOID, currencyName AS CurrencyName FROM CurrenciesTable");
        d.execSQL("CREATE TABLE AccountsTable (GUID TEXT PRIMARY KEY, OID TEXT, accountName TEXT, phone TEXT, UserID TEXT,"
                + " GroupGUID TEXT, CurrGUID TEXT, forHim REAL DEFAULT 0, onHim REAL DEFAULT 0)");
        d.execSQL("CREATE TABLE TransctionsTable (GUID TEXT PRIMARY KEY, OID TEXT, amount TEXT, notes TEXT,"
                + " transctionDate TEXT, transctionType TEXT, UserID TEXT, accountGUID TEXT, CurrGUID TEXT)");
        // The three currencies the app knows are there from the start; "1" is the local one
        // ("محلي").
        String[][] currencies = {{"1", "محلي"}, {"2", "ريال سعودي"}, {"3", "دولار امريكي"}};
        for (String[] c : currencies) {
            d.execSQL("INSERT INTO CurrenciesTable (GUID, OID, currencyName, UserID) VALUES (?, '', ?, '')", c);
        }
        // The default groups that mainAccountsActivity seeds, there too before the accounts tabs
        // are first opened: a new account picks its group from them.
        for (String g : new String[]{"عام", "عملاء", "موردين"}) {
            d.execSQL("INSERT INTO GroupsTable (GUID, OID, groupName, UserID) VALUES (?, '', ?, '')", new String[]{newId(), g});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    // ---------------------------------------------------------------- ids and dates

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String generateGuid() {
        return newId();
    }

    /** Today as yyyy-MM-dd, the format of the ledger's date field. */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentDate() {
        return currentDate();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    // ---------------------------------------------------------------- plumbing

    private String scalar(String sql, String... args) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToNext() && c.getString(0) != null ? c.getString(0) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String[][] rows(String sql, String... args) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            String[][] r = new String[c.getCount()][c.getColumnCount()];
            for (int i = 0; c.moveToNext(); i++) {
                for (int j = 0; j < r[i].length; j++) r[i][j] = c.getString(j);
            }
            return r;
        } catch (RuntimeException e) {
            return new String[0][0];
        }
    }

    private boolean insert(String table, String[] columns, String[] values) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < columns.length && i < values.length; i++) v.put(columns[i], values[i]);
        try {
            return getWritableDatabase().insert(table, null, v) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The name column of the tables deleteRow and updateName may touch, or null for others. */
    private static String nameColumn(String table) {
        switch (table) {
            case "GroupsTable": return "groupName";
            case "CurrenciesTable": return "currencyName";
            case "AccountsTable": return "accountName";
            case "TransctionsTable": return "GUID";
            default: return null;
        }
    }

    // ---------------------------------------------------------------- writes

    /** {GUID, OID, accountName, phone, owner, GroupGUID, CurrGUID} */
    public boolean insertAccount(String[] values) {
        return insert("AccountsTable", new String[]{"GUID", "OID", "accountName", "phone", "UserID", "GroupGUID", "CurrGUID"}, values);
    }

    /** {GUID, OID, groupName, owner}; a group of that name already there counts as added. */
    public boolean insertGroup(String[] values) {
        if (!getGroupId(values[2]).equals("")) return true;
        return insert("GroupsTable", new String[]{"GUID", "OID", "groupName", "UserID"}, values);
    }

    /** {GUID, OID, currencyName, owner} */
    public boolean insertCurrency(String[] values) {
        return insert("CurrenciesTable", new String[]{"GUID", "OID", "currencyName", "UserID"}, values);
    }

    /** {GUID, OID, amount, notes, date, type ("1" له, "2" عليه), owner, account GUID, currency GUID} */
    public boolean insertTransaction(String[] values) {
        return insert("TransctionsTable", new String[]{"GUID", "OID", "amount", "notes", "transctionDate", "transctionType",
                "UserID", "accountGUID", "CurrGUID"}, values);
    }

    /** Stores an account's له/عليه totals. */
    public boolean saveTotals(String accountGuid, double forHim, double onHim) {
        ContentValues v = new ContentValues();
        v.put("forHim", forHim);
        v.put("onHim", onHim);
        try {
            return getWritableDatabase().update("AccountsTable", v, "GUID=?", new String[]{accountGuid}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Renames a group/currency/account found by its current name (or GUID). */
    public boolean updateName(String table, String column, String oldName, String newName) {
        if (nameColumn(table) == null || !column.equals(nameColumn(table))) return false;
        ContentValues v = new ContentValues();
        v.put(column, newName);
        try {
            return getWritableDatabase().update(table, v, column + "=? OR GUID=?", new String[]{oldName, oldName}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Deletes the row of a ledger table with this GUID (or name). */
    public boolean deleteRow(String table, String key) {
        String name = nameColumn(table);
        if (name == null) return false;
        try {
            return getWritableDatabase().delete(table, "GUID=? OR " + name + "=?", new String[]{key, key}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- reads

    /** The GUID of the group with this name, "" when none. */
    public String getGroupId(String groupName) {
        return scalar("SELECT GUID FROM GroupsTable WHERE groupName=?", groupName);
    }

    public ArrayList<String> getGroupNames() {
        ArrayList<String> names = new ArrayList<>();
        for (String[] r : rows("SELECT groupName FROM GroupsTable ORDER BY rowid")) names.add(r[0]);
        return names;
    }

    /** The GUID of the currency with this name, "" when none. */
    public String getAccountTypeCode(String currencyName) {
        return scalar("SELECT GUID FROM CurrenciesTable WHERE currencyName=?", currencyName);
    }

    public String getCurrencyName(String currencyGuid) {
        return scalar("SELECT currencyName FROM CurrenciesTable WHERE GUID=?", currencyGuid);
    }

    /** Every currency as {GUID, name}. */
    public ArrayList<String[]> getCurrencyTypes() {
        ArrayList<String[]> list = new ArrayList<>();
        for (String[] r : rows("SELECT GUID, currencyName FROM CurrenciesTable ORDER BY rowid")) list.add(r);
        return list;
    }

    /** True when the group already holds an account in this currency. */
    public boolean isGroupCurrency(String currencyGuid, String groupGuid) {
        return !scalar("SELECT GUID FROM AccountsTable WHERE CurrGUID=? AND GroupGUID=? LIMIT 1", currencyGuid, groupGuid).equals("");
    }

    public String getAccountNameById(String accountGuid) {
        return scalar("SELECT accountName FROM AccountsTable WHERE GUID=?", accountGuid);
    }

    public String getAccountPhone(String accountGuid) {
        return scalar("SELECT phone FROM AccountsTable WHERE GUID=?", accountGuid);
    }

    /** [له total, عليه total] of an account's entries. */
    public ArrayList<String> getAccountInfo(String accountGuid) {
        ArrayList<String> totals = new ArrayList<>();
        totals.add(scalar("SELECT TOTAL(amount) FROM TransctionsTable WHERE accountGUID=? AND transctionType='1'", accountGuid));
        totals.add(scalar("SELECT TOTAL(amount) FROM TransctionsTable WHERE accountGUID=? AND transctionType='2'", accountGuid));
        return totals;
    }

    /** Sum of all "forHim" (له) or "onHim" (عليه) entries in a currency. */
    public String getSum(String kind, String currencyGuid) {
        String type = kind.equals("forHim") ? "1" : "2";
        return scalar("SELECT TOTAL(amount) FROM TransctionsTable WHERE transctionType=? AND CurrGUID=?", type, currencyGuid);
    }

    /**
     * An account's entries, oldest first: [0] GUID, [1] amount, [2] type, [3] date, [4] notes,
     * [5] account name, [6] currency name, [7] account GUID, [8] currency GUID.
     */
    public String[][] queryDetails(String accountGuid) {
        return rows(ENTRY_COLUMNS, accountGuid);
    }

    /** True when sql gives no row (or fails). */
    public boolean isQueryEmpty(String sql) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount() == 0;
        } catch (RuntimeException e) {
            return true;
        }
    }

    // ---------------------------------------------------------------- other names the callers use

    public boolean addGroup(String[] values) { return insertGroup(values); }
    public boolean addTransaction(String[] values) { return insertTransaction(values); }
    public boolean insertOperation(String[] values) { return insertTransaction(values); }
    public String findIdByName(String groupName) { return getGroupId(groupName); }
    public String getDefaultAccount(String groupName) { return getGroupId(groupName); }
    public String[][] getAccountOperations(String accountGuid) { return queryDetails(accountGuid); }
}
