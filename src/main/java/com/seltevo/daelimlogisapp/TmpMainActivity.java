/*
 * Shows the activity_main_tmp layout and, during onCreate, logs one Firebase Analytics
 * content-selection event carrying fixed item id, item name and content type values.
 */
package com.seltevo.daelimlogisapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class TmpMainActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    String tmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tmp);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // All values are literals, so each onCreate, including a recreation after a configuration
        // change, logs an identical event.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
