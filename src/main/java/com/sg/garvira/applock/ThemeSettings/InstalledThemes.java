/*
 * Fragment that shows installed themes in a grid. Its adapter reads either the list given to
 * newinstance or the shared ThemeActivity.ThemesModelsInstalled. A local receiver, registered in
 * onCreate and removed in onDestroy, points the adapter back at the shared list on each broadcast.
 * The adapter is only created in onViewCreated, so the receiver must cope with it being absent.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lw.internalmarkiting.Constant;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.BackgroundLoaders.GetThemes;

import java.util.ArrayList;

/**
 * Three-column grid of the installed themes, "Default" first. Offline it loads the stored themes
 * when it is created (online, AvailableThemes loads from the server as the network comes up) and
 * it redraws on "Loaded".
 */
public class InstalledThemes extends AbstractFragment implements ThemeActivity.OnTabChange {
    RecyclerView recyclerView;
    private ArrayList<ThemesModel.ApplicationEntity> models;
    private ThemesAdapterInstalled themesAdapter;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is live from onCreate, before onViewCreated builds the adapter, so a
            // broadcast that arrives that early is ignored.
            if (themesAdapter != null) {
                themesAdapter.setTHEME(ThemeActivity.ThemesModelsInstalled);
                themesAdapter.notifyDataChanged();
            }
        }
    };

    public static InstalledThemes newinstance(ArrayList<ThemesModel.ApplicationEntity> models) {
        InstalledThemes installedThemes = new InstalledThemes();
        // The list is kept only in a field, not in arguments. A fragment created any other way has
        // null models and falls back to the shared list.
        installedThemes.models = models;
        return installedThemes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("Loaded"));
        if (!Constant.IsConected(getContext())) {
            new GetThemes(getContext()).execute();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.installed_themes, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        // The not-connected panel of the shared layout always stays hidden on this tab.
        v.findViewById(R.id.NotConn).setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        themesAdapter = new ThemesAdapterInstalled(view.getContext(), ThemeActivity.ThemesModelsInstalled);
        // A given list takes precedence over the shared one passed to the constructor. For
        // example, newinstance(list) shows list until the first Loaded broadcast resets the
        // adapter to ThemesModelsInstalled.
        themesAdapter.setTHEME(models != null ? models : ThemeActivity.ThemesModelsInstalled);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        recyclerView.setAdapter(themesAdapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy rather than onDestroyView, because the receiver was registered
        // in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onTabChange(ArrayList<ThemesModel.ApplicationEntity> models) {
    }

    /**
     * Returns this fragment as the tab-change listener; its onTabChange does nothing.
     */
    public ThemeActivity.OnTabChange onTabChange() {
        return this;
    }

    @Override
    public ThemesAdapterInstalled getAdapter() {
        return themesAdapter;
    }
}
