/*
 * Posted by NetworkLoaderThread onto the network RecyclerView so that, on the UI thread, it wraps
 * the host's filled networkItems in a new CardListAdapter and attaches it with a vertical
 * LinearLayoutManager.
 */
package com.telnevio.phone.osama.app.wifi_service;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.wifi.ui.CardListAdapter;

public final class AdapterSetupRunnable implements Runnable {
    public final NetworkLoaderThread loader;

    public AdapterSetupRunnable(NetworkLoaderThread loaderThread) {
        this.loader = loaderThread;
    }

    @Override
    public final void run() {
        NetworkLoaderThread thread = loader;
        final Wifi_PaymentActivity h = thread.host;
        // Replaces any earlier adapter; the search box filters whichever adapter this field holds.
        h.networkAdapter = new CardListAdapter(h.hostActivity, h.networkItems);
        h.networkRows.setLayoutManager(new LinearLayoutManager(h.networkRows.getContext()));
        final CardListAdapter adapter = h.networkAdapter;
        h.networkRows.setAdapter(adapter);
    }
}
