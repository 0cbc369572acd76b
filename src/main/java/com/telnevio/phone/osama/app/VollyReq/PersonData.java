/*
 * Person details with an image list; only Person_Name defaults to an empty string, and the others
 * start null.
 */
package com.telnevio.phone.osama.app.VollyReq;

import java.util.List;

public class PersonData {

    public String Person_Name = "";
    public String Person_Address;
    public String Person_Phone;
    public String ID_Number;
    public int ID_Type;
    public String ID_IssuePlace;
    public String ID_ExpireDate;
    public List<ImageFileObj> Images;

}
