package com.telnevio.phone.osama.app.VollyReq;

/**
 * RequestData of SynchSett: four encrypted tokens (package, app version, "APPPROPERTIES", device
 * serial). Gson sends them under these field names.
 */
public class SynchSettingModel {
    public String Token1;
    public String Token2;
    public String Token3;
    public String Token4;

    public void setToken1(String token1) {
        Token1 = token1;
    }

    public void setToken2(String token2) {
        Token2 = token2;
    }

    public void setToken3(String token3) {
        Token3 = token3;
    }

    public void setToken4(String token4) {
        Token4 = token4;
    }
}
