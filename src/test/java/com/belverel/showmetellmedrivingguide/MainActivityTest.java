/*
 * Robolectric tests of MainActivity at start-up. They cover the three pager pages and their
 * titles, the home introduction, and the banner and Remove Ads item for an unpaid user. They also
 * check start-up without ads once a purchase is saved, and unbinding the billing store on destroy.
 */
package com.belverel.showmetellmedrivingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reports no purchases, so the app starts as unpaid unless a test saves a purchase first.
     */
    private final UnpaidStore store = new UnpaidStore(RuntimeEnvironment.getApplication());

    @Test
    public void startShowsThreeTitledPagesAndTheBanner() {
        MainActivity activity = AppTests.start(store).get();

        PagerAdapter pages = activity.viewPager.getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("Home", pages.getPageTitle(0));
        assertEquals("Study", pages.getPageTitle(1));
        assertEquals("Random", pages.getPageTitle(2));
        // The banner's text is the "Ad" that its loadAd sets, so this shows the ad was loaded and
        // not only inflated.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        assertNotNull(AppTests.actionItem(activity, "Remove Ads"));
    }

    @Test
    public void homePageShowsTheIntroduction() {
        MainActivity activity = AppTests.start(store).get();

        TextView introduction = (TextView) activity.findViewById(R.id.textView);
        assertTrue(introduction.isShown());
        assertTrue(introduction.getText().toString().contains("two 'Show Me, Tell Me questions'"));
    }

    @Test
    public void savedPurchaseStartsWithoutAds() {
        // Saving IAB_REQUEST under "iabresult" before start marks the app as paid, so Remove Ads
        // must go while the Menu item stays.
        AppTests.preferences().edit().putInt("iabresult", MainActivity.IAB_REQUEST).commit();

        MainActivity activity = AppTests.start(store).get();

        assertNull(activity.findViewById(R.id.adView));
        assertNull(AppTests.actionItem(activity, "Remove Ads"));
        assertNotNull(AppTests.actionItem(activity, "Menu"));
    }

    @Test
    public void closingUnbindsTheStore() {
        ActivityController<MainActivity> controller = AppTests.start(store);

        controller.destroy();

        // mServiceConn must be among the unbound connections, and no connection may still be
        // bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(controller.get().mServiceConn));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
