/*
 * Reads and writes the server-settings row in the local SQLite table SUNUCUAYARLARI.
 * sunucuKayitSayisi reports how many rows exist, and sunucuKaydet replaces the whole table with
 * one new row, which GlobalVariables later loads.
 */
package com.dalrorix.android.mikropricecheker.helpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class KullaniciOp {


                    public int sunucuKayitSayisi(SQLiteDatabase db)
                    {   int sayi=0;
                        String sql = "SELECT COUNT(*) AS SAYI FROM SUNUCUAYARLARI";
                        // Try-with-resources closes the cursor even when parsing throws.
                        try(final Cursor c= db.rawQuery(sql, null)){
                            if(c != null && c.getCount() != 0)
                            {
                                //Kayıt bulunmuş ise sayıyı oku
                                c.moveToFirst();
                                int columnIndexSayi=c.getColumnIndexOrThrow("SAYI");
                                // The COUNT value is read as a string and parsed into an int.
                                sayi=Integer.parseInt(c.getString(columnIndexSayi));
                            }
                        }
                        catch (Exception e)
                        {
                        // Any failure is logged and turned into 0, which looks the same to callers
                        // as an empty table.
                        Log.e("log_tag", "Error in http connection " + e.toString());
                        sayi=0;
                        }



                        return sayi;



                    }

                    public void sunucuKaydet(SQLiteDatabase db,
                                             String ipAdresi,
                                             String kullaniciAdi,
                                             String sifre,
                                             String portNumarasi,
                                             String sqlInstanceAdi,
                                             String VeriTabaniAdi)
                    {
                         // Deleting first keeps the table at no more than one settings row.
                         String sql = "DELETE FROM SUNUCUAYARLARI";
                        //DAha önceden sunucu ekli veri ve ya veriler varsa silsinler
                         db.execSQL(sql);

                         sql = "INSERT INTO SUNUCUAYARLARI (IPADRESI,KULLANICIADI,SIFRE,PORTNUMARASI,SQLINSTANCEADI,SIRKET)" +
                                                   " VALUES (?,?,?,?,?,?)";

                        // The values are bound as parameters. Every argument except VeriTabaniAdi
                        // is trimmed, so a null in any of those arguments throws
                        // NullPointerException.
                        db.execSQL(sql, new Object[]{ipAdresi.trim(), kullaniciAdi.trim(), sifre.trim(), portNumarasi.trim(), sqlInstanceAdi.trim(), VeriTabaniAdi});
                    }



}
