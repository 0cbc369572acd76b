package s7;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.callbacks.AppGlobals;

import java.util.ArrayList;

/**
 * Pages of the accounts screen (mainAccountsActivity): one page per ledger group, in the order of
 * DataHelper.getGroupNames(), each listing the group's accounts with their balance.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final int count;

    public TabPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.count = count;
        Constants.tabCount = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putString("group", groupName(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupName(position);
    }

    /** The group shown on a page; the default groups when the table has none. */
    public static String groupName(int position) {
        ArrayList<String> names = AppGlobals.dbHelper.getGroupNames();
        if (names.isEmpty()) {
            String[] defaults = {"عام", "عملاء", "موردين"};
            return position < defaults.length ? defaults[position] : "";
        }
        return position < names.size() ? names.get(position) : "";
    }

    /**
     * One group's accounts as ledger rows (OperationsAdapter type 13): name, balance (له minus
     * عليه), phone, and green when the balance is not negative. A tap opens the account's entries.
     */
    public static final class GroupFragment extends Fragment {
        public RecyclerView list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            return list;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloaded on every resume, so entries added on other screens show up.
            list.setAdapter(new OperationsAdapter(loadAccounts(getArguments() == null ? "" : getArguments().getString("group", "")), 13, getContext()));
        }

        public static ArrayList<OperationItem> loadAccounts(String group) {
            ArrayList<OperationItem> items = new ArrayList<>();
            String sql = "SELECT a.GUID, a.accountName, a.phone, a.CurrGUID, c.currencyName,"
                    + " (SELECT TOTAL(amount) FROM TransctionsTable t WHERE t.accountGUID=a.GUID AND t.transctionType='1'),"
                    + " (SELECT TOTAL(amount) FROM TransctionsTable t WHERE t.accountGUID=a.GUID AND t.transctionType='2')"
                    + " FROM AccountsTable a JOIN GroupsTable g ON a.GroupGUID=g.GUID"
                    + " LEFT JOIN CurrenciesTable c ON a.CurrGUID=c.GUID WHERE g.groupName=? ORDER BY a.rowid";
            try (Cursor cursor = AppGlobals.dbHelper.getReadableDatabase().rawQuery(sql, new String[]{group})) {
                while (cursor.moveToNext()) {
                    String guid = cursor.getString(0);
                    double balance = cursor.getDouble(5) - cursor.getDouble(6);
                    OperationItem item = new OperationItem(guid, String.valueOf(balance), balance >= 0 ? "1" : "2", "", guid,
                            cursor.getString(1), cursor.getString(4), guid, cursor.getString(3), 13);
                    item.operationNumber = cursor.getString(2) == null ? "" : cursor.getString(2);
                    items.add(item);
                }
            } catch (RuntimeException e) {
                // An unreadable ledger leaves the page empty.
            }
            return items;
        }
    }
}
