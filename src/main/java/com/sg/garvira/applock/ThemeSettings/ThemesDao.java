/*
 * Room DAO for two tables: installed themes stored as ApplicationEntity rows, and the Resources
 * table of per-package resource ids. ThemeUpdated inserts and deletes theme rows as packages are
 * installed or removed. Lookups by package and resource name feed the preview loading in the
 * installed adapter.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.sg.garvira.applock.ThemeSettings.ThemesModel.ApplicationEntity;

import java.util.List;

@Dao
public interface ThemesDao {
    @Insert
    public void insertTheme(ApplicationEntity theme);
    @Insert
    public void insertTheme(ResourceIDs IDs);

    @Query("SELECT * FROM ApplicationEntity")
    public List<ApplicationEntity> getInstalledThemes();

    @Delete
    public void deleteTheme(ApplicationEntity theme);
    @Update
    public void updateRecurce(ResourceIDs IDs);

    @Query("SELECT * FROM resources WHERE Package_Name=:pckg")
    List<ResourceIDs> getResurce(String pckg);

    /**
     * Can return several rows, since nothing shown makes the package and name pair unique; the
     * installed adapter takes index 0.
     */
    @Query("SELECT * FROM resources WHERE Package_Name=:pckg AND name=:name")
    List<ResourceIDs> getResurceByNameAndPackg(String pckg,String name);

    /**
     * An empty list means no stored theme has this url.
     */
    @Query("SELECT * FROM APPLICATIONENTITY WHERE url=:pckg")
    public List<ApplicationEntity> isExist(String pckg);
}
