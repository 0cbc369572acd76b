/*
 * Loads the locally stored network list off the UI thread; showAllNetworks starts it when no
 * connection is available. It reads every NwTable row through the host's dbHelper and resolves the
 * PROV and GOV place names. It marks each network favourite or not by scanning FavorateNwTable,
 * and appends one CategoryItem per row to host.networkItems. Once every row is in, it posts an
 * AdapterSetupRunnable so the adapter is built on the UI thread. It shares the static favoriteFlag
 * and the networkItems list with the activity.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import app.wifi.ui.CategoryItem;

public final class NetworkLoaderThread extends Thread {
    public final Wifi_PaymentActivity host;

    public NetworkLoaderThread(Wifi_PaymentActivity callback) {
        this.host = callback;
    }

    @Override
    public final void run() {

        Wifi_PaymentActivity h = host;
        Cursor nwCursor = h.dbHelper.runQuery("SELECT * FROM NwTable ");
        if (nwCursor != null) {

                try {

                    // An empty table returns at once; the finally still closes nwCursor and no
                    // adapter is posted, so the list stays unset.
                    if (nwCursor.getCount() <= 0) return;

                    while (nwCursor.moveToNext()) {


                        String nwID = nwCursor.getString(nwCursor.getColumnIndex("NwID"));
                        String nwName = nwCursor.getString(nwCursor.getColumnIndex("NwName"));
                        String nworkAddress = nwCursor.getString(nwCursor.getColumnIndex("NwAdrss"));
                        String nwprovince = host.dbHelper.getPlaceName("PROV", nwCursor.getString(nwCursor.getColumnIndex("NwProv")), "");
                        // The GOV lookup takes the province code as well, so both lookups read the
                        // NwProv column.
                        String nwgov = host.dbHelper.getPlaceName("GOV", nwCursor.getString(nwCursor.getColumnIndex("NwProv")), nwCursor.getString(nwCursor.getColumnIndex("NwGov")));


                        String favoriteState = "1";
                        try {
                            // Reopens the readable database and reruns the favourites query for
                            // every network row, so each network rescans the whole table.
                            host.dbHelper.database = host.dbHelper.getReadableDatabase();
                            Cursor favoriteCursor = null;

                            try {
                                favoriteCursor = host.dbHelper.database.rawQuery("SELECT * FROM FavorateNwTable ", null);
                            } catch (SQLException ignored) {
                            }


                            try {
                                if (favoriteCursor != null && (favoriteCursor.getCount() > 0))

                                    while (favoriteCursor.moveToNext()) {
                                        // Only the NwID side is trimmed; e.g. favourites "A" and
                                        // "B" against NwID "B " set favoriteState to "2" on the
                                        // second row and stop the scan.
                                        if (favoriteCursor.getString(favoriteCursor.getColumnIndex("FavNwID")).equals(nwCursor.getString(nwCursor.getColumnIndex("NwID")).trim())) {
                                            favoriteState = "2";
                                            break;
                                        } else  Wifi_PaymentActivity.favoriteFlag = "1";
                                    }
                                // Written to the static flag shared with the activity's handler.
                                // If the database cannot be opened, this network keeps the
                                // default "1".
                                Wifi_PaymentActivity.favoriteFlag = favoriteState;

                            } catch (Exception eee) {
                                Log.v("DaNa", eee.getMessage());
                            } finally {
                                if (favoriteCursor != null) favoriteCursor.close();
                            }


                        } catch (Exception eee) {
                            Log.v("DaNa", eee.getMessage());
                        }

                        // networkItems is written from this background thread; the adapter that
                        // reads it is only created afterwards, in the posted runnable.
                        host.networkItems.add(new CategoryItem(1, nwName, nwID.trim(), nwprovince + " - ", nwgov + " - ", nworkAddress, "", favoriteState, false));


                    }

                    // Posting through the view runs AdapterSetupRunnable on the UI thread, which
                    // the RecyclerView changes need.
                    h.networkRows.post(new AdapterSetupRunnable(this));

                } catch (Exception ee) {
                    Log.v("EXP",ee.getMessage());

                } finally {
                    nwCursor.close();
                }
            }
    }
}
