/*
 * Loads the operator list off the UI thread and fills the services screen. It reads every
 * Operators row and, for each qualifying oid, loads that operator's services through
 * MainOtherSer.queryServices. Each operator with at least one service is appended as a
 * GameGroup(OpName, services) to the shared service.services list. A runnable posted to the
 * RecyclerView then installs a new OperatorAdapter and LinearLayoutManager. A null cursor instead
 * posts a missing-database toast to the main looper, and the cursor is closed in finally on every
 * path.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevio.phone.osama.app.OtherServices.MainOtherSer;
import com.telnevio.phone.osama.app.R;

import games.GameGroup;
import games.OperatorAdapter;

import java.util.ArrayList;

public final class OperatorsLoaderThread extends Thread {

    public final MainOtherSer service;

    public OperatorsLoaderThread(MainOtherSer service) {
        this.service = service;
    }

    @Override
    @SuppressLint("Range")
    public void run() {
        MainOtherSer otherService = service;
        Cursor servicesCursor = null;
        try {
            servicesCursor = otherService.databaseHelper.rawQuery("SELECT * FROM Operators");

            if (servicesCursor != null) {
                // With an empty table nothing is posted and the recycler keeps its current state.
                if (servicesCursor.getCount() > 0) {
                    while (servicesCursor.moveToNext()) {
                        ArrayList apps = new ArrayList<>();
                        // oid and number are both parsed from the "oid" column. The filter
                        // therefore keeps oids 11 to 99 except 13: 12 is kept, while 13 and 100
                        // are skipped. A non-numeric value throws NumberFormatException, which
                        // ends the whole loop and is logged below.
                        int oid = Integer.parseInt(servicesCursor.getString(servicesCursor.getColumnIndex("oid")));
                        int number = Integer.parseInt(servicesCursor.getString(servicesCursor.getColumnIndex("oid")));
                        if (oid > 10 && oid != 13 && number < 100) {
                            String queryString = servicesCursor.getString(servicesCursor.getColumnIndex("oid"));
                            // This first result only decides whether the operator has any
                            // services; the list stored in the group comes from a second query of
                            // the same oid.
                            apps = MainOtherSer.queryServices(otherService, queryString);
                            if (apps.size() != 0) {
                                String name = servicesCursor.getString(servicesCursor.getColumnIndex("OpName"));
                                servicesCursor.getString(servicesCursor.getColumnIndex("oid"));
                                ArrayList apps2 = MainOtherSer.queryServices(otherService, servicesCursor.getString(servicesCursor.getColumnIndex("oid")));
                                // Groups are appended without clearing the list, so a second run
                                // adds them again.
                                otherService.services.add(new GameGroup(name, apps2));
                            }
                        }
                    }
                    // View changes must happen on the UI thread, so adapter setup is posted to the
                    // recycler, which reads the shared services list when it runs.
                    otherService.servicesRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                otherService.servicesAdapter = new OperatorAdapter(otherService.services, otherService.activity);
                                LinearLayoutManager layoutManger = new LinearLayoutManager(otherService.activity);
                                otherService.servicesRecycler.setLayoutManager(layoutManger);
                                otherService.servicesRecycler.setAdapter(otherService.servicesAdapter);
                            } catch (Exception ex) {

                                Log.v("RecycleExp", ex.getMessage());
                            }
                        }
                    });
                }
            } else {
                // This worker thread has no Looper, so the toast is posted through the main
                // looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(otherService.activity, otherService.activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure here is only logged, with no message to the user.
            Log.v("ex", "Failed to load operators", e);
        } finally {
            // Closing here does not affect the posted runnable, which never reads the cursor.
            if (servicesCursor != null) {
                servicesCursor.close();
            }
        }
    }
}
