/*
 * Gives the whole process one Room database over the theme and resource tables, built lazily on
 * first request and reused afterwards; getThemes exposes its DAO.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {ThemesModel.ApplicationEntity.class, ResourceIDs.class}, version =  2,exportSchema = false)
public abstract class ThemesDataBase extends RoomDatabase {

    private static ThemesDataBase INSTANCE;
    // synchronized makes concurrent first calls build only one instance.
    public static synchronized ThemesDataBase getDatabase(final Context context) {
        if (INSTANCE == null) {
            // Uses the application context so the stored instance does not keep the caller's
            // context alive; a version change with no migration drops the tables and recreates
            // them empty.
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(),
                            ThemesDataBase.class, "ThemesDataBase")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
        }
        return INSTANCE;
    }
    public abstract ThemesDao getThemes();

}
