/*
 * A data holder for an app's icon, name, package and locked flag; the constructors fill the name
 * and package, and the third also sets the flag, while Icon is left null.
 */
package com.sg.garvira.applock.applocker.Models;

import android.graphics.drawable.Drawable;

public class ApplicationModel {
    public Drawable Icon;
    public String AppName;
    public String AppPackag;
    public boolean IsLocke;

    public ApplicationModel() {
    }

    public ApplicationModel(String appName, String appPackag) {
        AppName = appName;
        AppPackag = appPackag;
    }

    public ApplicationModel(String appName, String appPackag, boolean isLocke) {
        AppPackag = appPackag;
        AppName = appName;
        IsLocke = isLocke;
    }
}
