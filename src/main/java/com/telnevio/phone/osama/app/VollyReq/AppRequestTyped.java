/*
 * Adds a generic RequestData payload to the shared request envelope fields.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class AppRequestTyped<T> extends AppRequest {
    public T RequestData;
}
