/*
 * Drives the arrival-scan screen end to end. open logs in, may insert unsent rows straight into
 * the deliveryArrived table, and opens the tile. Tests then type, scan or select invoices and read
 * back the table through rows, the on-screen counters through text and the effect sounds through
 * played. Each test checks stored rows, server answers and toasts together.
 */
package com.seltevo.daelimlogisapp;

import android.app.Application;
import android.database.Cursor;
import android.media.SoundPool;
import android.widget.TextView;

import com.seltevo.daelimlogisapp.common.EffectSound;
import com.seltevo.daelimlogisapp.database.DBManager;
import com.seltevo.daelimlogisapp.ui.activity.BaseActivity;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryArrivedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 집하입고 (DeliveryArrivedActivity, IO_TYPE 003) from the launcher against the server stand-in (its seed's invoices). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the list shows below the header
public class DeliveryArrivedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** Logs in, leaves the given invoices in the table as not sent (the app itself stores none unsent here), opens the tile. */
    private void open(String... unsent) throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin");
        // Each inserted row gets today's date in both date columns, which is why the unsent
        // counter later shows these rows as 2.
        for (String iv : unsent)
            DBManager.Companion.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO deliveryArrived "
                    + "(scan_ymd1, scan_ymd2, scan_ymd3, iv_no, status, car_cd) VALUES (?, ?, '09:00:00', ?, '미전송', '')",
                    new Object[] {LocalDate.now() + " 09:00:00:000", LocalDate.now().toString(), iv});
        host.click("집하입고");
        assertEquals(DeliveryArrivedActivity.class, host.current().getClass());
    }

    /** Today's rows, "iv_no status" by invoice number. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        // The query has no date filter and orders by iv_no, so expected strings do not depend on
        // insert order; each row ends in a newline, so an empty table gives "".
        try (Cursor c = DBManager.Companion.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT iv_no, status FROM deliveryArrived ORDER BY iv_no")) {
            while (c.moveToNext()) out.append(c.getString(0)).append(' ').append(c.getString(1)).append('\n');
        }
        return out.toString();
    }

    private String text(String id) {
        // Resolves the view id from its resource name at run time, so tests pass ids as strings
        // such as "text_count_send".
        return ((TextView) host.current().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    /** Whether the screen's effect sound played that sound since the last look. */
    private boolean played(int sound) throws Exception {
        // The sound pool is a private field read by reflection; wasResourcePlayed checks the raw
        // resource id, and clearPlayed resets the record so each call sees only sounds since the
        // previous one.
        Field pool = EffectSound.class.getDeclaredField("m_soundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(((BaseActivity) host.current()).getEffect()));
        boolean played = shadow.wasResourcePlayed(sound);
        shadow.clearPlayed();
        return played;
    }

    @Test
    public void typedAndCameraScansAreSentStoredAndListedAndARepeatIsRefused() throws Exception {
        open();
        // The sent counter starts from the server's total, so it is read first and later checks
        // compare against sent + 1 and sent + 2 rather than fixed numbers.
        int sent = Integer.parseInt(text("text_count_send")); // today's scans on the server (the other tests' too)
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        // The dashed input is stored as its 12 digits without dashes and is already marked sent.
        assertEquals("123412341231 전송\n", rows());
        assertTrue(played(R.raw.success));
        assertTrue(host.screen(), host.screen().contains("1234-1234-1231"));
        assertEquals(String.valueOf(sent + 1), text("text_count_send"));

        // A second entry of the same invoice is refused locally, with a toast, the failure sound
        // and an unchanged table.
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("이미 스캔한 운송장입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.failed));
        assertEquals("123412341231 전송\n", rows());

        host.click("button_scan").scan("301234567896");
        assertEquals("123412341231 전송\n301234567896 전송\n", rows());
        assertEquals(String.valueOf(sent + 2), text("text_count_send"));
    }

    @Test
    public void anNAnswerShowsTheServersMessageAndStoresNothing() throws Exception {
        open();
        host.type("edit_invoice", "5201-1122-2330").done("edit_invoice"); // the seed has it arrived by another user
        assertTrue(host.screen(), host.screen().contains("이미 집하입고 처리된 운송장입니다."));
        assertEquals("", rows());
    }

    @Test
    public void sendUnsentMarksAllButTheFailedAndDeleteRefusesSentRows() throws Exception {
        open("410876543210", "999999999995"); // the second is unknown to the server
        assertEquals("2", text("text_count_no_send"));
        // Submit tries each unsent row: the known invoice becomes sent, the unknown one stays
        // unsent, and the unsent counter drops from 2 to 1.
        host.click("button_submit");
        assertEquals("410876543210 전송\n999999999995 미전송\n", rows());
        assertEquals("1", text("text_count_no_send"));

        // A delete of a selection that holds a sent row is refused as a whole, so neither row is
        // removed.
        host.tap("4108-7654-3210").tap("9999-9999-9995").click("button_delete").click("삭제");
        assertEquals("전송된 운송장은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("410876543210 전송\n999999999995 미전송\n", rows());

        host.tap("4108-7654-3210").click("button_delete").click("삭제"); // the sent row taken out of the selection
        assertEquals("410876543210 전송\n", rows());
    }
}
