package com.seltevo.daelimlogisapp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.host.AppHost;
import standin.host.Scanners;

import static org.junit.Assert.assertTrue;

/** The app joins the scanners bonded with the phone when it starts; each path's scans reach the open screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Scanners.Phone.class)
public class BluetoothScannerTest {
    private AppHost host;

    /** With a scanner bonded, the app's start reads Features and so the server address setting: start the server before. */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @Before
    public void start() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin");
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) assertTrue(screen, screen.contains(text));
    }

    @Test
    public void pm300ScansShowTheInvoiceOnTheTrackingScreen() throws Exception {
        host.click("배송조회");
        Scanners.bonded().pm300("301234567896");
        host.settle();
        assertShows("input edit_invoice: 3012-3456-7896", "박민수");
        Scanners.bonded().pm300("123412341231"); // SingleTonScan's barcode buffer starts empty again
        host.settle();
        assertShows("input edit_invoice: 1234-1234-1231");
    }

    @Test
    public void jbsScansShowTheInvoiceOnThePriceScreen() throws Exception {
        host.click("운임변경");
        Scanners.bonded().jbs("301234567896");
        host.settle();
        assertShows("input edit_invoice: 3012-3456-7896", "박민수");
    }

    @Test
    public void broadcastScansAreSentFromTheArrivedScreen() throws Exception {
        host.click("집하입고");
        Scanners.bonded().broadcast(RuntimeEnvironment.getApplication(), "301234567896");
        host.settle();
        assertShows("전송\n1\n미전송\n0", "3012-3456-7896");
    }
}
