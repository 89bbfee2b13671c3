package com.seltevo.daelimlogisapp;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 운임변경 (PriceChangeActivity): the freight of an invoice and a new price sent with IF_ORD_PRICEAMT_UP_00. */
@RunWith(RobolectricTestRunner.class)
public class PriceChangeTest {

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

    private void lookUp(String invoice) throws Exception {
        host.type("edit_invoice", invoice).done("edit_invoice");
    }

    @Test
    public void aChosenPriceIsSentForTheShownInvoice() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("운임변경");

        lookUp("123412341231");
        assertEquals("1234-1234-1231", text(R.id.tvInvNo));
        assertEquals("이영희", text(R.id.tvReceiverName));
        assertEquals("4000", text(R.id.tvPrice));

        host.click("spinnerPrice").click("5000").click("btnPriceChange");
        assertEquals("운임이 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.edit_invoice));
        lookUp("123412341231");
        assertEquals("5000", text(R.id.tvPrice));
    }

    @Test
    public void withContinuousScanAScanChangesThePriceAtOnce() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("운임변경");
        host.click("cbContinuous").click("button_scan").scan("410876543210");
        assertEquals("운임이 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        host.back();
        lookUp("410876543210");
        assertEquals("2500", text(R.id.tvPrice));

        // An invoice the server does not know: its message.
        pause();
        host.click("button_scan");
        Thread.sleep(1100); // the camera takes one result a second
        host.scan("123412341242");
        assertTrue(host.screen().contains("등록되지 않은 운송장번호입니다. (123412341242)"));
    }
}
