/*
 * Runs a full-screen price-check screen. Each barcode typed or scanned into the input field and
 * confirmed with Enter is looked up in a remote SQL database, and the screen shows the product
 * name, three converted prices and a price-change date, with an ok or error sound. On creation it
 * first counts saved server records in a local SQLite database and opens SettingActivity when
 * there are none. The lookup calls SQLConnectionHelper.ConnectionAc with a local SQLite handle,
 * then queries through the helper's static connection field. The Enter handler, the query and both
 * sound helpers sit in one anonymous key listener, so they share the activity's view fields and
 * its single player field.
 */
package com.dalrorix.android.mikropricecheker;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.android.mikropricecheker.helpers.KullaniciOp;
import com.dalrorix.android.mikropricecheker.helpers.SQLConnectionHelper;
import com.dalrorix.android.mikropricecheker.helpers.SQLLiteVeritabaniIslemlerimiz;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {

    EditText txtBarkod;
    TextView txtStokAdi, txtTLFiyati, txtUSDFiyati, txtEURFiyati, txtFiyatDegisimtarihi;
    MediaPlayer player;

    /**
     * Cached in onCreate and read again in onWindowFocusChanged, which only runs after the window
     * exists.
     */
    private View decorView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Runs before the views are bound. startActivity does not stop onCreate, so the setup
        // below still completes, and this screen stays underneath the settings screen.
        SistemKurulmusmu();

        decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        txtBarkod = findViewById(R.id.txtBarkod);
        txtStokAdi = findViewById(R.id.txtStokAdi);
        txtTLFiyati = findViewById(R.id.txtTLFiyati);
        txtUSDFiyati = findViewById(R.id.txtUSDFiyati);
        txtEURFiyati = findViewById(R.id.txtEURFiyati);
        txtFiyatDegisimtarihi = findViewById(R.id.txtFiyatDegisimTarihi);
        txtBarkod.setFocusable(true);

        // Acting only on ACTION_DOWN gives one lookup per Enter press rather than a second on
        // key-up. Returning true consumes the press so the field does not handle Enter itself;
        // every other key returns false and types normally.
        txtBarkod.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (txtBarkod.getText().toString().equals("27082004")) {
                        Intent sayfaAyarlar = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(sayfaAyarlar);
                    } else {
                        SQLDenFiyatGetir(txtBarkod.getText().toString().toUpperCase());
                    }
                    return true;
                }
                return false;
            }

            // Fills every result view from the first matching row, or with placeholders when there
            // is no row or any exception occurs. On success it plays the ok sound, and on either
            // failure it plays the error sound.
            private void SQLDenFiyatGetir(String barkod) {
                try {
                    // The helper is built with the db_version integer resource as its schema
                    // version.
                    SQLLiteVeritabaniIslemlerimiz dbHelper = new SQLLiteVeritabaniIslemlerimiz(getApplicationContext(), null, getResources().getInteger(R.integer.db_version));
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // Both branches call ConnectionAc, so it runs on every lookup, whatever
                    // BaglantiVarmi reports.
                    if (!SQLConnectionHelper.BaglantiVarmi(db)) {
                        SQLConnectionHelper.ConnectionAc(db);
                    } else {
                        SQLConnectionHelper.ConnectionAc(db);
                    }
                    // The SQLite handle is closed here; from this point the query uses only
                    // SQLConnectionHelper.connection.
                    db.close();

                    // Each price column multiplies fn_StokSatisFiyati by a factor chosen from
                    // sfiyat_doviz and the fn_KurBul values, then rounds to 4 places. For example,
                    // with price 10, sfiyat_doviz 2, and fn_KurBul giving 30 for code 2 and 27 for
                    // code 1, USDFiyati is 10*30/27 = 11.1111 and EURFiyati is 10. Style 105
                    // writes FDT as day-month-year.
                    String query = "SELECT sto_isim\n" +
                            ",ROUND(dbo.fn_StokSatisFiyati (sto_kod,1,1,1) * (CASE WHEN sfiyat_doviz=0 then 1 ELSE dbo.fn_KurBul(GETDATE(),sfiyat_doviz,1)END ),4) As TLFiyati \n" +
                            ",ROUND(dbo.fn_StokSatisFiyati (sto_kod,1,1,1) * (CASE \n" +
                            "WHEN sfiyat_doviz=1 then 1 \n" +
                            "WHEN sfiyat_doviz=2  then \n" +
                            "dbo.fn_KurBul(GETDATE(),2,1)/dbo.fn_KurBul(GETDATE(),1,1)\n" +
                            "WHEN sfiyat_doviz =0 then \n" +
                            "1/dbo.fn_KurBul(GETDATE(),1,1)\n" +
                            "END\n" +
                            "),4) As USDFiyati \n" +
                            ",ROUND(dbo.fn_StokSatisFiyati (sto_kod,1,1,1) * (CASE \n" +
                            "WHEN sfiyat_doviz=2 then 1 \n" +
                            "WHEN sfiyat_doviz=1  then \n" +
                            "dbo.fn_KurBul(GETDATE(),1,1)/dbo.fn_KurBul(GETDATE(),2,1)\n" +
                            "WHEN sfiyat_doviz =0 then \n" +
                            "1/dbo.fn_KurBul(GETDATE(),2,1)\n" +
                            "END\n" +
                            "),4) As EURFiyati \n" +
                            ",convert(nvarchar (10),dbo.fn_FiyatDegisimTarihi(sto_kod,sfiyat_listesirano,0,1), 105) AS FDT\n" +
                            "\n" +
                            "from STOKLAR WITH (NOLOCK), BARKOD_TANIMLARI  WITH (NOLOCK),STOK_SATIS_FIYAT_LISTELERI WITH (NOLOCK) WHERE bar_stokkodu=sto_kod and sfiyat_stokkod=sto_kod and sfiyat_stokkod=bar_stokkodu\n" +
                            "AND bar_kodu=?";
                    // The barcode is bound as a parameter, so its text is sent as a value and
                    // never spliced into the SQL.
                    PreparedStatement s = SQLConnectionHelper.connection.prepareStatement(query);
                    s.setString(1, barkod.toUpperCase());
                    ResultSet rs = s.executeQuery();
                    // The pattern gives at most two decimals, drops trailing zeros and groups
                    // thousands with the default locale's symbols. For example, 1234.567 becomes
                    // 1,234.57 in an English locale.
                    DecimalFormat decim = new DecimalFormat("#,###.##");
                    if (rs.next()) {
                        txtStokAdi.setText(rs.getString("sto_isim"));
                        txtTLFiyati.setText(decim.format((rs.getDouble("TLFiyati") * 1.000000000001)));
                        txtUSDFiyati.setText(decim.format((rs.getDouble("USDFiyati") * 1.000000000001)));
                        txtEURFiyati.setText(decim.format((rs.getDouble("EURFiyati") * 1.000000000001)));
                        txtFiyatDegisimtarihi.setText("FDT:  " + rs.getString("FDT"));
                        txtBarkod.setText("");
                        txtBarkod.setFocusable(true);
                        PlayOk();

                    } else {
                        // These placeholders match the ones the catch block writes, so a missing
                        // barcode and a failed query look the same apart from the name text.
                        txtStokAdi.setText(barkod + " - Product Not Found");
                        txtTLFiyati.setText("0,00");
                        txtUSDFiyati.setText("0,00");
                        txtEURFiyati.setText("0,00");
                        txtFiyatDegisimtarihi.setText("FDT:     01-01-1900");
                        txtBarkod.setText("");
                        txtBarkod.setFocusable(true);
                        PlayError();

                    }
                    rs.close();
                    s.close();
                } catch (Exception e) {
                    // A failed connection or query writes the same placeholders as not-found, so
                    // the previous product's price never stays on screen for this barcode.
                    Log.e("ContentValues", "Unable to get the price due to exception: " + e.getMessage(), e);
                    txtStokAdi.setText(barkod + " - Price Check Failed");
                    txtTLFiyati.setText("0,00");
                    txtUSDFiyati.setText("0,00");
                    txtEURFiyati.setText("0,00");
                    txtFiyatDegisimtarihi.setText("FDT:     01-01-1900");
                    PlayError();
                }
                // This runs after both success and any failed scan, so the field is always
                // ready for the next scan.
                txtBarkod.setText("");
                txtBarkod.setFocusable(true);
            }

            // Opens the raw error clip as a file descriptor, then replaces the player field with a
            // new MediaPlayer. reset returns that player to the idle state that setDataSource
            // requires, and prepare must run again before start. Each caught exception is only
            // logged, so the clip stays silent and the lookup result on screen is unchanged.
            private void PlayError() {
                AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(R.raw.error);
                player = MediaPlayer.create(getApplicationContext(), R.raw.error);
                try {
                    player.reset();
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                    player.prepare();
                    player.start();
                    afd.close();
                } catch (IllegalArgumentException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                } catch (IllegalStateException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                }

            }

            // Same sequence as PlayError but with the ok clip; it runs only after a row is found.
            private void PlayOk() {
                AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(R.raw.ok);
                player = MediaPlayer.create(getApplicationContext(), R.raw.ok);
                try {
                    player.reset();
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                    player.prepare();
                    player.start();
                    afd.close();
                } catch (IllegalArgumentException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                } catch (IllegalStateException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("ContentValues", "Unable to play audio queue do to exception: " + e.getMessage(), e);
                }

            }
        });
    }

    /**
     * Counts server records through KullaniciOp on a fresh SQLite handle and closes the handle
     * before deciding. A count of zero sends the user to SettingActivity.
     */
    private void SistemKurulmusmu() {
        SQLLiteVeritabaniIslemlerimiz dbHelper = new SQLLiteVeritabaniIslemlerimiz(getApplicationContext(), null, getResources().getInteger(R.integer.db_version));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        KullaniciOp kullaniciOp = new KullaniciOp();
        int sunucuKayitSayisi = kullaniciOp.sunucuKayitSayisi(db);

        db.close();

        if (sunucuKayitSayisi == 0) {
            Intent sayfaAyarlar = new Intent(this, SettingActivity.class);
            startActivity(sayfaAyarlar);
        }
    }

    /**
     * Reapplies the fullscreen and hidden-navigation flags each time the window regains focus,
     * since the system bars can reappear while focus is away.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        //Uygulamayı Kapatma Geri Tuşunu İptal eder

    }
}
