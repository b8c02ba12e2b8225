/*
 * Chooses which wallpaper preview drawables the theme screens show: the static WALLPAPER1 to
 * WALLPAPER10 ids, read against the resources field, point either at this app's own previews or at
 * ids inside the selected theme package. The selected package comes from the
 * CURRENTTHEMEPACEKGENAME setting. For a foreign package the ids are first read from the
 * ThemesDataBase cache; if none are cached, a CursorLoader fetches them from that package's
 * content provider, and setResources caches them through insert and applies them. refreshImages
 * and refreshResurces reapply cached ids later and tell the adapter from getAdapter to redraw,
 * while loadresurces runs the same selection from a plain Context.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import java.util.List;

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Static drawable ids, one per preview slot, shared by all instances and by the static
     * loaders; each id is decoded against the resources field, so a theme id pairs with the
     * theme's Resources and a built-in id pairs with getResources().
     */
    public static int WALLPAPER1, WALLPAPER2, WALLPAPER3, WALLPAPER4, WALLPAPER5, WALLPAPER6, WALLPAPER7, WALLPAPER8, WALLPAPER9, WALLPAPER10;


    /**
     * Package of the selected theme; it equals getPackageName() for the built-in theme, which is
     * also the default when the setting is absent.
     */
    public String themePackeg;
    ThemesDataBase dataBase;
    CommonClass.ThemeSettings themeSettings;

  /**
   * Rebuilt as the theme package plus ".provider" whenever a foreign theme is chosen; URI_RESURCE
   * is computed from AUTHORITY only at assignment, so it has to be rebuilt right after each
   * change.
   */
  public static   String AUTHORITY = "";
   public static Uri URI_RESURCE = Uri.parse("content://" + AUTHORITY + "/" + "Resources");

   /**
    * Resources used to decode the WALLPAPER ids: either the theme package's resources or this
    * app's own.
    */
   public Resources resources ;




    /**
     * All selection happens before super.onCreate, so code that runs after this method returns
     * sees the chosen ids and resources. With a foreign package and cached rows the ids come from
     * the cache; with nothing cached the loader starts and the built-in previews show meanwhile;
     * with the app's own package the built-in previews are used directly.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try{
            dataBase=ThemesDataBase.getDatabase(this);
            themeSettings = CommonClass.getInstance(this,0);
            themePackeg=themeSettings.getString(CommonClass.CURRENTTHEMEPACEKGENAME,getPackageName());
            if (!themePackeg.equals(getPackageName())) {
try {
    // If the theme package is not installed this throws NameNotFoundException, which lands in the
    // catch and falls back to the built-in previews.
    resources =  getPackageManager().getResourcesForApplication(themePackeg);
    AUTHORITY = themePackeg + ".provider";
    URI_RESURCE = Uri.parse("content://" + AUTHORITY + "/" + "Resources");

    // Use cached resource ids if present, otherwise query the theme's provider
    List<ResourceIDs> result = dataBase.getThemes().getResurce(themePackeg);
    // Cached rows win. With an empty cache the provider is queried asynchronously; until
    // onLoadFinished applies its ids, the catch below shows the built-in previews.
    if (result.size() <= 0) {
        getSupportLoaderManager().initLoader(LOADER_THEMES, null, mLoaderCallbacks);
        throw new Resources.NotFoundException("no cached ids for " + themePackeg);
    } else
        setResources(result);
}catch (Exception e){
    e.printStackTrace();
    // The fallback sets this app's Resources together with its own preview ids, so the ids and the
    // resources come from one package.
    resources =  getResources();
    WALLPAPER1 =R.drawable.wallpaper_pre1;
    WALLPAPER2 =R.drawable.wallpaper_pre2 ;
    WALLPAPER3 =R.drawable.wallpaper_pre3;
    WALLPAPER4 =R.drawable.wallpaper_pre4;
    WALLPAPER5 =R.drawable.wallpaper_pre5;
    WALLPAPER6 =R.drawable.wallpaper_pre6;
    WALLPAPER7 =R.drawable.wallpaper_pre7;
    WALLPAPER8 =R.drawable.wallpaper_pre8;
    WALLPAPER9 =R.drawable.wallpaper_pre9;
    WALLPAPER10 =R.drawable.wallpaper_pre10;

}


             }else {
                resources =  getResources();
                WALLPAPER1 =R.drawable.wallpaper_pre1;
                WALLPAPER2 =R.drawable.wallpaper_pre2 ;
                WALLPAPER3 =R.drawable.wallpaper_pre3;
                WALLPAPER4 =R.drawable.wallpaper_pre4;
                WALLPAPER5 =R.drawable.wallpaper_pre5;
                WALLPAPER6 =R.drawable.wallpaper_pre6;
                WALLPAPER7 =R.drawable.wallpaper_pre7;
                WALLPAPER8 =R.drawable.wallpaper_pre8;
                WALLPAPER9 =R.drawable.wallpaper_pre9;
                WALLPAPER10 =R.drawable.wallpaper_pre10;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }



    /**
     * Loader id used by both callback sets; onCreateLoader answers any other id with
     * IllegalArgumentException.
     */
    public static final int LOADER_THEMES = 1;
    public static final String TABLE_NAME = "Resources";

    /**
     * Rows are read by column name with getColumnIndexOrThrow, so a provider without one of these
     * columns throws, and setResources' catch prints the exception.
     */
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_RESURCEID = "Res_ID";


    /**
     * Instance callbacks: the query uses URI_RESURCE as it stands when the loader is created. On
     * finish they cache and apply the rows, then call refreshImages so the theme's Resources and
     * the adapter catch up.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_THEMES:
                    try {
                        // If building the loader throws, the exception is printed and control
                        // falls through to the IllegalArgumentException below.
                        return new CursorLoader(AbstractActivity.this.getApplicationContext(),
                                URI_RESURCE,
                                new String[]{BaseColumns._ID, COLUMN_NAME, COLUMN_RESURCEID},
                                null, null,null);
                    }catch (Exception e){
                        e.printStackTrace();
};

            }
            throw new IllegalArgumentException();
        }

        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            switch (loader.getId()) {
                case LOADER_THEMES:
                    try {
                    setResources(data,themePackeg,dataBase);
                    // The theme's own resources go with its ids, and the previews redraw.
                    refreshImages();
                }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        public void onLoaderReset(Loader<Cursor> loader) {
            switch (loader.getId()) {
                case LOADER_THEMES:
                    break;
            }
        }
    };

    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Fixed mapping of grid positions 0 to 9 onto this app's own preview drawables; it ignores the
     * WALLPAPER fields and any theme, and any other position returns 0. Example: pos 4 gives
     * wallpaper_pre5.
     */
    public int getImageForPos(int pos){
        if(pos==0)
            return R.drawable.wallpaper_pre1;
        if(pos==1)
            return R.drawable.wallpaper_pre2;
        if(pos==2)
            return R.drawable.wallpaper_pre3;
        if(pos==3)
            return R.drawable.wallpaper_pre4;
        if(pos==4)
            return R.drawable.wallpaper_pre5;
        if(pos==5)
            return R.drawable.wallpaper_pre6;
        if(pos==6)
            return R.drawable.wallpaper_pre7;
        if(pos==7)
            return R.drawable.wallpaper_pre8;
        if(pos==8)
            return R.drawable.wallpaper_pre9;
        if(pos==9)
            return R.drawable.wallpaper_pre10;
        return 0;

    }
    /**
     * Re-reads the selected package; for a foreign theme it takes that package's Resources and the
     * cached ids and passes them to refreshResurces, which notifies the adapter. For the built-in
     * package the method does nothing.
     */
    public void refreshImages() {
        dataBase=ThemesDataBase.getDatabase(this);
        themeSettings = CommonClass.getInstance(this, 0);
        themePackeg = themeSettings.getString(CommonClass.CURRENTTHEMEPACEKGENAME, getPackageName());
        if (!themePackeg.equals(getPackageName())) {
            try {
                List<ResourceIDs> result = dataBase.getThemes().getResurce(themePackeg);

                // A missing package throws here, after the cache read, so refreshResurces is
                // skipped and the current ids and adapter stay untouched.
                resources = getPackageManager().getResourcesForApplication(themePackeg);
                refreshResurces(result);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
   /**
    * Static counterpart of the onCreate selection for callers that hold only a Context; it sets
    * the WALLPAPER ids but no Resources. Starting the loader needs the context to be an
    * AppCompatActivity; any other context, like any other failure, is swallowed by the empty catch
    * and leaves the ids unchanged. Its callbacks cache and apply rows but do not redraw anything.
    */
   public static void loadresurces(Context context) throws Exception  {
        CommonClass.ThemeSettings themeSettings = CommonClass.getInstance(context, 0);
        String   themePackeg=themeSettings.getString(CommonClass.CURRENTTHEMEPACEKGENAME,context.getPackageName());
       if (!( context.getPackageName().equals(themePackeg))) {
try {
    ThemesDataBase dataBase=ThemesDataBase.getDatabase(context);
    LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_THEMES:
                    try {
                        return new CursorLoader(context,
                                URI_RESURCE,
                                new String[]{BaseColumns._ID, COLUMN_NAME, COLUMN_RESURCEID},
                                null, null,null);
                    }catch (Exception e){
                        e.printStackTrace();
                    };

            }
            throw new IllegalArgumentException();
        }

        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            switch (loader.getId()) {
                case LOADER_THEMES:
                    try {
                        setResources(data,themePackeg,dataBase);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        public void onLoaderReset(Loader<Cursor> loader) {
            switch (loader.getId()) {
                case LOADER_THEMES:
                    break;
            }
        }
    };

    try {


        // Set before the loader starts because onCreateLoader reads URI_RESURCE when it builds the
        // query.
        AUTHORITY = themePackeg + ".provider";
        URI_RESURCE = Uri.parse("content://" + AUTHORITY + "/" + "Resources");

        List<ResourceIDs> result = dataBase.getThemes().getResurce(themePackeg);
        // A non-empty cache is used as it is, even if the provider now holds more rows; the
        // provider is queried only when nothing is cached for this package.
        if (result.size() <= 0) {
            ((AppCompatActivity) context).getSupportLoaderManager().initLoader(LOADER_THEMES, null, mLoaderCallbacks);
        } else {
            setResources(result);
        }
    }catch (Exception e){}
}catch (IllegalArgumentException e ){}
       }else {
           // The built-in theme resets all ten ids to this app's previews.
           WALLPAPER1 =R.drawable.wallpaper_pre1;
           WALLPAPER2 =R.drawable.wallpaper_pre2 ;
           WALLPAPER3 =R.drawable.wallpaper_pre3;
           WALLPAPER4 =R.drawable.wallpaper_pre4;
           WALLPAPER5 =R.drawable.wallpaper_pre5;
           WALLPAPER6 =R.drawable.wallpaper_pre6;
           WALLPAPER7 =R.drawable.wallpaper_pre7;
           WALLPAPER8 =R.drawable.wallpaper_pre8;
           WALLPAPER9 =R.drawable.wallpaper_pre9;
           WALLPAPER10 =R.drawable.wallpaper_pre10;
       }


    }

     // Reads resource ids from the theme provider, caches them and applies the wallpapers
     static void setResources(Cursor data, String themePackeg, ThemesDataBase dataBase) {
        // A null cursor is ignored. Each row becomes a ResourceIDs tagged with the theme package.
        // Rows with Res_ID 0 are neither cached nor applied; rows whose name matches none of the
        // ten are cached but change no field. Names are compared whole, so wallpaper_pre10 never
        // sets WALLPAPER1.
        if (data != null)
try{

        while (data.moveToNext()) {
            final String name = data.getString(data.getColumnIndexOrThrow(COLUMN_NAME));
            final int ID = data.getInt(data.getColumnIndexOrThrow(BaseColumns._ID));
            final int RES_ID = data.getInt(data.getColumnIndexOrThrow(COLUMN_RESURCEID));

            ResourceIDs resourceIDs = new ResourceIDs();
            resourceIDs.id = ID;
            resourceIDs.name = name;
            resourceIDs.Res_ID = RES_ID;
            resourceIDs.Package_Name = themePackeg;
            if (RES_ID != 0) {
                insert(resourceIDs, dataBase);

                if ("wallpaper_pre1".equals(name))
                    WALLPAPER1  =  RES_ID;
                else if ("wallpaper_pre2".equals(name))
                    WALLPAPER2 = RES_ID;
                else if ("wallpaper_pre3".equals(name))
                    WALLPAPER3 = RES_ID;
                else if ("wallpaper_pre4".equals(name))
                    WALLPAPER4 = RES_ID;
                else if ("wallpaper_pre5".equals(name))
                    WALLPAPER5 = RES_ID;
                else if ("wallpaper_pre6".equals(name))
                    WALLPAPER6  = RES_ID;
                else if ("wallpaper_pre7".equals(name))
                    WALLPAPER7  = RES_ID;
                else if ("wallpaper_pre8".equals(name))
                    WALLPAPER8  = RES_ID;
                else if ("wallpaper_pre9".equals(name))
                    WALLPAPER9  = RES_ID;
                else if ("wallpaper_pre10".equals(name))
                    WALLPAPER10 = RES_ID;


            }
        }

        data.close();
    }catch (Exception e){
            e.printStackTrace();
    }
    finally {
    data.close();
}

        }

    /**
     * Upserts by package and name: a new pair is inserted, and an existing pair is updated only
     * when its stored Res_ID is 0 or below. Example: a cached wallpaper_pre3 with Res_ID 0 takes a
     * provider id of 57, while a cached 57 is kept even if the provider now reports 60.
     */
    private static void insert(ResourceIDs resourceIDs,ThemesDataBase dataBase) {
        if (dataBase.getThemes().getResurceByNameAndPackg(resourceIDs.Package_Name, resourceIDs.name).size() > 0) {
            if (dataBase.getThemes().getResurceByNameAndPackg(resourceIDs.Package_Name, resourceIDs.name).get(0).Res_ID <= 0)
                dataBase.getThemes().updateRecurce(resourceIDs);
        } else {
            dataBase.getThemes().insertTheme(resourceIDs);
        }

    }

    /**
     * Applies cached rows to the WALLPAPER fields without touching the resources field or any
     * adapter. A null list is ignored, and when a name appears twice the later row wins.
     */
    private static void setResources(List<ResourceIDs> result) {
    if(result != null)
    try {

        for (ResourceIDs search : result) {
            final String name = search.name;
            final int RES_ID = search.Res_ID;

            if ("wallpaper_pre1".equals(name))
                WALLPAPER1= RES_ID;
            else if ("wallpaper_pre2".equals(name))
                WALLPAPER2 = RES_ID;
            else if ("wallpaper_pre3".equals(name))
                WALLPAPER3= RES_ID;
            else if ("wallpaper_pre4".equals(name))
                WALLPAPER4= RES_ID;
            else if ("wallpaper_pre5".equals(name))
                WALLPAPER5= RES_ID;
            else if ("wallpaper_pre6".equals(name))
                WALLPAPER6 = RES_ID;
            else if ("wallpaper_pre7".equals(name))
                WALLPAPER7 = RES_ID;
            else if ("wallpaper_pre8".equals(name))
                WALLPAPER8 = RES_ID;
            else if ("wallpaper_pre9".equals(name))
                WALLPAPER9 = RES_ID;
            else if ("wallpaper_pre10".equals(name))
                WALLPAPER10= RES_ID;


        }
    }catch (Exception e)
    {
e.printStackTrace();
    }
    }



    /**
     * Uses the same name-to-field mapping as the private setResources(List), then notifies the
     * subclass adapter so visible previews redraw; a null adapter is skipped.
     */
    public void  refreshResurces(List<ResourceIDs> result) {
        if(result != null)
        try {

            for (ResourceIDs search : result) {
                final String name = search.name;
                final int RES_ID = search.Res_ID;

                if ("wallpaper_pre1".equals(name))
                    WALLPAPER1= RES_ID;
                else if ("wallpaper_pre2".equals(name))
                    WALLPAPER2 = RES_ID;
                else if ("wallpaper_pre3".equals(name))
                    WALLPAPER3= RES_ID;
                else if ("wallpaper_pre4".equals(name))
                    WALLPAPER4= RES_ID;
                else if ("wallpaper_pre5".equals(name))
                    WALLPAPER5= RES_ID;
                else if ("wallpaper_pre6".equals(name))
                    WALLPAPER6 = RES_ID;
                else if ("wallpaper_pre7".equals(name))
                    WALLPAPER7 = RES_ID;
                else if ("wallpaper_pre8".equals(name))
                    WALLPAPER8 = RES_ID;
                else if ("wallpaper_pre9".equals(name))
                    WALLPAPER9 = RES_ID;
                else if ("wallpaper_pre10".equals(name))
                    WALLPAPER10= RES_ID;


            }

            if(getAdapter()!=null)
                getAdapter().notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
