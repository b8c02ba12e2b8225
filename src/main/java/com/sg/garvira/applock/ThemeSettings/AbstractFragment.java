/*
 * Base fragment for the theme pages: on each resume it asks the subclass's adapter, when one
 * exists, to redraw.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

public abstract class AbstractFragment  extends Fragment
{

    public abstract RecyclerView.Adapter getAdapter();


    @Override
    public void onResume() {
        if(getAdapter()!=null)
        getAdapter().notifyDataSetChanged();
        super.onResume();
    }
}
