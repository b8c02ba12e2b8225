/*
 * Hosts a two-page pager of installed and available themes, backed by two static lists that
 * ThemeUpdated and the adapters also read and change. The pager adapter creates the fragment for
 * each page and, while doing so, stores that fragment's OnTabChange callback. Selecting a page
 * retitles the toolbar and passes the matching list to that callback. Each tab carries a custom
 * strip whose counter TextView is kept in a static field, so the static counter methods can update
 * the badge without an activity reference.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.ThemesModel.ApplicationEntity;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.themeViewPager)
    ViewPager themeViewPager;
    @BindView(R.id.themeTabs)
    TabLayout themeTabs;
    @BindView(R.id.adViewLayout)
    LinearLayout adViewLayout;
    /**
     * Static so setInstalledCounterText can reach the badge from any class; it stays null until
     * onCreate runs, and the counter methods check for that.
     */
    static TextView InstallCounter;
    public static TextView AvalibleCounter;
    ViewPagerAdapter pagerAdapter;
    public static int APPLYTHEME = 100;
    public static String THEMEPOS = "ThemePos";
    /**
     * Static so ThemeUpdated can move an entry from the available list into this one, or back,
     * without holding the activity; adapters and fragments get these same list objects by
     * reference.
     */
    public static ArrayList<ThemesModel.ApplicationEntity> ThemesModelsInstalled = new ArrayList<ApplicationEntity>();
    public static ArrayList<ThemesModel.ApplicationEntity> ThemesModelsAvaliable = new ArrayList<ApplicationEntity>();
    /**
     * Holds the callback of whichever fragment getItem created last, which need not be the visible
     * page; it is null until the adapter first creates a fragment.
     */
    OnTabChange onTabChange;
    ThemesDataBase dataBase;
    private ProgressDialog progressDoalog;


    CommonClass.ThemeSettings commonClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        sendBroadcast(new Intent("com.sg.hideIcon"));
        commonClass = CommonClass.getInstance(this, 0);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        themeViewPager.setAdapter(pagerAdapter);

        themeTabs.addTab(themeTabs.newTab().setText("Installed "));
        themeTabs.addTab(themeTabs.newTab().setText("Available"));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs fetched
        // below by index 0 and 1 are the adapter's two pages.
        themeTabs.setupWithViewPager(themeViewPager);
        toolbar.setTitle("Installed Themes");

        // Index 1 is the Available page; its custom strip replaces the default tab view, and the
        // strip's counter is saved for setAvalibaleCounterText.
        TabLayout.Tab tab = themeTabs.getTabAt(1);
        NewAvalibleStrip strip = new NewAvalibleStrip(this);
        AvalibleCounter = strip.findViewById(R.id.newCounter);
        tab.setCustomView(strip);
        tab = themeTabs.getTabAt(0);
        NewAvalibleStrip install = new NewAvalibleStrip(this);
        ((TextView) install.findViewById(R.id.Tittle)).setText("Installed");
        InstallCounter = install.findViewById(R.id.newCounter);
        tab.setCustomView(install);


        // Keeps the toolbar title and the fragment's list in step with the visible page; only
        // onPageSelected does any work.
        themeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Positions match getItem, with 0 for installed and 1 for available; no other
                // value arrives because getCount is 2.
                switch (i) {
                    case 0:
                        toolbar.setTitle("Installed Themes");
                        if (onTabChange != null)
                            onTabChange.onTabChange(ThemesModelsInstalled);
                        break;
                    case 1:
                        toolbar.setTitle("Available Themes");
                        if (onTabChange != null)
                            onTabChange.onTabChange(ThemesModelsAvaliable);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shows the number of available themes on the tab badge; for example, three entries show "3".
     * An empty list hides the badge with GONE so it takes no space, and nothing happens before
     * onCreate has set the view.
     */
    public static void setAvalibaleCounterText() {
        if (AvalibleCounter != null)
            if (ThemesModelsAvaliable.size() > 0) {
                AvalibleCounter.setVisibility(View.VISIBLE);
                AvalibleCounter.setText("" + ThemesModelsAvaliable.size());
            } else {
                AvalibleCounter.setVisibility(View.GONE);
            }
    }

    /**
     * Same rule as setAvalibaleCounterText, applied to the installed list and its badge.
     */
    public static void setInstalledCounterText() {
        if (InstallCounter != null)
            if (ThemesModelsInstalled.size() > 0) {
                InstallCounter.setVisibility(View.VISIBLE);
                InstallCounter.setText("" + ThemesModelsInstalled.size());
            } else {
                InstallCounter.setVisibility(View.GONE);
            }
    }

    /**
     * Implemented by the tab fragments, which receive the list for the page just selected.
     */
    public interface OnTabChange {
        public void onTabChange(ArrayList<ApplicationEntity> models);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getItem also re-registers the tab change listener
        AbstractFragment themes = (AbstractFragment) pagerAdapter.getItem(0);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position, so onTabChange changes only as a side effect of fragment creation.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {

            // Stays null for any position other than 0 or 1.
            AbstractFragment fragment = null;
            switch (position) {
                case 0:
                    InstalledThemes tab1 = InstalledThemes.newinstance(ThemesModelsInstalled);
                    fragment = tab1;
                    onTabChange = tab1.onTabChange();

                    break;
                case 1:
                    AvailableThemes tab2 = AvailableThemes.newInstance(ThemesModelsAvaliable);
                    onTabChange = tab2.onTabChange();
                    fragment = tab2;
                    break;
            }
            return fragment;
        }

        @android.support.annotation.Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            switch (position) {
                case 0:
                    title = "Installed";
                    break;
                case 1:
                    title = "Available";
                    break;
                default:
                    // Positions other than 0 or 1 fall back to the base title, which is null.
                    title = super.getPageTitle(position);
            }
            return title;
        }

        @Override
        public int getCount() {
            // Two pages; this count must match the cases in getItem and getPageTitle.
            return 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while the installed list is still empty on return; once the list has
        // entries, the refresh is skipped.
        if (pagerAdapter!=null&&ThemesModelsInstalled.size()<=0)
            pagerAdapter.notifyDataSetChanged();
    }
}
