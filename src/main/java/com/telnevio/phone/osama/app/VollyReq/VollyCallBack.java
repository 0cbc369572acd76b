/*
 * Receives either the parsed JSON reply or the Volley error from RequestOperation.
 */
package com.telnevio.phone.osama.app.VollyReq;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VollyCallBack {

    void onSuccess(JSONObject response);

    void onError(VolleyError response);
}
