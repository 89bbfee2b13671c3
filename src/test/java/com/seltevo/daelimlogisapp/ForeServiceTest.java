/*
 * Logs in and checks that the main screen posts exactly one ongoing notification on its own
 * channel. It must carry the app title, the run_service text, the car icon and an immutable tap
 * intent that opens MainActivity. Leaving by back and confirming exit must remove it.
 */
package com.seltevo.daelimlogisapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;
import com.seltevo.daelimlogisapp.ui.notification.ForeNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForeServiceTest {

    @Test
    public void theMainScreenRunsTheServiceWithItsNotificationUntilTheAppEnds() throws Exception {
        AppHost host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin");
        try {
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertNotNull(manager.getNotificationChannel(ForeNotification.CHANNEL_ID));
            assertEquals(ForeNotification.CHANNEL_ID, notification.getChannelId());
            assertEquals("대림로지스", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.run_service), notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(R.drawable.icon_car, notification.getSmallIcon().getResId());
            assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            PendingIntent tap = notification.contentIntent;
            assertTrue(tap.isImmutable());
            // getSavedIntent reads the Intent wrapped in the PendingIntent, so this checks the
            // screen that a tap would open.
            assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());

            // Back on the main screen opens the exit prompt, and confirming it ends the app; the
            // empty list then shows that the notification goes away with it.
            host.back().click("종료");
            assertEquals(0, shadowOf(manager).getAllNotifications().size());
        } finally {
            host.close();
        }
    }
}
