/*
 * Shows a searchable list of clients built from the "ClintInfo" intent extra, then either requests
 * one client's details or returns its id to a waiting listener. onCreate reads the extra and
 * parses it by the "typee" mode: mode 1 is parsed inline into seven-field items, and mode 2 goes
 * through populateClients into five-field items. Each parse splits the string into rows, builds
 * OperationItems and attaches a new OperationsAdapter. Item clicks reach this class through the
 * adapter's static actionListener. The static selectMode and selectListener fields decide what a
 * click does.
 */
package com.telnevio.phone.osama.app.sim_store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.SimClientInfoCallback;
import utils.AppUtils;

import java.util.ArrayList;

/**
 * Lists clients parsed from the "ClintInfo" extra, where rows are separated by "::" and each row
 * is handed to TextUtil.splitRow with "!!0" and "!!".
 */
public class Sim_Client_Info extends BaseActivity {

    /**
     * Self-reference used as the Context for the adapter, the toasts and the network request.
     */
    public Sim_Client_Info activity;
    public RecyclerView clientRecycler;
    public SearchView searchView;
    public OperationsAdapter adapter;
    public ArrayList<OperationItem> clients;
   public String clientSerial,clientNumber;
/**
 * Holds the fields of the last parse; it is reset to null before each parse.
 */
public String[][] parsedRows;
    private OperationsAdapter.ActionListener itemListener;
    /**
     * Static, so it is shared by every instance; a caller sets it before opening the list in pick
     * mode.
     */
    public static ClientSelectListener selectListener;
    /**
     * Defaults to true, meaning a click fetches client details rather than returning an id.
     */
    public static boolean selectMode = true;

    /**
     * Rebuilds the list from scratch: it clears the items, views and old rows, then fills items
     * from fields 0 to 4 of each row and uses adapter mode 7.
     */
    public void populateClients(String str) {
        clients.clear();
        clientRecycler.removeAllViews();
        parsedRows = null;
        // An empty string leaves the list empty, with no adapter and no toast.
        if (str.equals("")) return;
        String[] rowStrings = str.split("::");
        if (rowStrings.length > 0) {
            parsedRows = new String[rowStrings.length][8];
            for (int i = 0; i < rowStrings.length; i++) {
                parsedRows[i] = TextUtil.splitRow(rowStrings[i], "!!0", "!!");
                parsedRows[i][0] = parsedRows[i][0];
            }
            if (parsedRows != null) {
                // A row with too few fields throws while its fields are read, and the exception
                // message is shown as a long toast.
                try {
                    if (parsedRows.length > 0) {
                        for (String[] s : parsedRows) {
                            clients.add(new OperationItem(s[0], s[1], s[2], s[3], s[4], s[4]));
                        }
                        adapter = new OperationsAdapter(clients, 7, activity);
                        clientRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        clientRecycler.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
            }
        }else
            Toast.makeText(activity, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.client_list);
        clientRecycler = findViewById(R.id.client_recycler_view);
        searchView = findViewById(R.id.search_t);
        clients = new  ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // Rows are separated by "::"; each row's fields are cut out by TextUtil.splitRow.
        String str = extras.getString("ClintInfo");
        int type = extras.getInt("typee");
        // Mode 1 builds each item from fields 1 to 7 and uses adapter mode 6. Any mode other than
        // 1 or 2 leaves the list empty.
        if (type == 1) {
            parsedRows = null;
            if (!str.equals("")) {
                String[] rowStrings = str.split("::");
                if (rowStrings.length > 0) {
                    parsedRows = new String[rowStrings.length][8];
                    for (int i = 0; i < rowStrings.length; i++) {
                        parsedRows[i] = TextUtil.splitRow(rowStrings[i], "!!0", "!!");
                        parsedRows[i][0] = parsedRows[i][0];
                    }
                    if (parsedRows != null) {
                        try {
                            if (parsedRows.length > 0) {
                                for (String[] pr : parsedRows) {
                                    clients.add(new OperationItem( pr[1],pr[2], pr[3], pr[4], pr[5], pr[6], pr[7]));
                                }
                                adapter = new OperationsAdapter(clients, 6, activity);
                                clientRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                                clientRecycler.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
                    }
                }else
                    Toast.makeText(activity, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
            }
        }
else if(type == 2){
            populateClients(str);
        }

        // The adapter reports item clicks through a static listener
        OperationsAdapter.actionListener = itemListener = new OperationsAdapter.ActionListener() {
            @Override
            public void onItemClick(int position) {
        if(selectMode) {
            // The serial and number are stored in fields first, because getClientInfo reads them
            // from the fields, not from arguments.
            clientSerial = clients.get(position).getSerialNoOper();
            clientNumber = clients.get(position).getClientNumber();
            String clientId = clients.get(position).getClientid();
            getClientInfo(clientId);
        }else{
            // In pick mode the activity closes and hands the clicked client's id to the static
            // listener, if one is set.
            finish();
            if (selectListener != null) selectListener.select(clients.get(position).getClientid());
        }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        };


        ((ImageButton) headerView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Guarded because no adapter exists when the extra was empty or the mode was not 1
                // or 2.
                if (adapter != null)adapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null)adapter.getFilter().filter(newText);
                return false;
            }
        });

    } //on create end.

    @Override
    protected void onDestroy() {
        // The hook is cleared only if it still points at this instance's listener, so a newer list
        // that replaced it keeps working.
        if (OperationsAdapter.actionListener == itemListener) OperationsAdapter.actionListener = null;
        super.onDestroy();
    }


    /**
     * Sends a "GETCLIENTUIMS" request through DoOperation, and SimClientInfoCallback handles the
     * reply.
     */
    private void getClientInfo(String clientId) {

        String clientNumber = this.clientNumber;
        String serialNoOper = this.clientSerial;
        try {
            // The header joins four '#'-separated parts: the request prefix, the current time in
            // milliseconds, the operation name and the device id.
            String opt = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#"
                    + "GETCLIENTUIMS"
                    + "#" + Crypto.getDeviceId(activity);

            // For id "C1", number "N" and serial "S", this builds "C1##N#S", leaving an empty
            // field between the id and the number.
            String p = clientId + "##" + clientNumber + "#" + serialNoOper;

            DoOperation d;
            d = new DoOperation(opt, p, activity);
            d.DoOper(new SimClientInfoCallback(Sim_Client_Info.this));

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending the request is shown as an alert with the
            // warning title.
            AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), activity);
        }
    }

    /**
     * Callback used in pick mode to receive the chosen client's id.
     */
    public interface ClientSelectListener {
        void select(String clientId);
    }

}
