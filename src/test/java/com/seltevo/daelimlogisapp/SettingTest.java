/*
 * Tests the settings screen reached from the main screen after a login: the check for a newer app
 * version, entering and checking a temporary phone number, and the checkbox that makes that number
 * the user id. The preferences are cleared before each test so that a number saved by one test
 * does not carry into the next. enterTemporaryNumber opens the number dialog, types a number and
 * taps add. Results are read from the screen transcript, the preferences and the shared
 * phone-number helper. The version test changes the server's VERSION setting through reflection
 * and restores it in finally.
 */
package com.seltevo.daelimlogisapp;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltevo.daelimlogisapp.common.CommonUtil;
import com.seltevo.daelimlogisapp.common.DaelimPrefs;
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import standin.host.AppHost;
import standin.server.DaelimServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (SettingActivity) opened from the main screen as 01012345678 (station S101, temporary number 01098765432). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private AppHost host;

    @Before
    public void freshInstall() {
        DaelimPrefs.INSTANCE.clear(); // Kotpref keeps one preferences object per JVM
    }

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    private void openSettings() throws Exception {
        // The assertion makes every test stop here if the settings button did not open
        // SettingActivity.
        host = AppHost.launch().type("tvPassword", "1234").click("btnLogin").click("btnSetting");
        assertEquals(SettingActivity.class, host.current().getClass());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private AppHost enterTemporaryNumber(String number) throws Exception {
        // The host is returned so that a caller can chain more steps after the add tap.
        return host.click("tvTmpNumberTitle").type("editTelNumber", number).click("btnAdd");
    }

    @Test
    public void temporaryNumberIsCheckedSavedAndUsedAsUserId() throws Exception {
        openSettings();
        // host.screen() is passed as the failure message, so a failed check prints the whole
        // transcript. The version check runs when the screen opens and reports the app as current.
        assertTrue(host.screen(), host.screen().contains("toast: 최신버전 입니다"));
        enterTemporaryNumber("010-9876-5432");
        assertEquals("010-9876-5432", text("tvTmpNumberDesc"));
        assertTrue(host.screen(), host.screen().contains("toast: 전화번호가 저장되었습니다."));
        host.click("cbNumber");
        assertTrue(((CheckBox) host.find("cbNumber")).isChecked());
        // With the box ticked, the phone number the app uses is the saved temporary number, in its
        // dashed form.
        assertEquals("010-9876-5432", CommonUtil.INSTANCE.getPhoneNumber());
        host.click("btnBack");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void wrongLengthOrUnknownNumbersAreNotSavedAndTheCheckboxNeedsANumber() throws Exception {
        openSettings();
        // This number has nine digits, so it is rejected with the app's not_tel_num message and is
        // never saved.
        enterTemporaryNumber("010-987-543");
        String notTelNum = RuntimeEnvironment.getApplication().getString(R.string.not_tel_num);
        assertTrue(host.screen(), host.screen().contains("input editTelNumber: 010-987-543\n") && host.screen().contains("toast: " + notTelNum));
        // pass(600) moves the clock past the 500 ms tap guard so that the second tap on btnAdd
        // counts. This number has the right form, but the server rejects it, and the rejection
        // comes as a dialog, not a toast.
        host.pass(600).type("editTelNumber", "010-5555-7777").click("btnAdd"); // another station's user (btnAdd takes one tap per 500 ms)
        assertTrue(host.screen(), host.screen().contains("등록되지 않은 전화번호입니다."));
        host.click("확인");
        assertEquals("", text("tvTmpNumberDesc"));
        // Neither rejected number reaches the preferences; the stored value stays empty.
        assertEquals("", DaelimPrefs.INSTANCE.getTmpTelNumber());

        // With no number saved, ticking the box is undone and a toast says that no number is
        // registered.
        host.click("cbNumber");
        assertFalse(((CheckBox) host.find("cbNumber")).isChecked());
        assertFalse(DaelimPrefs.INSTANCE.isTmpTelNumber());
        assertTrue(host.screen(), host.screen().contains("toast: 임시번호가 등록되어 있지 않습니다"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The server's seed data is private, so reflection reaches data first and then its
        // settings map. The map is changed in place.
        Field data = DaelimServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object seed = data.get(AppHost.server());
        Field settings = seed.getClass().getDeclaredField("settings");
        settings.setAccessible(true);
        Map<String, String> values = (Map<String, String>) settings.get(seed);
        // put returns the previous value, which is kept so that the finally block can restore it
        // for later tests.
        String version = values.put("VERSION", "115");
        try {
            host = AppHost.launch();
            // Launching is enough here: with VERSION set to 115, the app queues exactly one
            // DownloadManager request before any screen is used.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class)).getRequestCount());
            // host.outside collects the intents sent out of the app. The last one is the installer
            // hand-off, a VIEW of the downloaded file through the app's content provider.
            Intent install = host.outside.get(host.outside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("content://com.seltevo.daelimlogisapp.provider/download/daerim.apk", install.getDataString());
            byte[] served;
            try (InputStream in = new URL(AppHost.server().baseUrl() + "APK/daelimlogis.apk").openStream()) {
                served = in.readAllBytes();
            }
            // The file lands in the first external downloads directory, and its bytes must equal
            // what the server serves at the apk path.
            File downloads = RuntimeEnvironment.getApplication().getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)[0];
            assertArrayEquals(served, Files.readAllBytes(new File(downloads, "daerim.apk").toPath()));
        } finally {
            values.put("VERSION", version);
        }
    }
}
