/*
 * Holds EncKey, the parent user name and number, SMSNumber and a long UserOID, each exposed
 * through a plain getter over its public field; there are no setters.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class SignUpResponse {
    public String EncKey;

    public String ParentUserName;
    public String ParentUserNumber;
    public String SMSNumber;
    public long UserOID;

    public String getEncKey() {
        return EncKey;
    }

    public String getParentUserName() {
        return ParentUserName;
    }

    public String getParentUserNumber() {
        return ParentUserNumber;
    }

    public String getSMSNumber() {
        return SMSNumber;
    }

    public long getUserOID() {
        return UserOID;
    }
}
