/*
 * Stores phone contacts in SQLite with a text whitelist flag, and creates a second table of
 * application names and packages with a text lock flag. Numbers are run through libphonenumber
 * before use. insertRecord saves both the raw number and a normalized form in altNumber. isExist,
 * isWhitList and getName normalize their argument the same way and match on altNumber, while
 * deleteRecord and Update match the raw NUMBER column. Each method opens the database into the
 * shared field, does one query or write, and closes it in its finally block.
 */
package com.sg.garvira.applock.SecureCall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallDataBase extends SQLiteOpenHelper {
    public static final String COLUMN_CONTACT_NUMBER = "NUMBER";
    public static final String COLUMN_CONTACT_NAME = "NAME";
    public static final String COLUMN_ID = "ID";
    public static final String TABLE_NAME = "PEOPLE";
    /**
     * Column holding the normalized number that each lookup by number matches against.
     */
    public static final String ALTERNATE = "altNumber";
    public static final String COLUMN_APPLICATION_NAME = "App_Name";
    public static final String COLUMN_APPLICATION_PCKEG = "App_Pckeg";
    public static final String COLUMN_ISLOCK = "IsLock";
    public static final String DATABASE_NAME = "FILTER";
    /**
     * Flag kept as the text "true" or "false" and read back with Boolean.parseBoolean; rows
     * inserted without it default to 'false'.
     */
    public static final String WHITELIST = "Whitelist";
    public static final String APPLICATIONTABLE = "APPLICATIONS";
    /**
     * Raising this makes onUpgrade drop and recreate both tables.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase database;
    Context context;

    public CallDataBase(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        context = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes the indices used with cursor.getString elsewhere: 0 ID, 1
        // NUMBER, 2 NAME, 3 altNumber, 4 Whitelist.
        String CREATE_TABLE = "" + "create table " + TABLE_NAME
                + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CONTACT_NUMBER + " VARCHAR, " + COLUMN_CONTACT_NAME + " VARCHAR, "
                + ALTERNATE + " VARCHAR,"+ WHITELIST+" VARCHAR DEFAULT 'false'" + ");";
        String appCreate = "" + "create table " + APPLICATIONTABLE
                + " ( " + COLUMN_APPLICATION_NAME + " VARCHAR, "
                + COLUMN_APPLICATION_PCKEG + " VARCHAR, " + COLUMN_ISLOCK + " VARCHAR DEFAULT 'false'" + ");";
        db.execSQL(CREATE_TABLE);
        db.execSQL(appCreate);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored contact and application row is discarded before the tables are rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + APPLICATIONTABLE);
        onCreate(db);

    }

    public void insertRecord(Contact_Info info) {
        database = getReadableDatabase();
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String number = info.Ph_number;
            try {
                // Numbers without a leading + are read as local to the region libphonenumber maps
                // to calling code 92; a number written with + keeps its own country code.
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, phoneUtil.getRegionCodeForCountryCode(92));
                // The string form of the parsed number labels the national number with "Number:",
                // so cutting from that label and removing it leaves the national digits, e.g. "+92
                // 21 1234567" becomes "211234567" with the country code dropped.
                String s = String.valueOf(phoneNumber);
                s = s.substring(s.indexOf("Number:"), s.length());
                number = s.replace("Number: ", "");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            // This also runs when parsing fails, so unparsable input is kept as typed with its
            // spaces removed.
            number = number.replace(" ", "");

            ContentValues values = new ContentValues();
            // The raw number goes in NUMBER, which deleteRecord and Update match exactly; the
            // normalized one in ALTERNATE serves the lookups.
            values.put(COLUMN_CONTACT_NUMBER, info.Ph_number);
            values.put(COLUMN_CONTACT_NAME, info.name);
            values.put(ALTERNATE, number);
            values.put(WHITELIST,String.valueOf(info.isWhiteList));
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

    public void deleteRecord(Contact_Info info) {
        database = getReadableDatabase();
        try {
            // Matches the stored raw number exactly, so it removes every row inserted with that
            // same string and nothing else.
            database.delete(TABLE_NAME, COLUMN_CONTACT_NUMBER + " = ?", new String[]{info.Ph_number});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

    /**
     * Builds one JSON object per row with the keys id, Ph_number, name and isWhiteList, all as
     * strings, leaving altNumber out. An empty table yields an empty array, and a JSON error
     * returns the objects built so far.
     */
    public JSONArray getAllRecords() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {

            database = getReadableDatabase();
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts before the first row, so advancing first makes the loop
                    // visit rows 0 to count-1.
                    cursor.moveToNext();
                    JSONObject object = new JSONObject();
                    object.put("id", cursor.getString(0));
                    object.put("Ph_number", cursor.getString(1));
                    object.put("name", cursor.getString(2));
                    object.put("isWhiteList",cursor.getString(4));
                    array.put(object);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            database.close();
        }
        return array;
    }
    /**
     * Counts rows whose Whitelist text parses as true when iswhite is set, or as not true
     * otherwise; null or any text other than "true" (in any case) counts as not whitelisted. An
     * exception leaves the count reached so far.
     */
    public int getCount(boolean iswhite){
        database = getReadableDatabase();
        int count = 0;
        try {
            Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    if(iswhite) {
                        if (Boolean.parseBoolean(cursor.getString(4))) {
                            count++;
                        }
                    }else {
                        if (!Boolean.parseBoolean(cursor.getString(4))) {
                            count++;
                        }
                    }

                }
            }
            cursor.close();
        }catch (Exception ex){

        }finally{
            database.close();
        }
        return count;
    }

    public Boolean isExist(String number) {
        database = getReadableDatabase();
        Cursor cursor = null;
        try {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, phoneUtil.getRegionCodeForCountryCode(92));
                String s = String.valueOf(phoneNumber);
                s = s.substring(s.indexOf("Number:"), s.length());
                number = s.replace("Number: ", "");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            number = number.replace(" ", "");
            // Any row sharing the normalized number matches, so two raw spellings of one number
            // are treated as the same contact.
            cursor = database.query(TABLE_NAME, null, ALTERNATE + " = ?", new String[]{number}, null, null, null);
            return cursor.getCount() > 0;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null) cursor.close();
            database.close();

        }
        return false;
    }
    /**
     * Returns the Whitelist flag of the first row whose altNumber matches the normalized argument.
     */
    public Boolean isWhitList(String number) {
        database = getReadableDatabase();
        Cursor cursor = null;
        try {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, phoneUtil.getRegionCodeForCountryCode(92));
                String s = String.valueOf(phoneNumber);
                s = s.substring(s.indexOf("Number:"), s.length());
                number = s.replace("Number: ", "");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            number = number.replace(" ", "");
            cursor = database.query(TABLE_NAME, null, ALTERNATE + " = ?", new String[]{number}, null, null, null);
            // With no matching row, reading the empty cursor throws, and the catch turns that into
            // false.
            cursor.moveToFirst();
            return Boolean.parseBoolean(cursor.getString(4));

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            database.close();
        }
        return false;
    }

    public String getName(String num) {
        database = getReadableDatabase();
        Cursor cursor = null;
        String name = "";
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(num, phoneUtil.getRegionCodeForCountryCode(92));
                String s = String.valueOf(phoneNumber);
                s = s.substring(s.indexOf("Number:"), s.length());
                num = s.replace("Number: ", "");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            num = num.replace(" ", "");
            // Distinct query over name and raw number; only the name from the first result row is
            // used.
            cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_CONTACT_NAME, COLUMN_CONTACT_NUMBER}, ALTERNATE + "=?",
                    new String[]{num + ""}, null, null, null, null);

            if (cursor == null) {
                name = " ";
                return name;
            } else {
                cursor.moveToFirst();
                if (cursor.isAfterLast()) {
                    // No match returns a single space rather than an empty string, as do the
                    // null-cursor and exception paths.
                    return " ";
                } else {
                    name = cursor.getString(cursor.getColumnIndex("NAME"));
                    cursor.moveToNext();
                    return name;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null) cursor.close();
            database.close();
        }

        return " ";
    }
    /**
     * Marks as whitelisted every row whose raw NUMBER equals the argument; no row changes when
     * none matches, and this method only ever sets the flag to true.
     */
    public void Update(String number){
        database = getWritableDatabase();
        try{
            ContentValues cv = new ContentValues();
            // Stored as the text "true", as insertRecord stores the flag.
            cv.put(CallDataBase.WHITELIST,String.valueOf(true));
            String args = CallDataBase.COLUMN_CONTACT_NUMBER +"=?";
            String[] whereArgs = new String[]{number};
            database.update(TABLE_NAME,cv,args,whereArgs);
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            database.close();
        }

    }
}
