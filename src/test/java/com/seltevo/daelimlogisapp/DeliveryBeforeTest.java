/*
 * Covers the outgoing-delivery screen, where every scan must carry a chosen delivery time slot.
 * open logs in, may insert unsent rows into deliveryBefore, and opens the tile, whose slot dialog
 * shows without a tap. rows reads the stored slot code and name beside each invoice, so tests can
 * check that every row keeps the slot chosen when it was scanned.
 */
package com.seltevo.daelimlogisapp;

import android.app.Application;
import android.database.Cursor;
import android.widget.TextView;

import com.seltevo.daelimlogisapp.database.DBManager;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryBeforeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 배송출고 (DeliveryBeforeActivity, IO_TYPE 012) from the launcher against the server stand-in (its seed's invoices). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the list shows below the header
public class DeliveryBeforeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** Logs in, leaves the given invoices in the table as not sent (the app itself stores none unsent here), opens the tile. */
    private void open(String... unsent) throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin");
        for (String iv : unsent)
            DBManager.Companion.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO deliveryBefore "
                    + "(scan_ymd1, scan_ymd2, scan_ymd3, iv_no, check5_it, status, dv_time_nm) VALUES (?, ?, '09:00:00', ?, '3', '미전송', '익일')",
                    new Object[] {LocalDate.now() + " 09:00:00:000", LocalDate.now().toString(), iv});
        host.click("배송출고");
        assertEquals(DeliveryBeforeActivity.class, host.current().getClass());
    }

    /** Today's rows, "iv_no slot-code slot-name status" by invoice number. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = DBManager.Companion.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT iv_no, check5_it, dv_time_nm, status FROM deliveryBefore ORDER BY iv_no")) {
            while (c.moveToNext()) out.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ')
                    .append(c.getString(2)).append(' ').append(c.getString(3)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void theSlotDialogOpensByItselfAndAScanNeedsASlotWhichTheRowKeeps() throws Exception {
        open();
        // The screen dump starts with the slot dialog's title and first slot, showing that the
        // dialog opened without a tap.
        assertTrue(host.screen(), host.screen().startsWith("[DeliveryBeforeActivity]\n배송예정 시간\n14:00시 ~ 18:00\n"));

        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("배송 예정 시간을 선택해주세요.", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the next assertion proves the scan button raised its own
        // toast, not the earlier one.
        ShadowToast.reset();
        host.click("button_scan");
        assertEquals("배송 예정 시간을 선택해주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows());

        // A slot tapped in the dialog is then replaced through the picker; the label shows the
        // last choice, and the next stored row uses it.
        host.click("18:00시 ~ 22:00").click("delivery_expected_time").click("익일");
        assertEquals("익일", ((TextView) host.find("text_expected_time_selected")).getText().toString());
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        // With a slot chosen, the 12-digit invoice is stored with code 3, the slot name and sent
        // status in one step.
        assertEquals("123412341231 3 익일 전송\n", rows());
        host.type("edit_invoice", "1234-1234-1231").done("edit_invoice");
        assertEquals("이미 스캔한 운송장입니다.", ShadowToast.getTextOfLatestToast());

        host.click("button_scan").scan("301234567896");
        assertEquals("123412341231 3 익일 전송\n301234567896 3 익일 전송\n", rows());
    }

    @Test
    public void sendUnsentMarksAllButTheFailedAndDeleteRefusesSentRows() throws Exception {
        open("410876543210", "999999999995"); // the second is unknown to the server
        // A slot is chosen in the dialog that opened by itself before the counters are read.
        host.click("익일");
        assertEquals("2", ((TextView) host.find("text_count_no_send")).getText().toString());
        host.click("button_submit");
        // Unlike on the arrival screen, submit ends with a completion dialog, which the next line
        // closes with its confirm button before selecting rows.
        assertTrue(host.screen(), host.screen().contains("전송이 완료되었습니다."));
        assertEquals("410876543210 3 익일 전송\n999999999995 3 익일 미전송\n", rows());

        host.click("확인").tap("4108-7654-3210").tap("9999-9999-9995").click("button_delete").click("삭제");
        assertEquals("전송된 운송장은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("410876543210 3 익일 전송\n999999999995 3 익일 미전송\n", rows());

        host.tap("4108-7654-3210").click("button_delete").click("삭제"); // the sent row taken out of the selection
        assertEquals("410876543210 3 익일 전송\n", rows());
    }
}
