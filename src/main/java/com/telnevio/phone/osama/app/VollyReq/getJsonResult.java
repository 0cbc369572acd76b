/*
 * Receives the whole JSON reply from SenDataWithJsonRes, unchecked for ResCode.
 */
package com.telnevio.phone.osama.app.VollyReq;

import org.json.JSONObject;

public interface getJsonResult {
    void getObjValue(JSONObject jsonObject);
}
