/*
 * Holds the SQL Server connection settings in static fields that the whole app shares, fills them
 * from the local SQLite table SUNUCUAYARLARI, and builds a jTDS JDBC URL from them. The static
 * block gives starting values, and sunucuBilgileriniYukle overwrites them from the table's first
 * row. ConnectionStringOlustur calls that loader itself and then writes connectionUrl. Callers
 * should read connectionUrl, kullaniciAdi and sifre only after ConnectionStringOlustur has run,
 * because the URL stays null until then.
 */
package com.dalrorix.android.mikropricecheker.helpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.Connection;
import java.util.Objects;

public class GlobalVariables {       private static final SQLConnectionHelper instance = null;
                                    public static Connection connection = null;
                                    /**
                                     * These values are overwritten on every call to
                                     * sunucuBilgileriniYukle, so a direct assignment lasts only
                                     * until the next load.
                                     */
                                    public static String ipAdresi,kullaniciAdi,sifre,portNumarasi,sqlInstance,sirket;
                                    //VERİTABANINDAN ÇEKİLECEK
                                    public static String terminalNumarasi="0";
                                    /**
                                     * Stays null until ConnectionStringOlustur runs, and is
                                     * rebuilt on each call.
                                     */
                                    public static String connectionUrl=null;

                                    static{
                                        // These starting values apply only until
                                        // sunucuBilgileriniYukle reads the table.
                                        ipAdresi="db.example";
                                        kullaniciAdi="USERNAME_PLACEHOLDER";
                                        sifre="PASSWORD_PLACEHOLDER";
                                        portNumarasi="1434";
                                        sirket="MikroDB_V16_ORNEK";
                                        sqlInstance="";
                                    }
                                    //Sunucu Bilgilerini Yükle
                                    public static void sunucuBilgileriniYukle(SQLiteDatabase db){

                                        // This query is a probe. If the SIRKET column is missing,
                                        // rawQuery throws and the ALTER below adds it, so
                                        // getColumnIndexOrThrow("SIRKET") further down does not
                                        // fail on tables created without that column.
                                        try {
                                            String sqlUpdateTest = "SELECT SIRKET FROM SUNUCUAYARLARI";
                                            // The cursor is closed at once because only whether
                                            // the query compiles matters here.
                                            db.rawQuery(sqlUpdateTest,null).close();
                                        }catch (Exception e){
                                            String sqlUpdate = "ALTER TABLE SUNUCUAYARLARI ADD COLUMN SIRKET TEXT";
                                            db.execSQL(sqlUpdate);
                                        }


                                        String sql = "SELECT * FROM SUNUCUAYARLARI";
                                        Cursor c=db.rawQuery(sql,null);
                                        // Only the first row is read; sunucuKaydet deletes all
                                        // rows before inserting, so a saved table holds one row.
                                        if(c!=null&&c.getCount()!=0)
                                        {
                                            c.moveToFirst();
                                            // getColumnIndexOrThrow throws
                                            // IllegalArgumentException if a column is absent,
                                            // which ends the load before any field is assigned.
                                            int columnIndexIpAdresi=c.getColumnIndexOrThrow("IPADRESI");
                                            int columnIndexKullaniciAdi=c.getColumnIndexOrThrow("KULLANICIADI");
                                            int columnIndexSifre=c.getColumnIndexOrThrow("SIFRE");
                                            int columnIndexPortNumarasi=c.getColumnIndexOrThrow("PORTNUMARASI");
                                            int columnIndexSirket=c.getColumnIndexOrThrow("SIRKET");
                                            int columnIndexInstanceAdi=c.getColumnIndexOrThrow("SQLINSTANCEADI");

                                            ipAdresi=c.getString(columnIndexIpAdresi);
                                            kullaniciAdi=c.getString(columnIndexKullaniciAdi);
                                            sifre=c.getString(columnIndexSifre);
                                            portNumarasi=c.getString(columnIndexPortNumarasi);
                                            sirket=c.getString(columnIndexSirket);
                                            sqlInstance=c.getString(columnIndexInstanceAdi);

                                        }else{
                                            //MİKRO VERİTABANI OLUŞTURULMAMIŞ VERİTABANLARI SIFIRLANMIŞ OLACAK
                                            ipAdresi="";
                                            // With no saved row, these fields become empty
                                            // strings; kullaniciAdi is not touched in this branch
                                            // and keeps its earlier value.
                                            sifre="";
                                            portNumarasi="";
                                            sirket="";
                                            sqlInstance="";
                                        }
                                        // The null check is needed because the branch above also
                                        // handles a null cursor.
                                        if(c!=null) c.close();
                                    }  //Sunucu Bilgilerini Yükle
                                    //ConnectionStringOluştur
                                    public static void ConnectionStringOlustur(SQLiteDatabase db)
                                    {
                                        // The settings are reloaded first, so the URL always
                                        // reflects the row saved most recently.
                                        sunucuBilgileriniYukle(db);
                                            // Port 1433 is SQL Server's default, so the port is
                                            // left out of the URL. The trim affects only this
                                            // comparison, and the untrimmed port is what goes into
                                            // the URL below.
                                            if(portNumarasi.trim().equals("1433")){
                                                // Objects.equals handles null, so a null or empty
                                                // instance name both take this branch.
                                                if(Objects.equals(sqlInstance, "")||sqlInstance==null){
                                                    connectionUrl="jdbc:jtds:sqlserver://"+ipAdresi+"/"+sirket;
                                                }else{
                                                    connectionUrl="jdbc:jtds:sqlserver://"+ipAdresi+"/"+sirket+";instance="+sqlInstance;
                                                }
                                            }else{
                                                if(Objects.equals(sqlInstance, "")||sqlInstance==null){
                                                    connectionUrl="jdbc:jtds:sqlserver://"+ipAdresi+":"+portNumarasi+"/"+sirket;
                                                }else{
                                                    // A named instance is passed as the jTDS instance
                                                    // property after a semicolon, for example
                                                    // ...//H:1434/D;instance=I.
                                                    connectionUrl="jdbc:jtds:sqlserver://"+ipAdresi+":"+portNumarasi+"/"+sirket+";instance="+sqlInstance;
                                                }
                                            }

                                    }  //ConnectionStringOluştur

}
