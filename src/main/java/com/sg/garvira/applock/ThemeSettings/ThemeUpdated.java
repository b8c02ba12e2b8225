/*
 * Broadcast receiver that keeps the static installed and available theme lists, and the theme
 * database, in step with package events. The custom theme-update action moves the sent package to
 * the installed list, then saves the sent package and label as the current theme and reloads
 * resources. Package-added events do the same move for packages that pass the name filter.
 * Package-removed events move the entry back, delete its row and send DialogActivity.closeActivaty
 * through LocalBroadcastManager. Any exception is printed and logged to Crashlytics instead of
 * propagating.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.applocker.Models.CommonClass;

public class ThemeUpdated extends BroadcastReceiver {
    /**
     * Set on each onReceive so the update methods can reach the database and
     * LocalBroadcastManager.
     */
    Context context;
    CommonClass.ThemeSettings themeSettings;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            if (intent.getAction().equals("com.sg.THEMEUPDATE")) {
                themeSettings = CommonClass.getInstance(context, 0);
                String pckg = intent.getStringExtra("Package");
                String label = intent.getStringExtra("Label");
                updateInstalledModels(pckg);
                themeSettings.putString(CommonClass.CURRENTTHEME, label);
                themeSettings.putString(CommonClass.CURRENTTHEMEPACEKGENAME, pckg);
               AbstractActivity.loadresurces(context);
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
                // strip the "package:" prefix of the data URI
                String pckeg = intent.getDataString().substring(8);
                // Only packages starting with com.sg and ending in secure.call count as themes;
                // for example, com.sg.blue.secure.call passes both checks.
                if (pckeg.startsWith("com.sg") && pckeg.endsWith("secure.call"))
                    updateInstalledModels(pckeg);

            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String pckeg = intent.getDataString().substring(8);
                updateUninstallModels(pckeg);
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(DialogActivity.closeActivaty));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log("Crash in receiver\n"+e.getMessage());
        }
    }

    /**
     * Moves the first available entry whose url contains the given text into the installed list,
     * stores it with insertTheme and broadcasts "Loaded". The loop breaks right after the removal,
     * so the for-each iterator is never advanced over the changed list. If nothing matches,
     * everything is left unchanged.
     */
    void updateInstalledModels(String labl) {
        for (ThemesModel.ApplicationEntity entity : ThemeActivity.ThemesModelsAvaliable) {
            if (entity.getUrl().contains(labl)) {
                ThemeActivity.ThemesModelsAvaliable.remove(entity);
                ThemeActivity.ThemesModelsInstalled.add(entity);
                ThemesDataBase.getDatabase(context).getThemes().insertTheme(entity);

                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("Loaded"));
                break;
            }
        }

    }

    /**
     * Reverse of updateInstalledModels, except that it needs an exact url match rather than
     * contains, and it deletes the entry's row instead of inserting it.
     */
    void updateUninstallModels(String pckg) {
        for (ThemesModel.ApplicationEntity entity : ThemeActivity.ThemesModelsInstalled) {
            if (entity.getUrl().equals(pckg)) {
                ThemeActivity.ThemesModelsInstalled.remove(entity);
                ThemeActivity.ThemesModelsAvaliable.add(entity);
                ThemesDataBase.getDatabase(context).getThemes().deleteTheme(entity);

                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("Loaded"));
                break;
            }
        }

    }
}
