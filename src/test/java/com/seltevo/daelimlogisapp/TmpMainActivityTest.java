/*
 * Starts TmpMainActivity through Robolectric's full setup and checks that it has a content view.
 * It also checks that it logs exactly one select-content analytics event, whose item id, item name
 * and content type are "id", "name" and "image".
 */
package com.seltevo.daelimlogisapp;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TmpMainActivityTest {

    @Test
    public void opensItsLayoutAndLogsOneSelectContentEvent() {
        TmpMainActivity activity = Robolectric.buildActivity(TmpMainActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // Exactly one event is expected, so any further event logged during setup fails this
        // check.
        assertEquals(1, events.size());
        Bundle params = events.get(0).params;
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, events.get(0).name);
        assertEquals("id", params.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("name", params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("image", params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }
}
