package com.dalrorix.android.mikropricecheker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorix.android.mikropricecheker.helpers.GlobalVariables;
import com.dalrorix.android.mikropricecheker.helpers.KullaniciOp;
import com.dalrorix.android.mikropricecheker.helpers.SQLConnectionHelper;
import com.dalrorix.android.mikropricecheker.helpers.SQLLiteVeritabaniIslemlerimiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PriceCheckTest {
    private SqlServerStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back later through
        // getPort. A login succeeds only with this user, password and database.
        server = new SqlServerStandIn(0, "sa", "secret", "SIRKET", "stubs/seed.sql");
        // Robolectric's MediaPlayer shadow needs media info for each data source it is given, so
        // every source gets default info and the app's sounds can be set and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Each file descriptor becomes a key built from its offset, so the app's player and
        // assertSound get equal data sources for the same raw sound.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void scanShowsPricesOrNotFound() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        type(settings, R.id.txtIpAdresi, "127.0.0.1");
        type(settings, R.id.txtKullaniciAdi, "sa");
        type(settings, R.id.txtSifre, "secret");
        type(settings, R.id.txtPort, String.valueOf(server.getPort()));
        type(settings, R.id.txtSirket, "SIRKET");
        settings.findViewById(R.id.btnKaydet).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        scan(main, "8690000000011");
        assertScreen(main, "Çay 1 kg", "150", "3.75", "3.26", "FDT:  15-03-2026");
        assertSound(main, R.raw.ok);

        scan(main, "8690000000028");
        assertScreen(main, "Kahve 250 g", "500", "12.5", "10.87", "FDT:  02-05-2026");

        // An unknown code shows the code upper-cased with a not-found text, fixed 0,00 prices and
        // the 01-01-1900 placeholder date, and plays the error sound instead of ok.
        scan(main, "x404");
        assertScreen(main, "X404 - Product Not Found", "0,00", "0,00", "0,00", "FDT:     01-01-1900");
        assertSound(main, R.raw.error);

        scan(main, "8690000000011");
        server.close();
        scan(main, "8690000000028");
        assertScreen(main, "8690000000028 - Price Check Failed", "0,00", "0,00", "0,00", "FDT:     01-01-1900");
        assertSound(main, R.raw.error);
    }

    @Test
    public void wrongPasswordGivesNoConnection() {
        SQLiteDatabase db = database();
        new KullaniciOp().sunucuKaydet(db, "127.0.0.1", "sa", "wrong", String.valueOf(server.getPort()), "", "SIRKET");
        assertFalse(SQLConnectionHelper.ConnectionAc(db));
    }

    @Test
    public void connectionUrlLeavesOutPort1433AndAddsInstance() {
        SQLiteDatabase db = database();
        KullaniciOp op = new KullaniciOp();
        // Port 1433 with no instance gives host and database only. An instance name is appended as
        // ;instance=, and only a port other than 1433 appears as host:port.
        op.sunucuKaydet(db, "sunucu", "sa", "pw", "1433", "", "SIRKET");
        GlobalVariables.ConnectionStringOlustur(db);
        assertEquals("jdbc:jtds:sqlserver://sunucu/SIRKET", GlobalVariables.connectionUrl);
        op.sunucuKaydet(db, "sunucu", "sa", "pw", "1433", "SQLEXPRESS", "SIRKET");
        GlobalVariables.ConnectionStringOlustur(db);
        assertEquals("jdbc:jtds:sqlserver://sunucu/SIRKET;instance=SQLEXPRESS", GlobalVariables.connectionUrl);
        op.sunucuKaydet(db, "sunucu", "sa", "pw", "5000", "SQLEXPRESS", "SIRKET");
        GlobalVariables.ConnectionStringOlustur(db);
        assertEquals("jdbc:jtds:sqlserver://sunucu:5000/SIRKET;instance=SQLEXPRESS", GlobalVariables.connectionUrl);
    }

    private static SQLiteDatabase database() {
        return new SQLLiteVeritabaniIslemlerimiz(RuntimeEnvironment.getApplication(), null, 1).getWritableDatabase();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the code, then sends Enter down and up, as a hardware scanner does.
     */
    private static void scan(MainActivity main, String code) {
        EditText barkod = main.findViewById(R.id.txtBarkod);
        barkod.setText(code);
        barkod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        barkod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static void assertScreen(MainActivity main, String name, String tl, String usd, String eur, String fdt) {
        assertEquals(name, text(main, R.id.txtStokAdi));
        assertEquals(tl, text(main, R.id.txtTLFiyati));
        assertEquals(usd, text(main, R.id.txtUSDFiyati));
        assertEquals(eur, text(main, R.id.txtEURFiyati));
        assertEquals(fdt, text(main, R.id.txtFiyatDegisimTarihi));
        // Every result, found or not, must leave the barcode field empty for the next scan.
        assertEquals("", text(main, R.id.txtBarkod));
    }

    private static void assertSound(MainActivity main, int raw) {
        AssetFileDescriptor afd = main.getResources().openRawResourceFd(raw);
        // This match holds only because of the descriptor transform set in startServer.
        assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                shadowOf(main.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.player).getState());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
