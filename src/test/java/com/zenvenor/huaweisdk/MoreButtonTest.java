/*
 * Drives the floating more button through touches and clicks: tap to expand or collapse its
 * container, drag to an edge, tuck away after idle time, hide while paused, and use the
 * container's buttons. launchWithButton must run first; it reads the button's views from private
 * fields.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

public class MoreButtonTest extends AppTestBase {
    /**
     * The expected width of the expanded container: (int) 139.5 + 40 = 179 px.
     */
    static final int EXPANDED = (int) (45 * 3.1) + 40;

    DraggableMoreButton more;
    View button;
    ViewGroup container;

    private void launchWithButton() throws Exception {
        launch();
        more = (DraggableMoreButton) get(activity, "draggableMoreButton");
        button = (View) get(more, "moreButton");
        container = (ViewGroup) get(more, "roundedRectContainer");
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, and metaState is 0.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tapExpandsTheContainerLeftwardsFromTheRightAndCollapsesIt() throws Exception {
        launchWithButton();
        assertTrue(more.isFloatingButtonVisible());
        // The button starts docked at the right edge with a 3 px margin, taking the button as 40
        // px wide.
        assertEquals(((View) button.getParent()).getWidth() - 3, button.getX() + 40, 0.01);
        button.performClick();
        idle(400);
        assertEquals(EXPANDED, container.getWidth());
        assertEquals(button.getX() + 40, container.getX() + container.getWidth(), 2); // the last frame's width step
        button.performClick();
        idle(400);
        // A second tap collapses the container back to the button's 40 px width.
        assertEquals(40, container.getWidth());
    }

    @Test
    public void dragSnapsToTheNearerEdgeTucksAwayComesBackOnTouchAndHidesWhilePaused() throws Exception {
        launchWithButton();
        float y = button.getY() + 20;
        float x = button.getX();
        touch(MotionEvent.ACTION_DOWN, x + 20, y);
        // A 2 px move stays under the drag threshold, so the button does not move.
        touch(MotionEvent.ACTION_MOVE, x + 18, y);
        assertEquals(x, button.getX(), 0.01);
        touch(MotionEvent.ACTION_MOVE, 30, y);
        touch(MotionEvent.ACTION_UP, 30, y);
        idle(400);
        // Released at x 30, the left edge is nearer, so the button snaps to the 3 px margin.
        assertEquals(3, button.getX(), 0.01);
        idle(2000);
        // After two idle seconds a third of the button slides off the edge: 3 - 13.2 = -10.2.
        assertEquals(3 - 40 * 0.33f, button.getX(), 0.01);
        touch(MotionEvent.ACTION_DOWN, button.getX() + 20, y);
        idle(300);
        // A touch brings the tucked button back to the margin.
        assertEquals(3, button.getX(), 0.01);

        controller.pause();
        assertFalse(more.isFloatingButtonVisible());
        assertEquals(View.GONE, button.getVisibility());
        controller.resume();
        // The button shows again within a second of resuming.
        idle(1000);
        assertTrue(more.isFloatingButtonVisible());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void containerButtonsOpenThePagesOrDeleteTheAccount() throws Exception {
        launchWithButton();
        String[] urls = {MyApplication.getConfigManager().getPrivacyPolicy(), MyApplication.getConfigManager().getUserAgreement()};
        String[] titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < 2; i++) {
            button.performClick();
            idle(400);
            // Child 1 opens the privacy policy and child 2 the user agreement; each click
            // collapses the container.
            container.getChildAt(i + 1).performClick();
            idle(400);
            assertEquals(40, container.getWidth());
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("web_url"));
            assertEquals(titles[i], page.getStringExtra("title"));
        }

        prefs().edit().putString("level", "7").commit();
        button.performClick();
        idle(400);
        // Child 0 deletes the account: the negative button confirms, and exit is thrown as
        // ExitCalled.
        container.getChildAt(0).performClick();
        idle(400);
        assertEquals(40, container.getWidth());
        assertThrows(ExitCalled.class, () -> ScreensTest.click(ScreensTest.dialog(), AlertDialog.BUTTON_NEGATIVE));
        assertNull(prefs().getString("level", null));
        assertEquals(1, logCount("HMS", "AccountAuthService.signOut"));
    }
}
