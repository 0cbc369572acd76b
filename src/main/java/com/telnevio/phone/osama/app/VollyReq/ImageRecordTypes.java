/*
 * Index0 occupies ordinal 0, so User has ordinal 1.
 */
package com.telnevio.phone.osama.app.VollyReq;

public enum ImageRecordTypes {
    Index0,
    User,
    Transaction,
    NewUserReq
}
