/*
 * Opens and checks a static JDBC connection to SQL Server through the jTDS driver, using the
 * settings and URL held in GlobalVariables. ConnectionAc stores the connection, and BaglantiVarmi
 * only tests that stored connection, so BaglantiVarmi can report true only after a successful
 * ConnectionAc.
 */
package com.dalrorix.android.mikropricecheker.helpers;

import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

public class SQLConnectionHelper {
    private static final SQLConnectionHelper instance = null;
    public static Connection connection=null;

    SQLConnectionHelper() {}

    /**
     * A null or closed connection makes createStatement throw, and that failure is returned as
     * false.
     */
    public static boolean BaglantiVarmi(SQLiteDatabase db){
        GlobalVariables.ConnectionStringOlustur(db);
        try {
            connection.createStatement().close();
            return true;
        }catch (Exception exp){
            return false;
        }
    }

    public static boolean ConnectionAc(SQLiteDatabase db) {
        GlobalVariables.sunucuBilgileriniYukle(db);
        // A permitAll thread policy lets the network connection run on the calling thread,
        // including the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            GlobalVariables.ConnectionStringOlustur(db);

            Class.forName("net.sourceforge.jtds.jdbc.Driver");

            // The user name and password are trimmed here, so stray spaces from the saved row do
            // not reach the server.
            connection = DriverManager.getConnection(GlobalVariables.connectionUrl, GlobalVariables.kullaniciAdi.trim(), GlobalVariables.sifre.trim());

            if (connection != null) {

                return true;
            } else {

                return false;
            }

        } catch (Exception exp) {
            Log.e("log_tag", "Unable to connect: " + exp.getMessage(), exp);
            return false;
        }

    }



    public static SQLConnectionHelper getInstance(){
        if (instance==null){
            return new SQLConnectionHelper();
        }else{
            return instance;
        }
    }


}
