/*
 * Background thread that rebuilds the owner's offerSections and then hands them to the UI thread.
 * It starts from the groups that StringFormatter.buildGroups gives for transOid. With a network
 * connection, it reads the active offers by id through the sql_cust_offer statement and puts them
 * in a group coded "101" at the front. It then runs the catalogue query, files each row into the
 * existing group whose code equals the row's CategoryType or into a group coded "100" appended at
 * the end, and posts AdapterUpdater to offerList. Along the way it writes owner fields and
 * activeOffers column 3 from this thread.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import offerdata.StringFormatter;
import app.payment.handlers.OfferItem;
import app.payment.handlers.PaymentSummary;

import java.util.ArrayList;

/**
 * One instance performs one load; start() runs run() on a new thread.
 */
public final class OffersLoader extends Thread {
    public final BaseOfferYMB owner;
    public final StringFormatter formatter;
    public final String query;

    public OffersLoader(BaseOfferYMB ymb, StringFormatter formatter, String query) {
        super();
        this.owner = ymb;
        this.formatter = formatter;
        this.query = query;
    }

    @SuppressLint("Range")
    @Override
    public final void run() {
        BaseOfferYMB ymb = owner;
        String transOid = ymb.transOid;
        // A new list replaces offerSections before any row is read; the adapter keeps showing the
        // old list until AdapterUpdater installs a new one.
        ymb.offerSections = StringFormatter.buildGroups(
                "\u0628\u0627\u0642\u0627\u062a \u064a\u0645\u0646 \u0645\u0648\u0628\u0627\u064a\u0644", transOid);
        PaymentSummary activeGroup = null;
        // Without a network connection the active-offer group is skipped, and only the catalogue
        // rows are listed.
        if (AppGlobals.isNetworkAvailable(ymb.context)) {
            DatabaseHelper dbHelper = ymb.dbHelper;
            String[][] activeOffers = BaseOfferYMB.activeOffers;
            dbHelper.db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            if (activeOffers != null) {
                // One bound parameter per active offer id
                StringBuilder placeholders = new StringBuilder();
                String[] ids = new String[activeOffers.length];
                for (int i1 = 0; i1 < activeOffers.length; i1++) {
                    ids[i1] = activeOffers[i1][0];
                    placeholders.append(i1 == 0 ? "?" : ",?");
                }
                // With three active ids the statement ends in "WHERE CategoryOID IN(?,?,?)", and
                // ids fills the placeholders in order.
                String sql = AppGlobals.appContext.getResources().getString(R.string.sql_cust_offer)
                        + " WHERE CategoryOID IN(" + placeholders + ")";
                try {
                    cursor = dbHelper.db.rawQuery(sql, ids);
                } catch (SQLException e) {
                    Log.v("EExptionn2", e.getMessage());
                    cursor = null;
                }
            }
            // A failed active-offer query leaves cursor null, and loading continues with the
            // catalogue.
            if (cursor != null && !cursor.isClosed()) {
                try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Commas are stripped before parsing, so "1,200" becomes "1200". Zero or
                        // less shows the free label. A price that doesn't parse ends the active
                        // rows, and loading goes on with the catalogue.
                        String price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("CategoryPrice"))
                                .replace(",", "")) > 0.0
                                ? String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryPrice")))
                                .replace(",", "") : ymb.context.getResources().getString(R.string.act_offer_free);
                        // A NULL description comes back from String.valueOf as the text "null"; a
                        // blank one becomes "".
                        String description = String.valueOf(cursor.getString(cursor.getColumnIndex("Description")))
                                .trim().equals("") ? ""
                                : String.valueOf(cursor.getString(cursor.getColumnIndex("Description"))).trim();
                        // Rebuilt for each row, so after the loop it holds the last active row.
                        // BLOB columns are decoded with the platform default charset.
                        ymb.rowValues = new String[cursor.getColumnCount()];
                        for (int i1 = 0; i1 < cursor.getColumnCount(); i1++) {
                            if (cursor.getType(i1) == Cursor.FIELD_TYPE_BLOB) {
                                byte[] blob = cursor.getBlob(i1);
                                ymb.rowValues[i1] = new String(blob);
                            } else {
                                ymb.rowValues[i1] = String.valueOf(cursor.getString(i1));
                            }
                        }
                        ymb.firstRowFlag = false;
                        // The active group exists only if at least one active row is read.
                        if (activeGroup == null) {
                            activeGroup = new PaymentSummary();
                            activeGroup.code = "101";
                            activeGroup.text = ymb.context.getResources().getString(R.string.lyt_active_offer_row_title);
                            activeGroup.items = new ArrayList<>();
                            activeGroup.count = ymb.context.getResources().getColor(R.color.yemen_mobile);
                        }
                        String[][] offers = BaseOfferYMB.activeOffers;
                        // Ids are compared case-insensitively. A listed service sets column 3 to
                        // "0" and shows only the start date. Other offers take column 3 from the
                        // row's third value with commas removed, and show start and expiry. When
                        // no active row matches, offerDetails keeps the previous row's text.
                        if (ymb.isCategoryListed(ymb.rowValues[0])) {
                            for (int i1 = 0; i1 < offers.length; i1++) {
                                String[] offer = offers[i1];
                                if (offer[0].toUpperCase().equals(ymb.rowValues[0].toUpperCase())) {
                                    BaseOfferYMB.activeOffers[i1][3] = "0";
                                    ymb.offerDetails = ymb.context.getResources().getString(R.string.lyt_active_date)
                                            + " " + offer[1];
                                    break;
                                }
                            }
                        } else {
                            for (int i1 = 0; i1 < offers.length; i1++) {
                                String[] offer = offers[i1];
                                if (offer[0].toUpperCase().equals(ymb.rowValues[0].toUpperCase())) {
                                    BaseOfferYMB.activeOffers[i1][3] = ymb.rowValues[2].replace(",", "");
                                    ymb.offerDetails = ymb.context.getResources().getString(R.string.lyt_active_date)
                                            + " " + offer[1] + "\n"
                                            + ymb.context.getResources().getString(R.string.lyt_expire_date) + " "
                                            + offer[2];
                                    break;
                                }
                            }
                        }
                        OfferItem item = new OfferItem(R.drawable.yemen_logo,
                                cursor.getString(cursor.getColumnIndex("CategoryOID")),
                                cursor.getString(cursor.getColumnIndex("OfferName")), price, description,
                                ymb.offerDetails, cursor.getString(cursor.getColumnIndex("OfferRequiredBalance")),
                                cursor.getString(cursor.getColumnIndex("CategoryDetails")), ymb.firstRowFlag);
                        activeGroup.items.add(item);
                    }
                }
                } catch (Exception e) {
                    Log.v("EExptionn2", String.valueOf(e.getMessage()));
                } finally {
                    // The active cursor is closed here even when a row throws.
                    cursor.close();
                }
            }
        }
        if (activeGroup != null) {
            // Inserted at index 0 so active offers are listed first.
            ymb.offerSections.add(0, activeGroup);
        }
        // The catalogue query runs whether or not the network is available.
        Cursor cursor = ymb.dbHelper.select(query);
        if (cursor != null && !cursor.isClosed()) {
            // Reset so catalogue items carry no activation dates and are flagged as catalogue
            // rows.
            ymb.firstRowFlag = true;
            ymb.offerDetails = "";
            try {
                if (cursor.getCount() > 0) {
                    PaymentSummary otherGroup = null;
                    while (cursor.moveToNext()) {
                        String price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("CategoryPrice"))
                                .replace(",", "")) > 0.0
                                ? String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryPrice")))
                                .replace(",", "") : ymb.context.getResources().getString(R.string.act_offer_free);
                        String description = String.valueOf(cursor.getString(cursor.getColumnIndex("Description")))
                                .trim().equals("") ? ""
                                : String.valueOf(cursor.getString(cursor.getColumnIndex("Description"))).trim();
                        PaymentSummary group = null;
                        // The loop does not break, so when several groups share the row's
                        // CategoryType the last one wins. An empty CategoryType never matches.
                        for (int i1 = 0; i1 < ymb.offerSections.size(); i1++) {
                            if (!cursor.getString(cursor.getColumnIndex("CategoryType")).equals("")
                                    && !cursor.getString(cursor.getColumnIndex("CategoryType")).isEmpty()
                                    && ymb.offerSections.get(i1).code
                                    .equals(cursor.getString(cursor.getColumnIndex("CategoryType")))) {
                                group = ymb.offerSections.get(i1);
                                group.count = ymb.context.getResources().getColor(R.color.yemen_mobile);
                            }
                        }
                        // Rows without a matching group share one lazily created group coded
                        // "100".
                        if (group == null) {
                            if (otherGroup == null) {
                                otherGroup = new PaymentSummary();
                                otherGroup.code = "100";
                                otherGroup.text = "\u063a\u064a\u0631 \u0645\u0635\u0646\u0641\u0647";
                                otherGroup.items = new ArrayList<>();
                                otherGroup.count = ymb.context.getResources().getColor(R.color.yemen_mobile);
                            }
                            group = otherGroup;
                        }
                        OfferItem item = new OfferItem(R.drawable.yemen_logo,
                                cursor.getString(cursor.getColumnIndex("CategoryOID")),
                                cursor.getString(cursor.getColumnIndex("OfferName")), price, description,
                                ymb.offerDetails, cursor.getString(cursor.getColumnIndex("OfferRequiredBalance")),
                                cursor.getString(cursor.getColumnIndex("CategoryDetails")), ymb.firstRowFlag);
                        group.items.add(item);
                    }
                    // Added after the loop, so the unclassified group comes last.
                    if (otherGroup != null) {
                        ymb.offerSections.add(otherGroup);
                    }
                }
            } catch (Exception e) {
                Log.v("YmExp1", String.valueOf(e.getMessage()));
            } finally {
                cursor.close();
            }
            // Posted only when the catalogue cursor was usable; otherwise offerList keeps its old
            // adapter although offerSections was replaced.
            ymb.offerList.post(new AdapterUpdater(this));
        }
    }
}
