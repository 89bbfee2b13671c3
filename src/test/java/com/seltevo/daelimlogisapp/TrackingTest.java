/*
 * Drives the tracking screen, which looks up an invoice that is typed, scanned or passed in the
 * intent. The screen shows the receiver, the freight price and a scan history list, and history
 * reads that list as 'type name|'. The first test walks one screen through a bad check digit, a
 * known invoice, the dial button, the toggle between freight and history, a camera scan and an
 * unknown invoice. The second test starts the activity with an ivNo extra.
 */
package com.seltevo.daelimlogisapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.adapter.TrackingListAdapter;
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp;
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingGoodsInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 배송조회 (TrackingGoodsInfoActivity): an invoice's freight (IF_ORD_SCH_SLPNO_01) and scan history (IF_ORD_SCH_SCAN_SLPNO_01). */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** The user takes a moment: the main looper's clock moves on (a second tap on a button within 500 ms is dropped; some views change after a delay). */
    private void pause() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private String history() {
        StringBuilder out = new StringBuilder();
        // Each history row becomes 'scan type, trading name|'. The single scan of 520111222330
        // below gives one such entry.
        for (TrackingInfoResp row : ((TrackingListAdapter<?>) ((RecyclerView) host.current().findViewById(R.id.tracking_list_body)).getAdapter()).getCurrentList())
            out.append(row.getSCAN_TYPE()).append(' ').append(row.getTRADNM()).append('|');
        return out.toString();
    }

    @Test
    public void aTypedOrScannedInvoiceShowsItsFreightAndHistory() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("배송조회");

        // A number that fails the check digit is not looked up.
        host.type("edit_invoice", "123412341234").done("edit_invoice");
        // 123412341234 fails the check digit, so only a toast appears and no lookup fills in the
        // receiver.
        assertEquals("올바른 운송장 번호가 아닙니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.text_receiver_name));

        // 123412341231 differs only in its last digit and passes. After the lookup, the field is
        // reformatted into groups of four digits.
        host.type("edit_invoice", "123412341231").done("edit_invoice");
        assertEquals("1234-1234-1231", text(R.id.edit_invoice));
        assertEquals("이영희", text(R.id.text_receiver_name));
        assertEquals("4000", text(R.id.tvPrice));
        // The dial button becomes enabled once a lookup returns a receiver. It is disabled again
        // after the unknown invoice at the end.
        assertTrue(host.current().findViewById(R.id.btn_receiver_tel).isEnabled());
        host.click("btn_receiver_tel");
        // The dial intent is recorded in host.outside instead of being started, and its data is a
        // tel: URI with the receiver's number.
        assertEquals("tel:01033334444", host.outside.get(host.outside.size() - 1).getDataString());
        assertEquals(Intent.ACTION_DIAL, host.outside.get(host.outside.size() - 1).getAction());

        // The button is a toggle: the first tap shows the history list, hides the freight block
        // and relabels itself to offer the freight view again.
        host.click("button_tracking_goods_info");
        assertEquals("화물 정보 보기", text(R.id.button_tracking_goods_info));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.tracking_list_view).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(R.id.goods_info).getVisibility());
        // Without this pause the second tap would fall inside the 500 ms guard and be dropped.
        pause();
        host.click("button_tracking_goods_info");
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.goods_info).getVisibility());

        // The camera reads an invoice with one scan in its history.
        host.click("button_scan").scan("520111222330").back();
        assertEquals("정수빈", text(R.id.text_receiver_name));
        assertEquals("집하입고 김철수|", history());

        // A valid number the server does not know: its message, and no number to call.
        host.type("edit_invoice", "123412341242").done("edit_invoice");
        assertTrue(host.screen().contains("등록되지 않은 운송장번호입니다. (123412341242)"));
        host.click("확인");
        assertFalse(host.current().findViewById(R.id.btn_receiver_tel).isEnabled());
    }

    @Test
    public void anInvoicePassedAsIvNoIsShownAtOnce() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin");
        // The activity is started directly with an ivNo extra. settle lets the lookup finish, so
        // the screen fills in without any typing.
        host.current().startActivity(new Intent(host.current(), TrackingGoodsInfoActivity.class).putExtra("ivNo", "301234567896"));
        host.settle();
        assertEquals("3012-3456-7896", text(R.id.edit_invoice));
        assertEquals("박민수", text(R.id.text_receiver_name));
    }
}
