/*
 * Base request envelope whose public fields Gson serializes under their exact names.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class AppRequest {
    public String AppId;
    public String OperationToken;
    public String UserToken;
    public String UserID;
    public long UserOID;
}
