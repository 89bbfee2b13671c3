/*
 * Launches the app from its launcher under Robolectric and checks that the first screen is
 * LoginActivity, with a login button and a password field, and that the application built its
 * eight-entry menu list while starting.
 */
package com.seltevo.daelimlogisapp;

import com.seltevo.daelimlogisapp.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherOpensTheLoginScreen() throws Exception {
        AppHost host = AppHost.launch();
        try {
            assertEquals(LoginActivity.class, host.current().getClass());
            String screen = host.screen();
            assertTrue(screen, screen.contains("button btnLogin: 로그인"));
            assertTrue(screen, screen.contains("input tvPassword"));
            // the main menu is built from the title strings at the application's start
            assertEquals(8, DaelimApplication.Companion.getListMenu().size());
        } finally {
            // Closing in finally shuts the host down even when an assertion fails, so a failed
            // test does not leave it open.
            host.close();
        }
    }
}
