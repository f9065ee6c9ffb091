/*
 * Robolectric tests of the sliding menu. The menu opens and closes from the action bar home button
 * and from the Menu item. A rightward swipe opens it on the first page but not on the second. Each
 * menu row must start the expected view, email or share intent. The menu counts as open when its
 * review row is shown.
 */
package com.belverel.showmetellmedrivingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.UnpaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    private final MainActivity activity = AppTests.start(new UnpaidStore(RuntimeEnvironment.getApplication())).get();

    private boolean menuShown() {
        return activity.findViewById(R.id.PostReviewRow).isShown();
    }

    /**
     * Down at x 20, a move to 120 and up at 200 over 100 ms make a rightward drag that starts near
     * the left edge, sent through the decor view as a real touch would be.
     */
    private void swipeRight() {
        View window = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 250, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 120, 255, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 200, 255, 0));
        AppTests.idle();
    }

    @Test
    public void menuOpensFromTheHomeButtonAndMenuItemAndBySwipeOnTheFirstPageOnly() {
        assertFalse(menuShown());
        // The action bar's clickable home layout holds the home icon's view
        View homeButton = (View) activity.findViewById(android.R.id.home).getParent().getParent();
        // Each click toggles the menu, so two clicks bring it back to closed.
        homeButton.performClick();
        AppTests.idle();
        assertTrue(menuShown());
        homeButton.performClick();
        AppTests.idle();
        assertFalse(menuShown());

        AppTests.actionItem(activity, "Menu").performClick();
        AppTests.idle();
        assertTrue(menuShown());
        AppTests.actionItem(activity, "Menu").performClick();
        AppTests.idle();
        assertFalse(menuShown());

        swipeRight();
        assertTrue(menuShown());
        // Closes the menu again before the swipe on page two.
        homeButton.performClick();
        AppTests.idle();

        // On page 1 the same swipe must leave the menu closed.
        activity.viewPager.setCurrentItem(1);
        AppTests.idle();
        swipeRight();
        assertFalse(menuShown());
    }

    @Test
    public void menuRowsOpenTheirPages() {
        String packageName = activity.getPackageName();
        // Each row pairs a menu row id with the data URI its click must start as ACTION_VIEW; the
        // review row and the more-apps row use market URIs.
        Object[][] rows = {
                {R.id.PostReviewRow, "market://details?id=" + packageName},
                {R.id.EmailRow, "mailto:" + activity.getString(R.string.email)},
                {R.id.TwitterRow, activity.getString(R.string.twitter)},
                {R.id.WebsiteRow, activity.getString(R.string.website)},
                {R.id.FacebookRow, activity.getString(R.string.facebook)},
                {R.id.GooglePlusRow, activity.getString(R.string.googleplus)},
                {R.id.YoutubeRow, activity.getString(R.string.youtube)},
                {R.id.ShopRow, activity.getString(R.string.shop)},
                {R.id.PrivacyRow, activity.getString(R.string.privacy)},
                {R.id.ExploreMoreAppsRow, "market://search?q=pub:\"Belverel\""},
        };
        // Opens the menu before clicking the rows, as a user would.
        activity.slidingMenu.toggle();
        AppTests.idle();

        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes each intent off the queue, so each assertion sees only
            // the intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(row[1], started.getDataString());
        }
        String appName = activity.getString(R.string.app_name);
        // The email row is clicked a second time to check that its subject is the app name.
        activity.findViewById(R.id.EmailRow).performClick();
        assertEquals(appName, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.ShareRow).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row wraps an ACTION_SEND in a chooser, and its text must name the app and end
        // with the store link path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(appName) && text.endsWith("details?id=" + packageName));
    }
}
