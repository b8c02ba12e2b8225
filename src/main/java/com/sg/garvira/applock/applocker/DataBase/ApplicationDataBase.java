/*
 * Stores which apps are locked in an APPLICATIONS table (name, package, lock flag) and also
 * creates a PEOPLE table of contacts with a whitelist flag. One shared instance is handed out
 * through sInstance. Each method opens the database, runs a single insert, delete, query or
 * update, and closes it again, reusing the shared database field. Flags are saved as the text
 * "true" or "false" and read back with Boolean.parseBoolean, so any other stored text counts as
 * false.
 */
package com.sg.garvira.applock.applocker.DataBase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sg.garvira.applock.applocker.Models.ApplicationModel;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import java.util.ArrayList;

public class ApplicationDataBase extends SQLiteOpenHelper {

    Context context;
    /**
     * Lazily created by sInstance. insertRecord and deleteRecord reset it to the current object,
     * and getAllRecords replaces it with a brand-new helper.
     */
    static ApplicationDataBase applicationDataBase = null;
    CommonClass.GetSettings commonClass;
    /**
     * Overwritten by every method with a freshly opened handle, so no method can rely on a handle
     * left by an earlier call.
     */
    private SQLiteDatabase database;
    // Table Name
    public static final String APPLICATIONTABLE = "APPLICATIONS";

    // Table columns
    public static final String COLUMN_APPLICATION_NAME = "App_Name";
    public static final String COLUMN_APPLICATION_PCKEG = "App_Pckeg";
    public static final String COLUMN_ISLOCK = "IsLock";

    /* TABLE 1 - people table */
    // Table Name
    public static final String TABLE_NAME = "PEOPLE";

    // Table columns
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_CONTACT_NUMBER = "NUMBER";
    public static final String COLUMN_CONTACT_NAME = "NAME";
    public static final String WHITELIST = "Whitelist";
    public static final String ALTERNATE = "altNumber";

    // Database Information
    public static final String DATABASE_NAME = "FILTER";

    /**
     * SQLiteOpenHelper calls onCreate or onUpgrade on the first open, comparing the stored version
     * with DATABASE_VERSION (1).
     */
    public ApplicationDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        commonClass=CommonClass.getInstance(context);
    }

    /**
     * Only the first call creates the helper; later calls return that same object and ignore the
     * context passed in.
     */
    public static ApplicationDataBase sInstance(Context context) {
        if (applicationDataBase == null) {
            applicationDataBase = new ApplicationDataBase(context);
        }
        return applicationDataBase;
    }

    // database version
    private static final int DATABASE_VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order ID, NUMBER, NAME, altNumber, Whitelist puts Whitelist at index 4, which
        // getCount reads by position.
        String CREATE_TABLE = "create table " + TABLE_NAME
                + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_CONTACT_NUMBER
                + " VARCHAR, " + COLUMN_CONTACT_NAME + " VARCHAR, " + ALTERNATE + " VARCHAR," + WHITELIST+" VARCHAR DEFAULT 'false');";
        db.execSQL(CREATE_TABLE);

        // There is no key or unique constraint, so the same package can be inserted twice; isExist
        // lets callers check first. Column indexes 0, 1 and 2 used by getAllRecords follow this
        // order.
        String CREATE_APPLICATIONTABLE = "create table " + APPLICATIONTABLE+" ( "+COLUMN_APPLICATION_NAME+" VARCHAR, "
                +COLUMN_APPLICATION_PCKEG+ " VARCHAR, "+COLUMN_ISLOCK+" VARCHAR DEFAULT 'false');";
        db.execSQL(CREATE_APPLICATIONTABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops both tables and recreates them empty, so all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + APPLICATIONTABLE);
        onCreate(db);
    }

    public void insertRecord(ApplicationModel applicationModel) {
        database = getReadableDatabase();
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_APPLICATION_NAME, applicationModel.AppName);
            contentValues.put(COLUMN_APPLICATION_PCKEG, applicationModel.AppPackag);
            // The lock flag is saved as "true" or "false" text to match the default and the
            // parseBoolean reads.
            contentValues.put(COLUMN_ISLOCK, String.valueOf(applicationModel.IsLocke));
            database.insert(APPLICATIONTABLE, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
            applicationDataBase=this;
        }
    }

    public void deleteRecord(ApplicationModel applicationModel) {
        try {
            database = getReadableDatabase();
            // Removes every row with this package, including duplicates.
            database.delete(APPLICATIONTABLE, COLUMN_APPLICATION_PCKEG + " = ?", new String[]{applicationModel.AppPackag});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
            applicationDataBase=this;
        }
    }

    @SuppressLint("Recycle")
    public ArrayList<ApplicationModel> getAllRecords() {
        ApplicationModel object;
        ArrayList<ApplicationModel> array = new ArrayList<>();
        database = getReadableDatabase();
        try {
            Cursor cursor = database.query(
                    APPLICATIONTABLE,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            // The cursor starts before the first row, so the moveToNext at the top of each pass
            // lands on rows 0 to count minus 1 in turn.
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    object = new ApplicationModel();
                    object.AppName = cursor.getString(0);
                    object.AppPackag = cursor.getString(1);
                    object.IsLocke = Boolean.parseBoolean(cursor.getString(2));
                    array.add(object);
                }
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If the query fails, this returns whatever rows were collected before the failure.
            return array;
        }
        applicationDataBase=new ApplicationDataBase(context);
        return array;
    }



    public Boolean isExist(String AppPackag) {
        database = getReadableDatabase();
        Cursor cursor=null;
        try {
            cursor = database.query(
                    APPLICATIONTABLE,
                    null,
                    COLUMN_APPLICATION_PCKEG + " = ?",
                    new String[]{AppPackag},
                    null,
                    null,
                    null);
            // True as soon as one or more rows match the package.
            return cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * Counts PEOPLE rows by whitelist flag. For stored flags 'true', 'false', 'false', passing
     * true returns 1 and passing false returns 2. Any exception is swallowed and the count reached
     * so far is returned.
     */
    public int getCount(boolean isWhitlist) {
        int Count = 0;
        try {
            database = getReadableDatabase();
            @SuppressLint("Recycle") Cursor cursor = database.query(
                    TABLE_NAME,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    if (isWhitlist) {
                        // Index 4 is Whitelist, per the create order in onCreate.
                        if (Boolean.parseBoolean(cursor.getString(4)))
                            Count = Count + 1;
                    } else if (!Boolean.parseBoolean(cursor.getString(4)))
                        Count = Count + 1;
                }
            }
            cursor.close();
            database.close();
        } catch (Exception ignored) {
        }
        return Count;
    }

    public Boolean isLock(String AppPackeg) {
        database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(APPLICATIONTABLE,
                    null,
                    COLUMN_APPLICATION_PCKEG + " = ?",
                    new String[]{AppPackeg},
                    null,
                    null,
                    null);
            // For an unknown package the cursor is empty, so getString throws and the catch
            // returns false, meaning unlisted apps read as unlocked.
            cursor.moveToFirst();
            // Index 2 is IsLock, given the create order App_Name, App_Pckeg, IsLock.
            return Boolean.parseBoolean(cursor.getString(2));

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * Sets IsLock to "true" on every row with this package; this method never sets it back to
     * false.
     */
    public void Update(String AppPackeg) {
        database = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // stored as text so that Boolean.parseBoolean reads it back
            cv.put(COLUMN_ISLOCK, String.valueOf(true));
            // The literal column name must stay equal to COLUMN_APPLICATION_PCKEG.
            String where = "App_Pckeg=?";
            String[] whereArgs = {AppPackeg};
            database.update(APPLICATIONTABLE, cv, where, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

}
