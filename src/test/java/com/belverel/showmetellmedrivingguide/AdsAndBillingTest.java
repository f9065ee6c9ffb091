/*
 * Robolectric tests of the ad and purchase paths in MainActivity, run against a billing store
 * bound through AppTests.start. The default store reports no purchases, and storeOwning wraps it
 * to report one owned SKU. The tests drive the pager, the action items, the back button and
 * activity results. They then check the dialogs, the banner, the started intents and the saved
 * "iabresult" preference.
 */
package com.belverel.showmetellmedrivingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

    /**
     * Built anew for each test, since JUnit makes a new instance per test, and gives an unpaid
     * user.
     */
    private final UnpaidStore unpaidStore = new UnpaidStore(RuntimeEnvironment.getApplication());

    /** A store that reports this one SKU as owned: the paid answer lives in the tests alone. */
    private static IInAppBillingService.Stub storeOwning(final String sku) {
        return new UnpaidStore(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // Only the item list is replaced; the response code and the empty data list from
                // the parent are kept.
                Bundle purchases = super.getPurchases(apiVersion, packageName, type, continuationToken);
                purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList(sku)));
                return purchases;
            }
        };
    }

    @Test
    public void interstitialShowsTheFirstTimeTheRandomPageIsSelected() {
        MainActivity activity = AppTests.start(unpaidStore).get();

        // Index 2 is the Random page. Its first visit must show the interstitial, and the positive
        // button closes it.
        activity.viewPager.setCurrentItem(2);
        AppTests.idle();
        AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(interstitial.isShowing());
        assertEquals("Ad", shadowOf(interstitial).getMessage().toString());
        interstitial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle();
        assertFalse(interstitial.isShowing());

        // Leaving and returning must not show another ad: the latest dialog is still the same
        // closed one, so no new dialog was built.
        activity.viewPager.setCurrentItem(0);
        activity.viewPager.setCurrentItem(2);
        AppTests.idle();
        assertSame(interstitial, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(interstitial.isShowing());
    }

    @Test
    public void removeAdsStartsThePurchaseFlow() {
        MainActivity activity = AppTests.start(unpaidStore).get();

        AppTests.actionItem(activity, "Remove Ads").performClick();

        // The buy intent is sent as an IntentSender with RC_REQUEST, and the purchase intent it
        // wraps carries the remove-ads SKU.
        assertEquals(MainActivity.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", purchase.getPackage());
        assertEquals(activity.getString(R.string.iab_remove_ads), purchase.getStringExtra("sku"));
    }

    @Test
    public void completedPurchaseRemovesTheAds() {
        MainActivity activity = AppTests.start(unpaidStore).get();

        // Feeds a successful result for RC_REQUEST directly, so the saved preference must then
        // hold IAB_REQUEST.
        activity.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_OK, new Intent());
        AppTests.idle();

        assertNotNull(AppTests.actionItem(activity, "successfully purchased the Ad Free upgrade"));
        assertNull(activity.findViewById(R.id.adView));
        assertNull(AppTests.actionItem(activity, "Remove Ads"));
        assertEquals(MainActivity.IAB_REQUEST, AppTests.preferences().getInt("iabresult", 0));
    }

    @Test
    public void backWithoutPurchaseAsksWithAnAdAndLeavingRechecksPurchases() {
        MainActivity activity = AppTests.start(unpaidStore).get();
        View banner = activity.findViewById(R.id.adView);

        // While the exit dialog shows its own ad the banner is hidden, and the banner comes back
        // on cancel.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertTrue(exit.findViewById(R.id.popupExitAdView).isShown());
        assertEquals(View.GONE, banner.getVisibility());

        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTests.idle();
        assertFalse(exit.isShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A second back press reuses the same dialog object.
        activity.onBackPressed();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, banner.getVisibility());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle();
        assertTrue(activity.isFinishing());
        // Leaving with no purchases still writes the key, with the value 0.
        assertTrue(AppTests.preferences().contains("iabresult"));
        assertEquals(0, AppTests.preferences().getInt("iabresult", -1));

        // Each row pairs an owned SKU with the value that must be saved: owning remove_ads saves
        // IAB_REQUEST, and another SKU saves 0.
        String[][] owned = {{"remove_ads", "" + MainActivity.IAB_REQUEST}, {"another_sku", "0"}};
        for (String[] purchase : owned) {
            // Clearing the preferences first makes each run start as unpaid, so only the store's
            // answer decides the saved value.
            AppTests.preferences().edit().clear().commit();
            activity = AppTests.start(storeOwning(purchase[0])).get();
            activity.onBackPressed();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTests.idle();
            assertEquals(Integer.parseInt(purchase[1]), AppTests.preferences().getInt("iabresult", -1));
        }
    }

    @Test
    public void backAfterPurchaseAsksPlainly() {
        // A saved IAB_REQUEST starts the app as paid, so the exit dialog has no ad view and each
        // back press builds a new dialog.
        AppTests.preferences().edit().putInt("iabresult", MainActivity.IAB_REQUEST).commit();
        MainActivity activity = AppTests.start(unpaidStore).get();

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertNull(exit.findViewById(R.id.popupExitAdView));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTests.idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTests.idle();
        assertTrue(activity.isFinishing());
    }
}
