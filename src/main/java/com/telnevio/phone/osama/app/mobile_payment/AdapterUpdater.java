/*
 * Runs on the UI thread once OffersLoader has rebuilt the owner's offerSections. It wraps them in
 * a new GroupAdapter, gives offerList a vertical LinearLayoutManager, clears the recycled view
 * pool so item views built for the old list are not reused, and installs the adapter. A failure,
 * for example a context that is not an Activity, is logged under "RecycleExp" and leaves the
 * previous adapter in place.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.payment.handlers.GroupAdapter;

public final class AdapterUpdater implements Runnable {
    public final OffersLoader loader;

    public AdapterUpdater(OffersLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        BaseOfferYMB ymb = loader.owner;
        try {
            ymb.groupAdapter = new GroupAdapter((Activity) ymb.context, ymb.offerSections);
            ymb.offerList.setLayoutManager(new LinearLayoutManager(ymb.context));
            ymb.offerList.getRecycledViewPool().clear();
            ymb.offerList.setAdapter(ymb.groupAdapter);
        } catch (Exception e) {
            Log.v("RecycleExp", e.getMessage());
        }
    }
}
