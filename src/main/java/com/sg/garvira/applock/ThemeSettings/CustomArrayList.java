/*
 * Raw list whose get casts each element to ApplicationEntity; add accepts any object, so a
 * different element makes get throw.
 */
package com.sg.garvira.applock.ThemeSettings;

import java.util.ArrayList;

public class CustomArrayList<T> extends ArrayList {

    public boolean add(Object object) {
        return super.add(object);
    }


    @Override
    public ThemesModel.ApplicationEntity get(int index) {
        return (ThemesModel.ApplicationEntity) super.get(index);
    }
}
