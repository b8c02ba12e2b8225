package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.content.ContentValues;

@Entity(tableName = "Resources")
public class ResourceIDs {
    public static final String TABLE_NAME = "Resources";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PACKEGE = "Package_Name";
    public static final String COLUMN_RESURCEID = "Res_ID";

    /**
     * Inserting with id 0 lets Room generate the key, since autoGenerate treats zero as unset.
     */
    @ColumnInfo(name = COLUMN_ID,index = true)
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = COLUMN_PACKEGE)
    public String Package_Name;
    @ColumnInfo(name = COLUMN_NAME)
    public String name;
    @ColumnInfo(name = COLUMN_RESURCEID)
    public int Res_ID;

    /**
     * Only the _id and name keys are read, so Package_Name stays null and Res_ID stays zero on the
     * returned object.
     */
    public static ResourceIDs fromContentValues(ContentValues values) {
        ResourceIDs resourceIDs = new ResourceIDs();
        if (values.containsKey(COLUMN_ID)) {
            resourceIDs.id = values.getAsLong(COLUMN_ID);
        }
        if (values.containsKey(COLUMN_NAME)) {
            resourceIDs.name = values.getAsString(COLUMN_NAME);
        }

        return resourceIDs;
    }
}
