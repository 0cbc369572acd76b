/*
 * Index0 holds ordinal 0, so CustomerIDCardFront has ordinal 1.
 */
package com.telnevio.phone.osama.app.VollyReq;

public enum ImageFileTypes {

    Index0,
    CustomerIDCardFront,
    CustomerIDCardBack,
    ContractDoc,
    CustomerOthers,
    UserPersonalSelfi,
    UserIDCardFront,
    UserIDCardBack


}
