/*
 * Drives the theme screen and the wallpaper picker under Robolectric and checks what they show,
 * what they store in the themes database and what they write to the theme settings. Before each
 * test the app's singletons and the static theme lists of ThemeActivity are set back and the local
 * server is started, so one test's lists and rows never reach the next; after each test the server
 * is stopped. The online test follows network callbacks through the fetched lists to applying a
 * theme, then a theme broadcast and a package removal. The offline test seeds the database and
 * checks that the installed list is filled on the main thread.
 */
package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sg.garvira.applock.SecureCall.Chose_image;
import com.sg.garvira.applock.SecureCall.Preview;
import com.sg.garvira.applock.ThemeSettings.ThemeActivity;
import com.sg.garvira.applock.ThemeSettings.ThemesDataBase;
import com.sg.garvira.applock.ThemeSettings.ThemesModel;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Themes from the theme server, applying and following them; the lock-screen
 * background.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private Application app;

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        // This must come first: otherwise the static lists and the database singleton would still
        // hold the previous test's themes.
        TestSupport.resetSingletons();
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Ocean is installed as a launcher app, so the catalogue's Ocean entry is expected among
        // the installed themes rather than the available ones.
        TestSupport.installLauncherApp("com.sg.ocean.secure.call", "Ocean");
    }

    private static List<String> labels(List<ThemesModel.ApplicationEntity> themes) {
        List<String> labels = new ArrayList<>();
        for (ThemesModel.ApplicationEntity theme : themes) labels.add(theme.getLabel());
        return labels;
    }

    private static List<String> stored() {
        return labels(ThemesDataBase.getDatabase(RuntimeEnvironment.getApplication()).getThemes().getInstalledThemes());
    }

    /**
     * The two grids of the pager: installed first, then available.
     */
    private static List<RecyclerView> grids(Activity themes) {
        List<RecyclerView> grids = new ArrayList<>();
        collect(themes.findViewById(R.id.themeViewPager), grids);
        return grids;
    }

    private static void collect(View view, List<RecyclerView> grids) {
        // A RecyclerView is not searched further, so a grid nested inside another grid is not
        // collected.
        if (view instanceof RecyclerView) grids.add((RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), grids);
    }

    @Test
    public void onlineTheListsComeFromTheServerAndApplyingAThemeMarksIt() throws Exception {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        final Activity themes = controller.get();
        // the system reports the default network to the callbacks registered for it
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The grid is checked as well as the list, so that its rows are laid out and not only
        // filled. The wait gives up after 400 rounds of 20 ms of looper time plus a 20 ms sleep
        // each, about 16 seconds.
        TestSupport.idleUntil(() -> ThemeActivity.ThemesModelsAvaliable.size() == 2 && TestSupport.texts(grids(themes).get(1)).size() == 2);
        // Default is the row for the app itself and Ocean the installed launcher app; the database
        // is expected to hold the same two rows in the same order.
        assertEquals(Arrays.asList("Default", "Ocean"), labels(ThemeActivity.ThemesModelsInstalled));
        assertEquals(Arrays.asList("Sunset", "Forest"), TestSupport.texts(grids(themes).get(1)));
        assertEquals(Arrays.asList("Default", "Ocean"), TestSupport.texts(grids(themes).get(0)));
        assertEquals(Arrays.asList("Default", "Ocean"), stored());

        RecyclerView installed = grids(themes).get(0);
        // The second installed row is Ocean's. Clicking its image is expected to start a dialog
        // activity, which next() opens from the intents the themes screen started.
        installed.getChildAt(1).findViewById(R.id.image).performClick();
        Activity dialog = TestSupport.next(themes);
        assertEquals("Ocean", ((TextView) dialog.findViewById(R.id.label)).getText().toString());
        // click() finds the view showing "Apply" and climbs to the nearest parent with a click
        // listener if the text itself has none.
        TestSupport.click(dialog.getWindow().getDecorView(), "Apply");
        CommonClass.ThemeSettings settings = CommonClass.getInstance(app, 0);
        assertEquals("Ocean", settings.getString(CommonClass.CURRENTTHEME, ""));
        assertEquals("com.sg.ocean.secure.call", settings.getString(CommonClass.CURRENTTHEMEPACEKGENAME, ""));
        // The check marks are read only after a pause and resume, the point at which the test
        // expects the grid to move the tick from Default to the applied theme.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(View.GONE, installed.getChildAt(0).findViewById(R.id.isChecked).getVisibility());
        assertEquals(View.VISIBLE, installed.getChildAt(1).findViewById(R.id.isChecked).getVisibility());

        // a theme reports that it was installed and applied; then one is removed
        TestSupport.installLauncherApp("com.sg.sunset.secure.call", "Sunset");
        // The broadcast carries a package and a label, as a theme app would send them. The test
        // expects Sunset to be added to the installed list and made the current theme.
        app.sendBroadcast(new Intent("com.sg.THEMEUPDATE").putExtra("Package", "com.sg.sunset.secure.call").putExtra("Label", "Sunset"));
        TestSupport.idle();
        assertEquals(Arrays.asList("Default", "Ocean", "Sunset"), labels(ThemeActivity.ThemesModelsInstalled));
        assertEquals("Sunset", settings.getString(CommonClass.CURRENTTHEME, ""));
        // This is sent with deliver() rather than sendBroadcast(), so the receivers declared in
        // the manifest get the package: intent.
        TestSupport.deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sg.ocean.secure.call")));
        assertEquals(Arrays.asList("Default", "Sunset"), labels(ThemeActivity.ThemesModelsInstalled));
        // The removed Ocean is expected after Forest, the theme that was already available, and
        // Sunset leaves the available list because it is now installed.
        assertEquals(Arrays.asList("Forest", "Ocean"), labels(ThemeActivity.ThemesModelsAvaliable));
        assertEquals(Arrays.asList("Default", "Sunset"), stored());

        // closing the screen leaves no network callback behind
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void offlineTheStoredThemesAreShown() throws Exception {
        // With no active network, the test expects the screen to show only what the database
        // holds.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ThemesModel.ApplicationEntity ocean = new ThemesModel.ApplicationEntity();
        ocean.setLabel("Ocean");
        ocean.setUrl("com.sg.ocean.secure.call");
        ThemesDataBase.getDatabase(app).getThemes().insertTheme(ocean);
        // a second visit: the first one stored the "Default" row
        ThemesModel.ApplicationEntity stored = new ThemesModel.ApplicationEntity();
        stored.setLabel("Default");
        stored.setUrl(app.getPackageName());
        ThemesDataBase.getDatabase(app).getThemes().insertTheme(stored);
        // the list is filled on the main thread, where the grids read it
        final List<Thread> writers = new ArrayList<>();
        // The static list is replaced with one that records the thread of each add. It must be set
        // before the screen opens. The next setUp only clears it, so this subclass stays in place
        // until the screen replaces the list.
        ThemeActivity.ThemesModelsInstalled = new ArrayList<ThemesModel.ApplicationEntity>() {
            @Override
            public boolean add(ThemesModel.ApplicationEntity theme) {
                writers.add(Thread.currentThread());
                return super.add(theme);
            }
        };
        final Activity themes = TestSupport.open(new Intent(app, ThemeActivity.class));
        TestSupport.idleUntil(() -> TestSupport.texts(grids(themes).get(0)).size() == 2);
        // Exactly two adds are expected, both on the main looper's thread; an add from another
        // thread, or a duplicate add, fails this check.
        assertEquals(Collections.nCopies(2, android.os.Looper.getMainLooper().getThread()), writers);
        // Default is shown first although Ocean was inserted first, so the shown order does not
        // simply follow insertion order.
        assertEquals(Arrays.asList("Default", "Ocean"), TestSupport.texts(grids(themes).get(0)));
        assertEquals(Arrays.asList("Default", "Ocean"), labels(ThemeActivity.ThemesModelsInstalled));
    }

    @Test
    public void theChosenWallpaperPaintsTheLockScreen() throws Exception {
        // with no marketing server no big ad can load before the tap, so the tap leaves at once
        TestSupport.stopServer();
        Activity chose = TestSupport.open(new Intent(app, Chose_image.class));
        RecyclerView grid = (RecyclerView) chose.findViewById(R.id.recycler_view);
        // The third picture of the grid is tapped; its resource id is expected to be stored under
        // Background in the theme settings.
        grid.getChildAt(2).findViewById(R.id.image).performClick();
        TestSupport.idle();
        assertEquals(R.drawable.wallpaper_pre3, CommonClass.getInstance(app, 0).getInt("Background", 0));
        assertTrue(chose.isFinishing());

        Activity preview = TestSupport.open(new Intent(app, Preview.class));
        // getCreatedFromResId gives the resource the background drawable was built from, so the
        // preview is compared with the stored choice without comparing pixels.
        assertEquals(R.drawable.wallpaper_pre3, shadowOf(preview.findViewById(R.id.mainLayou).getBackground()).getCreatedFromResId());
    }
}
