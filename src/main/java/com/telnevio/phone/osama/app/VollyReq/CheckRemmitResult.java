/*
 * Holds a commission amount, currency code and images-required flag, with getters returning each
 * public field unchanged.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class CheckRemmitResult {
    public double Commission_Amount;
    public int Commission_Currency;
    public boolean IsImagesRequired;

    public double getCommission_Amount() {
        return Commission_Amount;
    }

    public int getCommission_Currency() {
        return Commission_Currency;
    }

    public boolean isImagesRequired() {
        return IsImagesRequired;
    }
}
