/*
 * Shows and edits the server connection settings kept in the local SQLite table. On create it
 * opens the database, and when the table holds exactly one server record it fills the six fields
 * from the static values in GlobalVariables. It masks the connection fields when the address
 * matches either of two fixed values, then closes the database. The save button opens a fresh
 * database handle, stores the six field texts through KullaniciOp.sunucuKaydet and recounts the
 * records. Only a count of one reloads GlobalVariables from the database and closes the screen.
 */
package com.dalrorix.android.mikropricecheker;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.android.mikropricecheker.helpers.GlobalVariables;
import com.dalrorix.android.mikropricecheker.helpers.KullaniciOp;
import com.dalrorix.android.mikropricecheker.helpers.SQLLiteVeritabaniIslemlerimiz;

public class SettingActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and read again inside the save listener, so they must stay bound for
     * the activity's lifetime.
     */
    EditText txtIpAdresi, txtKullaniciAdi, txtSifre, txtPort, txtSqlInstance, txtSirket;
    Button btnKaydet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        btnKaydet = findViewById(R.id.btnKaydet);
        txtIpAdresi = findViewById(R.id.txtIpAdresi);
        txtKullaniciAdi = findViewById(R.id.txtKullaniciAdi);
        txtSifre = findViewById(R.id.txtSifre);
        txtPort = findViewById(R.id.txtPort);
        txtSqlInstance = findViewById(R.id.txtSqlInstance);
        txtSirket = findViewById(R.id.txtSirket);

        // The version comes from the db_version integer resource, the same value the save handler
        // passes, so both opens ask for the same schema version.
        SQLLiteVeritabaniIslemlerimiz sqlLiteVeritabaniIslemlerimiz = new SQLLiteVeritabaniIslemlerimiz(this.getApplicationContext(),
                null,
                getResources().getInteger(R.integer.db_version));
        SQLiteDatabase db = sqlLiteVeritabaniIslemlerimiz.getWritableDatabase();

        KullaniciOp kullaniciOp = new KullaniciOp();

        // Zero records or more than one both leave the form empty; the form reads GlobalVariables
        // without reloading them, so it shows whatever was last loaded into them.
        if (kullaniciOp.sunucuKayitSayisi(db) == 1) { // eğer tabloda bir adet kayıt varsa bilgilerini yükle
            // Each field has its own try, so a null global (trim on null throws) skips only that
            // field and logs under the sunucuAyarlari tag while the rest still load.
            try {
                txtIpAdresi.setText(GlobalVariables.ipAdresi.trim());
            } catch (Exception e) {
                Log.d(getResources().getString(R.string.sunucuAyarlari), getResources().getString(R.string.ipAdresiOkunamadi));
            }
            try {
                txtSqlInstance.setText(GlobalVariables.sqlInstance.trim());
            } catch (Exception e) {
                Log.d(getResources().getString(R.string.sunucuAyarlari), getResources().getString(R.string.sqlInstanceOkunamadi));
            }
            try {
                txtKullaniciAdi.setText(GlobalVariables.kullaniciAdi.trim());
            } catch (Exception e) {
                Log.d(getResources().getString(R.string.sunucuAyarlari), getResources().getString(R.string.kullaniciAdiOkunamadi));
            }
            try {
                txtSifre.setText(GlobalVariables.sifre.trim());
            } catch (Exception e) {
            }
            try {
                txtPort.setText(GlobalVariables.portNumarasi.trim());
            } catch (Exception e) {
                Log.d(getResources().getString(R.string.sunucuAyarlari), getResources().getString(R.string.portOkunamadi));
            }
            try {
                txtSirket.setText(GlobalVariables.sirket.trim());
            } catch (Exception e) {
                Log.d(getResources().getString(R.string.sunucuAyarlari), getResources().getString(R.string.sirketOkunamadi));
            }

            // varsayılan sunucu kullanılıyorsa bağlantı bilgilerini gizle
            if (GlobalVariables.ipAdresi.trim().equals("server.example") ||
                    GlobalVariables.ipAdresi.trim().equals("203.0.113.143.1903")) {
                // The password input type hides the typed text of these five fields; the password
                // field itself is left with its layout input type.
                txtIpAdresi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                txtKullaniciAdi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                txtPort.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                txtSqlInstance.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                txtSirket.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

        }
        // This handle is closed before the listener is set, which is why each click opens its own.
        db.close();

        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper and writable database per click, closed again at the end of the
                // handler.
                SQLLiteVeritabaniIslemlerimiz sqlLiteVeritabaniIslemlerimiz = new SQLLiteVeritabaniIslemlerimiz(getApplicationContext(),
                        null,
                        getResources().getInteger(R.integer.db_version));
                SQLiteDatabase db = sqlLiteVeritabaniIslemlerimiz.getWritableDatabase();

                KullaniciOp kullaniciOp = new KullaniciOp();

                // Sunucu bilgileri kaydet
                kullaniciOp.sunucuKaydet(db,
                        txtIpAdresi.getText().toString(),
                        txtKullaniciAdi.getText().toString(),
                        txtSifre.getText().toString(),
                        txtPort.getText().toString(),
                        txtSqlInstance.getText().toString(),
                        txtSirket.getText().toString());

                // veritabanı tablosunu oku
                int kayitSayisi = kullaniciOp.sunucuKayitSayisi(db);
                // The count is prefixed to the sunucuKayitli text, e.g. one stored record shows
                // "1" followed by that string.
                Toast.makeText(getApplicationContext(), kayitSayisi + getResources().getString(R.string.sunucuKayitli), Toast.LENGTH_SHORT).show();
                // Only exactly one record counts as success; for 0 or 2 or more the failure toast
                // shows and the screen stays open for another try.
                if (kayitSayisi == 1) { // eğer tabloda bir adet kayıt varsa
                    // Sunucu bilgileri yükle
                    GlobalVariables.sunucuBilgileriniYukle(db);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.veriKayitEdilemedi), Toast.LENGTH_SHORT).show();
                }
                // Closed only after sunucuBilgileriniYukle, which reads through this same open
                // handle.
                db.close();

            }
        });
    }
}
