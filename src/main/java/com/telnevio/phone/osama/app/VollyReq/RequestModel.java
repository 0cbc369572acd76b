/*
 * Flat request fields with UserOID and Remmit_Network as strings, unlike the long types in
 * AppRequest and RemmModel. Only UserToken and Images have accessors; the rest are set and read
 * directly.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class RequestModel {
    public String UserToken;
    public String  OperationToken;
    public int Currency;
    public String UserOID;
    public String Remmit_Number;
    public String[] Images;
    public String Remmit_Network;
    public String Notes;
    public String AppId;
    public String DetailsJSON;


    public String getUserToken() {
        return UserToken;
    }

    public String[] getImages() {
        return Images;
    }

    public void setImages(String[] images) {
        Images = images;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
