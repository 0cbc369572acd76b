/*
 * Gets ResObject on success or an error text on failure.
 */
package com.telnevio.phone.osama.app.VollyReq;

public interface getReqResult {
    void getValue(String value);
    void getErrorValue(String value);
}
