/*
 * Plain field holder nesting two PersonData objects, SenderData and BenifitData, beside number,
 * network, currency, amount and notes.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class RemmModel {

    public String Remmit_Number;
    public long Remmit_Network;
    public int Remmit_Currency;
    public double Remmit_Amount;
    public int Remmit_Purpose;
    public String Notes;
    public PersonData SenderData;
    public PersonData BenifitData;
}
