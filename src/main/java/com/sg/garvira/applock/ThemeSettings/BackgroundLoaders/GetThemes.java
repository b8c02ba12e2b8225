/*
 * Sorts theme entries into the installed and available lists on ThemeActivity, checking each
 * entry's package against the apps on the device and keeping the stored theme table in step with
 * that check. Each load clears both lists and puts a built-in Default entry first.
 * generateDataList does this work for both the downloaded list and the stored list, then sends the
 * "Loaded" broadcast. setResources is a separate helper that copies cursor rows into the same
 * theme table.
 */
package com.sg.garvira.applock.ThemeSettings.BackgroundLoaders;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.lw.internalmarkiting.Constant;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.GetDataService;
import com.sg.garvira.applock.ThemeSettings.ResourceIDs;
import com.sg.garvira.applock.ThemeSettings.RetrofitClientInstance;
import com.sg.garvira.applock.ThemeSettings.ThemeActivity;
import com.sg.garvira.applock.ThemeSettings.ThemesDataBase;
import com.sg.garvira.applock.ThemeSettings.ThemesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the theme lists into the static lists on ThemeActivity. Online, the Retrofit call is
 * enqueued, so doInBackground returns before any data arrives and the lists are filled later in
 * the callback. Offline, the stored themes are read on the background thread and the lists are
 * filled in onPostExecute, on the main thread that the adapters read them on.
 */
public class GetThemes extends AsyncTask {

    /**
     * Used for the connectivity check, the database, package lookups, the toast and the broadcast,
     * so it must stay valid until the callback or onPostExecute has run.
     */
    private Context context;
    /**
     * Opened lazily on the offline path and opened again in generateDataList, so each path has a
     * database before it reads or writes.
     */
    private ThemesDataBase dataBase;
    /**
     * Assigned only on the offline path; it stays null online or when the read fails, and
     * onPostExecute then does nothing.
     */
    private List<ThemesModel.ApplicationEntity> stored;

    public GetThemes(Context context) {
        this.context = context;

        // Logs the simple class name of the caller's context.
        Log.e("TAG", "Called " + context.getClass().getSimpleName());

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The return value carries nothing; onPostExecute reads the stored field instead.
        load();
        return null;
    }


    private void load() {
        // This branch decides where the lists get filled: in the Retrofit callback when connected,
        // or in onPostExecute when offline.
        if (Constant.IsConected(context)) {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

            Call<ThemesModel> call = service.getAllThemes();
            // enqueue returns at once; Retrofit on Android delivers both callbacks on the main
            // thread, which is why the Toast below can be shown directly.
            call.enqueue(new Callback<ThemesModel>() {
                @Override
                public void onResponse(@NonNull Call<ThemesModel> call, @NonNull Response<ThemesModel> response) {
                    try {
                        // A null body or a null list throws here and is swallowed, so the lists
                        // keep their old contents and no broadcast is sent.
                        generateDataList(response.body().getApplication());
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onFailure(Call<ThemesModel> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(context, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            try {
                if (dataBase == null) {
                    dataBase = ThemesDataBase.getDatabase(context);
                }
                // Reads only the rows the table holds as installed; onPostExecute re-checks each
                // one against the device.
                stored = dataBase.getThemes().getInstalledThemes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void generateDataList(List<ThemesModel.ApplicationEntity> application) {
        dataBase = ThemesDataBase.getDatabase(context);
        // Both lists are cleared first, so a reload replaces their contents rather than appending
        // to them.
        ThemeActivity.ThemesModelsAvaliable.clear();
        ThemeActivity.ThemesModelsInstalled.clear();
        Log.e("TAG", " " + application.size());

        // Default points at this app's own package and stores a drawable resource id, as a string,
        // in place of an image.
        ThemesModel.ApplicationEntity model = new ThemesModel.ApplicationEntity();
        model.setLabel("Default");
        model.setUrl(context.getPackageName());
        model.setImage(String.valueOf(R.drawable.theme_promo));
        model.setThemInstalled(true);


        // contains relies on the entity's equals, so duplicates are caught only as far as that
        // method compares them.
        if (!ThemeActivity.ThemesModelsInstalled.contains(model)) {
            ThemeActivity.ThemesModelsInstalled.add(model);
        }

        // isExist returns the matching rows, and an empty result means the theme is not stored
        // yet, so Default is inserted at most once per package.
        if (dataBase.getThemes().isExist(model.getUrl()).size() <= 0) {
            dataBase.getThemes().insertTheme(model);
        }

        for (ThemesModel.ApplicationEntity model1 : application) {

            try {
                // For example, a theme whose package is on the device is listed as installed and
                // stored, while a stored theme whose package has since been removed has its row
                // deleted and is listed as available.
                model1.setThemInstalled(Constant.appInstalledOrNot(model1.getUrl(), context));

                if (model1.isThemInstalled()) {

                    //pass to installed list
                    if (!ThemeActivity.ThemesModelsInstalled.contains(model1)) {
                        ThemeActivity.ThemesModelsInstalled.add(model1);
                    }

                    if (dataBase.getThemes().isExist(model1.getUrl()).size() <= 0) {
                        dataBase.getThemes().insertTheme(model1);
                    }


                } else {


                    //cleanup old installed theme form database after uninstall it

                    if (dataBase.getThemes().isExist(model1.getUrl()).size() > 0) {
                        dataBase.getThemes().deleteTheme(model1);
                    }


                    //Pass to avaliabl item list
                    if (!ThemeActivity.ThemesModelsAvaliable.contains(model1)) {
                        ThemeActivity.ThemesModelsAvaliable.add(model1);
                    }
                }

            } catch (Exception e1) {
                // Caught per entry, so one failing entry does not stop the rest from being sorted.
                e1.printStackTrace();
            }
        }
        // Sent once the lists are filled, so the tabs redraw them.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Loaded"));
    }


    /**
     * Copies each cursor row's name, _id and Res_ID into a ResourceIDs tagged with the theme
     * package and skips rows whose Res_ID is 0. A null cursor does nothing, and the cursor is
     * closed in every other case. It writes through the dataBase field, which must already be set.
     */
    private void setResources(Cursor data, String themePackeg) throws Exception {
        if (data != null) {
            try {

                while (data.moveToNext()) {
                    String mylabel = data.getString(data.getColumnIndexOrThrow("name"));
                    int id = data.getInt(data.getColumnIndexOrThrow("_id"));

                    int res_id = data.getInt(data.getColumnIndexOrThrow("Res_ID"));
                    ResourceIDs resourceIDs = new ResourceIDs();
                    resourceIDs.id = id;
                    resourceIDs.name = mylabel;
                    resourceIDs.Res_ID = res_id;
                    resourceIDs.Package_Name = themePackeg;

                    if (res_id != 0) {
                        dataBase.getThemes().insertTheme(resourceIDs);
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                data.close();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            // stored is null after the online path or a failed read, so generateDataList runs here
            // only for offline data.
            if (stored != null) generateDataList(stored);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
