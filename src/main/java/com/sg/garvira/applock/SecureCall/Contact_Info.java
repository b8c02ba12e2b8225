/*
 * Holds one contact's name, id, raw phone number and whitelist flag, plus an isCheckd selection
 * flag that starts false.
 */
package com.sg.garvira.applock.SecureCall;

public class Contact_Info {

    public String name;
    public int id;
    public String Ph_number ;
    public boolean isCheckd = false;
    public boolean isWhiteList;

    protected Contact_Info(String ph_number,int idd,String namee, boolean isWHite) {
        this.name = namee;
        this.id = idd;
        this.Ph_number = ph_number;
        this.isWhiteList = isWHite;
    }
    public Contact_Info(){}
}
