/*
 * Tests login against the server. The phone field is prefilled from the SIM number, and the right
 * password opens MainActivity with the user's name and number. A wrong one keeps LoginActivity and
 * shows the server's message, and any launch shows the version check's toast. After a login, a
 * second launch finds phone and password saved and the delivery time slots stored in base02.
 */
package com.seltevo.daelimlogisapp;

import android.app.Application;
import android.database.Cursor;
import android.widget.TextView;

import com.seltevo.daelimlogisapp.database.DBManager;
import com.seltevo.daelimlogisapp.ui.activity.login.LoginActivity;
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login (LoginActivity) from the launcher against the server stand-in; the SIM is the host's +821012345678. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void simNumberAndRightPasswordOpenTheMainScreen() throws Exception {
        host = AppHost.launch();
        // The SIM's +82 number is shown in local form without dashes, while a saved login comes
        // back dashed, as the last test shows.
        assertEquals("01012345678", text("tvTel"));
        host.type("tvPassword", "1234").click("btnLogin");
        assertEquals(MainActivity.class, host.current().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("홍길동\n010-1234-5678\n"));
    }

    @Test
    public void versionCheckAtStartSaysTheAppIsLatest() throws Exception {
        host = AppHost.launch();
        assertTrue(host.screen(), host.screen().contains("toast: 최신버전 입니다"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageInTheLoginDialog() throws Exception {
        host = AppHost.launch().type("tvPassword", "9999").click("btnLogin");
        assertEquals(LoginActivity.class, host.current().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("로그인\n비밀번호가 일치하지 않습니다.\n"));
    }

    @Test
    public void theSavedLoginIsPrefilledNextTimeAndTheTimeSlotsAreStored() throws Exception {
        host = AppHost.launch().type("tvPassword", "1234").click("btnLogin");
        // A second host, launched while the first is still open, reads back what the first login
        // saved.
        AppHost next = AppHost.launch();
        assertEquals("010-1234-5678", ((TextView) next.find("tvTel")).getText().toString());
        assertEquals("1234", ((TextView) next.find("tvPassword")).getText().toString());
        next.click("btnLogin");
        assertEquals(MainActivity.class, next.current().getClass());
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = DBManager.Companion.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT dv_time_no, dv_time_nm FROM base02 ORDER BY dv_time_no")) {
            // Three slot rows are stored, and ordering by dv_time_no puts first the slot name that
            // the outgoing screen's dialog also lists first.
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals("14:00시 ~ 18:00", c.getString(1));
        }
    }
}
