/*
 * User detail fields, with images as a string array and int codes for IdCardType, GovernoryOID and
 * Administration. Only UserToken has a setter; the rest are assigned directly.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class UserModel {

    public String UserToken;
    public String USERNAME;
    public String MobileNo;
    public String EmailAddress;
    public String IdCardNumber;
    public String[] Images;
    public int IdCardType;
    public int GovernoryOID;
    public String Address;
    public int Administration;
    public String LanLinePhone;
    public String IdCardIssuePlace;
    public String IdCardIssueDate;
    public String CommercialName;
    public String Job;





    public void setUserToken(String userToken) {
        this.UserToken = userToken;
    }
}
