/*
 * Fragment page that lists downloadable themes in a three-column grid backed by
 * ThemesAdapterAvalibale, with data taken from the static ThemeActivity.ThemesModelsAvaliable
 * list. A local "Loaded" broadcast pushes that list into the adapter again. A connectivity watcher
 * shows or hides the NotConn banner and starts a GetThemes task when a network comes back.
 * onCreate registers both listeners before any view exists and onDestroy unregisters them, while
 * onResume and setUserVisibleHint refill the adapter only while it is empty.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lw.internalmarkiting.Constant;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.BackgroundLoaders.GetThemes;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import java.util.ArrayList;

public class AvailableThemes extends AbstractFragment implements ThemeActivity.OnTabChange {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ArrayList<ThemesModel.ApplicationEntity> models;
    private ThemesAdapterAvalibale themesAdapter;
    CommonClass.ThemeSettings commonClass;
    Unbinder unbinder;
    @BindView(R.id.NotConn)
    LinearLayout NotConn;
    /**
     * Replaces the adapter's data with the current static list whenever "Loaded" is broadcast
     * locally, so themesAdapter has to exist by the time such a broadcast arrives.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            themesAdapter.setTHEME(ThemeActivity.ThemesModelsAvaliable);
            themesAdapter.notifyDataChanged();

        }
    };
    /**
     * Used only below API 24; any exception, such as NotConn being null while no view is bound, is
     * swallowed.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Constant.IsConected(AvailableThemes.this.getContext())) {
                    NotConn.setVisibility(View.GONE);
                    // Loads the theme lists again now that the connection is back.
                    GetThemes loadimage = new GetThemes(getContext());
                    loadimage.execute();

                } else {
                    NotConn.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    };
    private ConnectivityManager manager;
    /**
     * Non-null only when the API 24+ path ran; onDestroy uses this to decide which listener to
     * unregister.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public AvailableThemes() {
        // Required empty public constructor
    }

    /**
     * The models are kept only in the field, not in the fragment arguments; onResume later
     * replaces them with the static list.
     */
    public static AvailableThemes newInstance(ArrayList<ThemesModel.ApplicationEntity> models) {

        AvailableThemes availableThemes = new AvailableThemes();
        availableThemes.models = models;
        return availableThemes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so broadcasts that arrive while the
        // view is gone still reach the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("Loaded"));
        commonClass = new CommonClass.ThemeSettings(getContext());
        manager= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        checkConnection();
    }

    private void checkConnection() {
        // API 24 and up use registerDefaultNetworkCallback; older versions listen for connectivity
        // and Wi-Fi broadcasts instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    try {

                        // Network callbacks run off the main thread, so view and task work is
                        // posted to the UI thread; if the fragment is detached, getActivity() is
                        // null and the exception is swallowed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The banner is gone with the view; the lists still load.
                                if (NotConn != null)
                                    NotConn.setVisibility(View.GONE);
                                GetThemes loadimage = new GetThemes(getActivity());
                                loadimage.execute();
                            }
                        });

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (NotConn != null)
                                    NotConn.setVisibility(View.VISIBLE);

                            }
                        });
                    } catch (Exception e) {

                    }
                }
            };
            manager.registerDefaultNetworkCallback(networkCallback);
        } else {

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            getActivity().registerReceiver(networkStateReceiver, filter);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.installed_themes, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Sets the banner from the current connection state as soon as the views are bound.
        NotConn.setVisibility(Constant.IsConected(v.getContext())?View.GONE:View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // models here is whatever newInstance stored; onResume and setUserVisibleHint fill the
        // adapter later if it shows nothing.
        themesAdapter = new ThemesAdapterAvalibale(view.getContext(), models);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        recyclerView.setAdapter(themesAdapter);
        ((android.support.v7.widget.Toolbar) getActivity().findViewById(R.id.toolbar)).setTitle("Available Themes");

        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager may show the page before its view, and so its adapter, exists.
        if (isVisibleToUser && themesAdapter != null) {
            // Refills only an empty grid, so a populated list is not reset while the user pages
            // between tabs.
            if (themesAdapter.getItemCount() <= 0) {
                models = ThemeActivity.ThemesModelsAvaliable;
                if(themesAdapter.getItemCount() <= 0) {
                    themesAdapter.setTHEME(models);
                    themesAdapter.notifyDataChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife view fields, which is why the network callbacks check
        // NotConn for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        // Unregisters whichever listener checkConnection registered.
        if (networkCallback != null)
            manager.unregisterNetworkCallback(networkCallback);
        else
            getActivity().unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void onTabChange(ArrayList<ThemesModel.ApplicationEntity> models) {

    }

    /**
     * Hands this fragment to ThemeActivity as its tab listener; onTabChange itself does nothing.
     */
    public ThemeActivity.OnTabChange onTabChange() {
        return this;
    }


    @Override
    public ThemesAdapterAvalibale getAdapter() {
        return themesAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        models = ThemeActivity.ThemesModelsAvaliable;
        // The static list is read on every resume but pushed into the adapter only while the
        // adapter shows nothing.
        if(themesAdapter.getItemCount() <= 0) {
            themesAdapter.setTHEME(models);
            themesAdapter.notifyDataChanged();
        }

    }
}
