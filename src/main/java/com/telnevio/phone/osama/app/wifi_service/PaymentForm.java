package com.telnevio.phone.osama.app.wifi_service;

import app.wifi.ui.PaymentListener;

/** The Wi-Fi card payment form (WifiCardSelectView) as seen by Wifi_PaymentActivity. */
public final class PaymentForm {

    private PaymentForm() {
    }

    /** Routes a contact picked in Wifi_PaymentActivity to the phone field of its owner. */
    public static class ContactPickListener implements PaymentListener {
        public final WifiCardSelectView owner;

        public ContactPickListener(WifiCardSelectView owner) {
            this.owner = owner;
        }
    }
}
