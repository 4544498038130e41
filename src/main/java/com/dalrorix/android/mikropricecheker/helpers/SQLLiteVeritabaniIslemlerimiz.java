/*
 * Opens the local SQLite file MikroPriceCheker.db and creates the SUNUCUAYARLARI settings table
 * the first time the database is created. onUpgrade is empty, so a column added later is handled
 * by the SIRKET probe in GlobalVariables.
 */
package com.dalrorix.android.mikropricecheker.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLLiteVeritabaniIslemlerimiz extends SQLiteOpenHelper {

    private static final String DATABASE_NAME="MikroPriceCheker.db";

    public SQLLiteVeritabaniIslemlerimiz(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context,DATABASE_NAME,factory,version);
    }

    /**
     * A factory of any other type makes the cast throw ClassCastException, while null passes
     * through.
     */
    public SQLLiteVeritabaniIslemlerimiz(Context applicationContext, Object factory, int version) {
        super(applicationContext,DATABASE_NAME, (SQLiteDatabase.CursorFactory) factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every setting, including the port, is stored as TEXT, and the values are read back as
        // strings.
        String sql="CREATE TABLE SUNUCUAYARLARI (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                 "IPADRESI TEXT," +
                                                 "SQLINSTANCEADI TEXT," +
                                                 "KULLANICIADI TEXT," +
                                                 "SIFRE TEXT," +
                                                 "PORTNUMARASI TEXT," +
                                                 "SIRKET TEXT)";
        db.execSQL(sql);
        Log.d("SUNUCU","SUNUCU AYAR TABLOSU OLUSTURULDU");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
