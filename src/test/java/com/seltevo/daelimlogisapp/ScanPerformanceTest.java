/*
 * Drives the scan-performance screen after a login and checks its per-task counts against rows
 * written directly into the app's local database. unsent inserts a row for today marked '미전송', and
 * counts turns the screen's list into one string. The screen is reopened after the inserts so that
 * it shows the new rows. Sending all is then checked on the screen and again through the server's
 * own summary screen.
 */
package com.seltevo.daelimlogisapp;

import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.adapter.ScanPerformanceAdapter;
import com.seltevo.daelimlogisapp.database.DBManager;
import com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 스캔실적 (ScanPerformanceActivity): the day's local counts and "send all" of the unsent rows through /WEB_IF/scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanPerformanceTest {

    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** A scan of today left unsent in that table (the delivery screens store none unsent themselves). */
    private void unsent(String table, String iv) {
        // Rows for deliveryBefore fill check5_it and dv_time_nm, while other tables fill car_cd
        // instead. The column list and the value list are both built from this one flag, which
        // keeps them in step.
        boolean before = table.equals("deliveryBefore");
        // The insert goes through the open helper's writable database and not through any screen.
        // scan_ymd1 gets today's date with a time and milliseconds, and scan_ymd2 gets the bare
        // date. Both come from LocalDate.now(), so the rows belong to the day the test runs.
        DBManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO " + table + " (scan_ymd1, scan_ymd2, scan_ymd3, iv_no, status, " + (before ? "check5_it, dv_time_nm" : "car_cd")
                        + ") VALUES (?, ?, '09:00:00', ?, '미전송', " + (before ? "'200', '명일'" : "''") + ")",
                new Object[] {LocalDate.now() + " 09:00:00:000", LocalDate.now().toString(), iv});
    }

    /** "task total/sent/unsent" per row. */
    private String counts() {
        StringBuilder out = new StringBuilder();
        // Each row becomes 'task total/sent/unsent|', for example '배송출고 2/0/2|' for two unsent
        // rows. Rows appear in the order of the adapter's current list.
        for (ScanPerformanceEntity row : ((ScanPerformanceAdapter) ((RecyclerView) host.current().findViewById(R.id.scan_list_body)).getAdapter()).getCurrentList())
            out.append(row.getTask()).append(' ').append(row.getTotal()).append('/').append(row.getSend()).append('/').append(row.getUnSend()).append('|');
        return out.toString();
    }

    @Test
    public void sendAllSendsTheDaysUnsentRowsAsTheUserAndMarksThemSent() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("스캔실적");
        assertEquals("배송완료 0/0/0|배송출고 0/0/0|집하입고 0/0/0|", counts());
        host.click("button_total_send"); // nothing unsent: nothing is sent
        assertFalse(host.screen().contains("호출 성공"));
        assertEquals("배송완료 0/0/0|배송출고 0/0/0|집하입고 0/0/0|", counts());

        host.back();
        // One deliveryArrived row and two deliveryBefore rows show up below as 집하입고 1 and 배송출고 2,
        // so those tables count toward those tasks.
        unsent("deliveryArrived", "301234567896");
        unsent("deliveryBefore", "410876543210");
        unsent("deliveryBefore", "520111222330");
        // The rows were inserted while the screen was closed, so opening it again is what reloads
        // the counts.
        host.click("스캔실적");
        assertEquals("배송완료 0/0/0|배송출고 2/0/2|집하입고 1/0/1|", counts());

        host.click("button_total_send");
        assertTrue(host.screen().contains("호출 성공"));
        assertTrue(host.screen().contains("result = Y"));
        assertEquals("데이터 전송이 완료되었습니다", ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed with 확인 before the recount, which then shows every inserted row
        // as sent.
        host.click("확인");
        assertEquals("배송완료 0/0/0|배송출고 2/2/0|집하입고 1/1/0|", counts());

        // The server counts them as this user's scans of today.
        host.back().click("실적조회");
        // On the server screen each type is followed by its count on the next line of text.
        assertTrue(host.screen().contains("집하입고\n1\n"));
        assertTrue(host.screen().contains("배송출고\n2\n"));
    }
}
