/*
 * Checks the settings screen and how the main screen reaches it, under Robolectric and with no
 * database server running. The tests cover the first launch sending MainActivity to
 * SettingActivity, and saving and reloading a server. They also cover which fields get masked, the
 * barcode that opens settings, the generated view bindings, and loading settings from a table that
 * lacks the SIRKET column. The save helper fills and saves one fixed set of values that several
 * tests reuse.
 */
package com.dalrorix.android.mikropricecheker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalrorix.android.mikropricecheker.databinding.ActivityMainBinding;
import com.dalrorix.android.mikropricecheker.databinding.ActivitySettingBinding;
import com.dalrorix.android.mikropricecheker.helpers.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void firstRunOpensSettingsOnTop() {
        // With nothing saved yet, the main screen opens settings at once, runs full screen and
        // ignores Back instead of finishing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(main, SettingActivity.class);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void kaydetStoresTheServerAndReopenShowsIt() {
        // A saved server comes back into the fields on the next open, and the port field then
        // takes digits only.
        SettingActivity settings = save("127.0.0.1");
        assertEquals("1" + settings.getString(R.string.sunucuKayitli), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("127.0.0.1", reopened.txtIpAdresi.getText().toString());
        assertEquals("secret", reopened.txtSifre.getText().toString());
        assertEquals("1500", reopened.txtPort.getText().toString());
        assertEquals("SIRKET", reopened.txtSirket.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, reopened.txtPort.getInputType());
    }

    @Test
    public void listedServerMasksAllButThePassword() {
        save("server.example");
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        for (EditText field : new EditText[]{reopened.txtIpAdresi, reopened.txtKullaniciAdi, reopened.txtPort,
                reopened.txtSqlInstance, reopened.txtSirket}) {
            assertEquals(masked, field.getInputType());
        }
    }

    @Test
    public void settingsCodeOnMainScreenOpensSettings() {
        save("127.0.0.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Key down on Enter alone is enough here to start settings from the barcode field.
        main.txtBarkod.setText("27082004");
        main.txtBarkod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertStarted(main, SettingActivity.class);
    }

    @Test
    public void bindingsInflateTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertEquals(R.id.txtVersiyon, ActivityMainBinding.inflate(inflater).txtVersiyon.getId());
        assertEquals(R.id.btnKaydet, ActivitySettingBinding.inflate(inflater).btnKaydet.getId());
    }

    @Test
    public void loadAddsSirketToAnOldTable() {
        List<Cursor> cursors = new ArrayList<>();
        // The cursor factory records every cursor the database opens, so the end of the test can
        // check that loading closed each one, on the full table and on the empty one.
        SQLiteDatabase db = SQLiteDatabase.create((database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });
        // This older table layout has no SIRKET column; loading from it must still work and leave
        // sirket null.
        db.execSQL("CREATE TABLE SUNUCUAYARLARI (ID INTEGER PRIMARY KEY AUTOINCREMENT, IPADRESI TEXT,"
                + " SQLINSTANCEADI TEXT, KULLANICIADI TEXT, SIFRE TEXT, PORTNUMARASI TEXT)");
        db.execSQL("INSERT INTO SUNUCUAYARLARI (IPADRESI, SQLINSTANCEADI, KULLANICIADI, SIFRE, PORTNUMARASI)"
                + " VALUES ('10.1.1.1', '', 'sa', 'pw', '1433')");
        GlobalVariables.sunucuBilgileriniYukle(db);
        assertEquals("10.1.1.1", GlobalVariables.ipAdresi);
        assertEquals(null, GlobalVariables.sirket);
        // With no saved row, loading resets the address to an empty string rather than keeping the
        // previous value.
        db.execSQL("DELETE FROM SUNUCUAYARLARI");
        GlobalVariables.sunucuBilgileriniYukle(db);
        assertEquals("", GlobalVariables.ipAdresi);
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /**
     * Fills the settings with one fixed server (user sa, password secret, port 1500, company
     * SIRKET, no instance) and clicks Kaydet; the address is the only part a test chooses.
     */
    private static SettingActivity save(String ip) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.txtIpAdresi.setText(ip);
        settings.txtKullaniciAdi.setText("sa");
        settings.txtSifre.setText("secret");
        settings.txtPort.setText("1500");
        settings.txtSirket.setText("SIRKET");
        settings.btnKaydet.performClick();
        return settings;
    }

    /**
     * Takes the next started activity from Robolectric's queue, so each call consumes one start.
     * If none was started, next is null and the call fails.
     */
    private static void assertStarted(android.app.Activity from, Class<?> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }
}
