package com.tx.txczsy.activity;

import android.support.v4.app.Fragment;

import com.tx.txczsy.AppTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.layout_container) != null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertTrue(shown instanceof HomeFragment);
    }
}
