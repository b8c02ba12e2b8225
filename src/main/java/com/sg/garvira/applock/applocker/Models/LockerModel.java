/*
 * Holds three public locker flags: the current lock state, whether the current activity is
 * unlocked, and the last activity name. Each constructor call also stores the new instance in the
 * static lockerModel field.
 */
package com.sg.garvira.applock.applocker.Models;

public class LockerModel {

    public boolean CurrentLockStatus = false;
    public boolean IsUnlocekdForCurrentActivaty = false;
    public String LastActivaty = "";

    public static  LockerModel lockerModel;
    public LockerModel(String lastActivaty , boolean currentLockStatus , boolean isUnlocekdForCurrentActivaty) {
        this.CurrentLockStatus=currentLockStatus;
        this.IsUnlocekdForCurrentActivaty=isUnlocekdForCurrentActivaty;
        this.LastActivaty=lastActivaty;

        lockerModel=this;
    }

}
