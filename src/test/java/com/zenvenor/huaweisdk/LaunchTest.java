/*
 * Checks the first launch: the loading view and splash ad show while the activity starts, and the
 * game with its floating more button replaces them once the splash ends or is clicked. Both tests
 * build the activity directly, so the state can be checked before any idling.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchShowsLoadingAndSplashThenTheGameWithTheMoreButton() throws Exception {
        controller = Robolectric.buildActivity(CustomAppActivity.class).setup();
        activity = controller.get();
        ConfigManager settings = MyApplication.getConfigManager();
        // The loading view sits directly on the activity's root view.
        assertSame(activity.rootView(), activity.splashLoadingView.getParent());
        assertTrue(((TextView) activity.splashLoadingView.findViewById(R.id.copyrighttitle)).getText().toString().endsWith(settings.getCopyrightName()));
        assertTrue(((TextView) activity.splashLoadingView.findViewById(R.id.copyrightnumber)).getText().toString().endsWith(settings.getCopyrightNumber()));
        assertNotNull(activity.splashAdsView);
        // The more button is created only after the splash ends.
        assertNull(get(activity, "draggableMoreButton"));

        // Four seconds is enough for the splash to end by itself.
        idle(4000);
        assertNull(activity.splashAdsView);
        DraggableMoreButton moreButton = (DraggableMoreButton) get(activity, "draggableMoreButton");
        assertTrue(moreButton.isFloatingButtonVisible());
        // The signed-in player's name is logged exactly once.
        assertEquals(1, logCount("HuaweiSDK", "DisplayName:Player"));
    }

    @Test
    public void aClickedSplashGivesWayToTheGameAfterOneSecond() throws Exception {
        controller = Robolectric.buildActivity(CustomAppActivity.class).setup();
        activity = controller.get();
        idle(100);
        // Clicking the ad ends the splash after a one-second delay, so 1100 ms covers it.
        activity.splashAdsView.findViewById(R.id.splash_ad_view).performClick();
        idle(1100);
        assertNull(activity.splashAdsView);
        assertNotNull(get(activity, "draggableMoreButton"));
    }
}
