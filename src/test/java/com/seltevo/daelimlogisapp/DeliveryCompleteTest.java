/*
 * Covers the delivery-complete screen, where each scan needs an acceptor picked from a dialog that
 * opens by itself. Tests drive it by typing, by camera scan and by the broadcast a Bluetooth
 * scanner app sends. They read the deliveryComplete table through rows and ask the server's
 * tracking endpoint whether the acceptor name arrived. They also check the messaging intent from
 * the right header button. Broadcast reads are stored unsent and are sent only by submit.
 */
package com.seltevo.daelimlogisapp;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.seltevo.daelimlogisapp.database.DBManager;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryCompleteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 배송완료 (DeliveryCompleteActivity, IO_TYPE 005) from the launcher against the server stand-in (its seed's invoices). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the list shows below the header
public class DeliveryCompleteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    private void open() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("배송완료");
        assertEquals(DeliveryCompleteActivity.class, host.current().getClass());
    }

    /** The rows of a table, "iv_no status ..." by invoice number. */
    private String rows(String sql) {
        StringBuilder out = new StringBuilder();
        // Works for any query: columns are joined by single spaces and each row ends in a newline,
        // so an empty result gives "".
        try (Cursor c = DBManager.Companion.getInstance(app).getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : " ").append(c.getString(i));
                out.append('\n');
            }
        }
        return out.toString();
    }

    private String rows() {
        // Acceptor code and name are read with the status, so each row shows which choice it was
        // stored with.
        return rows("SELECT iv_no, status, ACCEPT_CD, ACCEPT_NM FROM deliveryComplete ORDER BY iv_no");
    }

    /** The server's answer to the tracking query (IF_ORD_SCH_SLPNO_01) for that invoice. */
    private static String tracking(String slip) throws Exception {
        // Posts SLIPNO as a form body to the server's base URL plus the endpoint name, then reads
        // the whole reply as UTF-8 text.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "IF_ORD_SCH_SLPNO_01.ASP").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("SLIPNO=" + slip).getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A Bluetooth scanner app reads the barcode and broadcasts it. */
    private void scanner(String barcode) throws Exception {
        // The action and extra key are what the screen's receiver takes a read from; settle lets
        // that receiver run before the test asserts.
        app.sendBroadcast(new Intent("BT_SCANNER_DATA").putExtra("key_string", barcode));
        host.settle();
    }

    @Test
    public void theAcceptorDialogOpensByItselfAndAScanNeedsAnAcceptorWhichGoesToTheServerAndTheRow() throws Exception {
        open();
        assertTrue(host.screen(), host.screen().startsWith("[DeliveryCompleteActivity]\n인수자 선택\n본인\n"));

        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("인수자를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next assertion prove that the scan button raised the
        // toast itself.
        ShadowToast.reset();
        host.click("button_scan");
        assertEquals("인수자를 선택해주세요.", ShadowToast.getTextOfLatestToast());

        // One acceptor is tapped in the dialog and then replaced through the picker; the label and
        // the later rows take the last choice, stored as code 005 with its name.
        host.click("가족").click("delivery_expected_acceptor").click("경비실");
        assertEquals("경비실", ((TextView) host.find("text_expected_time_selected")).getText().toString());
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("123412341231 전송 005 경비실\n", rows());
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("이미 스캔한 운송장입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(tracking("123412341231").contains("\"ACCEPTNAME\":\"경비실\"")); // ACCEPT_NM reached the server
        host.click("button_scan").scan("301234567896");
        assertEquals("123412341231 전송 005 경비실\n301234567896 전송 005 경비실\n", rows());

        // The right header button is clicked directly, and the next started activity must be a
        // main-action intent in the messaging app category.
        host.find("btnRight").performClick();
        Intent messaging = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, messaging.getAction());
        assertTrue(messaging.getCategories().contains(Intent.CATEGORY_APP_MESSAGING));
    }

    @Test
    public void scannerReadsAreStoredUnsentHereSentByTheSubmitAndOnlyUnsentOnesDeleted() throws Exception {
        open();
        scanner("520111222330"); // before an acceptor is chosen
        assertEquals("인수자를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        scanner("ABCD12345678"); // a code with letters
        assertEquals("올바른 운송장 번호가 아닙니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows());
        host.click("본인");
        scanner("520111222330");
        scanner("410876543210");
        // With an acceptor chosen, scanner reads are stored unsent under code 001, and nothing
        // goes into the arrivals table.
        assertEquals("410876543210 미전송 001 본인\n520111222330 미전송 001 본인\n", rows());
        assertEquals("", rows("SELECT iv_no FROM deliveryArrived"));
        // The unsent counter counts both broadcast reads; a repeated read is then refused by the
        // same duplicate check that typing uses.
        assertEquals("2", ((TextView) host.find("text_count_no_send")).getText().toString());
        scanner("410876543210");
        assertEquals("이미 스캔한 운송장입니다.", ShadowToast.getTextOfLatestToast());

        host.click("button_submit"); // sends the first unsent row of the list (the latest scan)
        assertEquals("410876543210 전송 001 본인\n520111222330 미전송 001 본인\n", rows());

        host.type("edit_invoice", "").tap("4108-7654-3210").tap("5201-1122-2330").click("button_delete").click("삭제"); // (the field showed the last read)
        assertEquals("전송된 운송장은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        host.tap("4108-7654-3210").click("button_delete").click("삭제"); // the sent row taken out of the selection
        assertEquals("410876543210 전송 001 본인\n", rows());
    }
}
