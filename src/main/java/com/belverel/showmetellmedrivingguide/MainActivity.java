/*
 * Hosts a three-page guide (home, study, random questions) in a ViewPager with a title strip, a
 * left sliding menu, banner and interstitial ads, and an in-app purchase that removes the ads. On
 * creation it binds to the Play billing service and reads an int from private preferences. It sets
 * the static mIsPremium flag when that int equals IAB_REQUEST, then loadStartupContent picks the
 * layout with or without ads and wires up the rest. Buying through the "Remove Ads" item ends in
 * onActivityResult, which persists the flag via removeAds. In the ad build, leaving through the
 * back dialog re-queries owned purchases and rewrites the stored value first.
 */
package com.belverel.showmetellmedrivingguide;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TitlePageIndicator;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener  {

    // Debug tag, for logging
    static final String TAG = "Log";

    // The request code used in startIntentSenderForResult for the purchase flow
    static final int RC_REQUEST = 10001;
    // The item SKU string for the remove ads product
    public static String iabRemoveads;
    // Value stored in shared preferences when remove ads has been purchased
    static final int IAB_REQUEST = 1816444514;

    public int titlesIndex;

    public ViewPager viewPager;
    public TitlePageIndicator titlePageIndicator;
    public LinearLayout viewPagerContent;
    public SlidingMenu slidingMenu;
    /**
     * Used both as the preferences file name and as the key of the stored purchase value.
     */
    public String iabresult = "iabresult";
    // Does user have remove ads?
    public static boolean mIsPremium = false;
    // In-app billing service
    IInAppBillingService mService;
    SharedPreferences sharedPreference;
    SharedPreferences.Editor editor;
    /**
     * Croutons built with this configuration stay on screen for 10000 ms, that is 10 seconds.
     */
    public Configuration croutonConfiguration = new Configuration.Builder().setDuration(10000).build();

    // Interstitial advert
    public Boolean blnInterstitialShown = false;
    /**
     * Created only by loadInterstitial, which skips creation when mIsPremium is true;
     * displayInterstitial repeats that check before touching it.
     */
    private InterstitialAd interstitial;
    /**
     * Built on the first back press in the ad build, then kept and reshown on later presses.
     */
    AlertDialog backAlertDialog = null;
    /**
     * Assigned in onCreateOptionsMenu only when the user is not premium, so it can be null.
     */
    MenuItem removeAdsItem;
    public final String GoogleAdsInsterstitialKey = "ca-app-pub-0000000000000000/0000000000";


    /**
     * mService stays null until the billing service reports it is connected, and goes back to null
     * on disconnect.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the raw binder in the AIDL billing interface used by getPurchases
            // and getBuyIntent.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };





    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set up billing service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the implicit bind intent to the Play Store package makes only that app's
        // billing service match.
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the matching unbind happens in onDestroy.
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        // Load remove ads SKU
        iabRemoveads = getString(R.string.iab_remove_ads);

        // Create or open my preferences
        sharedPreference = getApplicationContext().getSharedPreferences(iabresult, MODE_PRIVATE);

        // Retrieve IAB result value
        int iabresultvalue = sharedPreference.getInt(iabresult, 0);

        // Check if IAB is valid and update mIsPremium as appropriate
        if (iabresultvalue == IAB_REQUEST) {

            // The flag is static, but it is recomputed from preferences every time the activity is
            // created.
            mIsPremium = true;

        } else {

            mIsPremium = false;

        }

        // Load relevant content depending upon mIsPremium value
        loadStartupContent();

    }







    /**
     * Must run after mIsPremium is set. setContentView comes first because loadBanner and the
     * pager lookups below find views in the layout chosen here.
     */
    public void loadStartupContent() {

        // Load content dependant upon mIsPremium value
        if (mIsPremium == false) {

            // The ad layout holds the adView that loadBanner, removeAds and onBackPressed look up.
            setContentView(R.layout.view_pager);

        } else {

            setContentView(R.layout.view_pager_noads);

            // The options menu may not be built yet when this runs from onCreate, hence the null
            // check.
            if (removeAdsItem != null) {

                removeAdsItem.setVisible(false);

            }

        }

        // Load banner ads
        loadBanner();

        // Load interstitial ads
        loadInterstitial();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BF3937")));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The menu starts with full-screen swipe because the pager opens on page 0; the page
        // listener below changes this.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // SLIDING_CONTENT slides only the content area below the action bar, not the whole window.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu);

        // Enable the UI component
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup view pager with page indicator
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With only three pages, a limit of 5 keeps every page's fragment alive instead of
        // destroying far pages.
        viewPager.setOffscreenPageLimit(5);

        titlePageIndicator = (TitlePageIndicator)findViewById(R.id.titles);
        titlePageIndicator.setViewPager(viewPager);
        titlePageIndicator.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#262C3A")));

        // The listener goes on the indicator because TitlePageIndicator takes the pager's own
        // listener and forwards page events to this one.
        titlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int v2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Show interstitial ad the first time the third page is selected
                if (position == 2 && blnInterstitialShown == false) {

                    blnInterstitialShown = true;
                    displayInterstitial();

                }

                // Allow the sliding menu to be swiped open only on the first page
                switch (position) {

                    // On page 0 a swipe from anywhere opens the menu. On other pages swipes are
                    // left to the pager so horizontal paging keeps working.
                    case 0:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                        break;
                    default:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }






    // Interstitial ads
    public void loadInterstitial() {

        // Each call creates and starts loading a fresh interstitial; it is shown later by
        // displayInterstitial.
        if (mIsPremium == false) {

            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(GoogleAdsInsterstitialKey);


            AdRequest adRequest = new AdRequest.Builder().build();




            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);



        }

    }



    // Banner ads
    public void loadBanner() {

        // Premium users get view_pager_noads, so the banner is looked up and loaded only in the ad
        // layout.
        if (mIsPremium == false) {

            // Look up the AdView as a resource and load a request.
            AdView adView = (AdView) this.findViewById(R.id.adView);


            AdRequest adRequest = new AdRequest.Builder().build();




            adView.loadAd(adRequest);

        }

    }


    // Display interstitial ads
    public void displayInterstitial() {

        // isLoaded guards against showing an ad whose request has not completed; in that case
        // nothing is shown.
        if (mIsPremium == false) {

            // Show the ad if it's ready
            if (interstitial.isLoaded()) {
                interstitial.show();
            }

        }

    }






    /**
     * Runs after a successful purchase. It takes the banner out of its LinearLayout parent and
     * hides the menu item. It also stores IAB_REQUEST so the next onCreate selects the no-ads
     * layout.
     */
    public void removeAds() {

        // Check for and remove adView
        AdView adView = (AdView) this.findViewById(R.id.adView);


        LinearLayout bannerParent = (LinearLayout)adView.getParent();

        if (adView != null) {

            bannerParent.removeView(adView);

        }


        // Hide ad free menu item
        removeAdsItem.setVisible(false);


        // Write iab result value here to shared preferences
        SharedPreferences.Editor editor = sharedPreference.edit();
        // commit writes synchronously, so the value is on disk before the next launch reads it in
        // onCreate.
        editor.putInt(iabresult, IAB_REQUEST);
        editor.commit();


    }




    /**
     * Back asks for confirmation instead of leaving at once. The ad build shows a dialog carrying
     * its own ad and hides the top banner while open; the premium build shows a plain dialog.
     */
    @Override
    public void onBackPressed() {

        // Check whether mIsPremium is true or false and load back dialog buttons accordingly
        if (mIsPremium == false) {

            if (backAlertDialog != null) {

                backAlertDialog.show();

                // Show backAlertDialog again
                backAlertDialog.show();
                // The top banner is hidden while the dialog, which carries its own ad, is visible.
                AdView adViewTop = (AdView) findViewById(R.id.adView);
                if (adViewTop != null) {
                    adViewTop.setVisibility(View.GONE);
                }

            } else {

                // Hide adView
                final AdView adViewTop = (AdView) findViewById(R.id.adView);
                if (adViewTop != null) {
                    adViewTop.setVisibility(View.GONE);
                }

                LayoutInflater inflater = LayoutInflater.from(this);

                View popup_exit_confirm = inflater.inflate(R.layout.popup_exit_confirm, null);

                // A separate ad view inside the popup layout, loaded each time the dialog is
                // built.
                AdView adView = (AdView) popup_exit_confirm.findViewById(R.id.popupExitAdView);

                AdRequest adRequest = new AdRequest.Builder().build();

                adView.loadAd(adRequest);


                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setView(popup_exit_confirm);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setTitle("Are you sure you want to leave?")
                        .setPositiveButton("Yes - leave app",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Determine if IAB actually exists
                                // Retrieve iab purchases from server, get (SKU) item purchases
                                try {

                                    // Build parameters
                                    Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

                                    // Retrieve response code and check result accordingly
                                    int response = ownedItems.getInt("RESPONSE_CODE");
                                    if (response == 0)
                                    {

                                        // Retrieve IAB purchase details
                                        ArrayList<String>  ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                                        // Write invalid value to shared preferences
                                        if (ownedSkus.size() == 0) {


                                            SharedPreferences.Editor editor = sharedPreference.edit();
                                            editor.putInt(iabresult, 0);
                                            editor.commit();


                                        } else {


                                            // Obtain SKU item
                                            String sku = ownedSkus.get(0);

                                            // Compare SKU value with predetermined value, if they match store in shared preferences
                                            if (sku.equals(iabRemoveads) ) {

                                                // Write IAB result value here to shared preferences
                                                SharedPreferences.Editor editor = sharedPreference.edit();
                                                editor.putInt(iabresult, IAB_REQUEST);
                                                editor.commit();

                                            } else {

                                                // Write invalid value to shared preferences
                                                SharedPreferences.Editor editor = sharedPreference.edit();
                                                editor.putInt(iabresult, 0);
                                                editor.commit();

                                            }


                                        }


                                    }
                                } catch (Exception e) {
                                    // A failed billing query is only printed; the app still leaves
                                    // below.
                                    e.printStackTrace();
                                }

                                // Leave application
                                MainActivity.super.onBackPressed();

                            }
                        })
                        .setNegativeButton("No - stay in app",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {

                                // if this button is clicked, just close
                                // the dialog box
                                backAlertDialog.hide();

                                // Show adView
                                if (adViewTop != null) {
                                    // Restores the top banner that was hidden when the dialog
                                    // opened.
                                    adViewTop.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                // create alert dialog
                backAlertDialog = alertDialogBuilder.create();
                // The buttons are fetched in the show callback, once the dialog has built them.
                backAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button btnPositive = backAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);


                        // setTextSize with a plain float is in scaled pixels, here 16 sp.
                        btnPositive.setTextSize(16);


                        Button btnNegative = backAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);


                        btnNegative.setTextSize(16);

                    }
                });

                // show it
                backAlertDialog.show();

            }

        } else {


            // set dialog message
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // The premium dialog is rebuilt on every back press. It has no ad and does not
            // re-check purchases.
            alertDialogBuilder
                    .setCancelable(false)
                    .setTitle("Are you sure you want to leave?")
                    .setPositiveButton("Yes - leave app",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Leave application
                            MainActivity.super.onBackPressed();

                        }
                    })
                    .setNegativeButton("No - stay in app",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {

                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();

                        }
                    });

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);


                    btnPositive.setTextSize(16);


                    Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);


                    btnNegative.setTextSize(16);

                }
            });

            // show alert dialog
            alertDialog.show();

        }

    }



    public void onAdLoaded() {

    }

    public void onAdFailedToLoad(int error) {

    }

    public void onAdOpened() {


    }

    public void onAdClosed() {


    }

    public void onAdLeftApplication() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any croutons still queued for this activity, such as the purchase message, so they
        // are not shown after it is gone.
        Crouton.clearCroutonsForActivity(this);


        if (mServiceConn != null) {
            // Pairs with the bindService call in onCreate.
            unbindService(mServiceConn);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The submenu title "Menu" is what onOptionsItemSelected matches to toggle the sliding
        // menu.
        SubMenu subMenu = menu.addSubMenu("Menu");

        MenuItem subMenuItem = subMenu.getItem();
        subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);


        if (mIsPremium == false) {

            // The item gets no id; it is identified later by its title "Remove Ads".
            removeAdsItem = menu.add("Remove Ads");
            removeAdsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        }

        // A disabled item whose title is a long run of spaces, always shown as text, so it takes
        // up width in the action bar.
        MenuItem seperatorSlot = menu.add("                                                                                                                                                                                                                                                                                                         ");
        seperatorSlot.setEnabled(false);
        seperatorSlot.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        super.onOptionsItemSelected(item);


        // Items are added without ids, so the title string is what tells them apart.
        String menuId = (String) item.getTitle();


        if (menuId == "Menu") {

            slidingMenu.toggle(true);

        } else if (menuId == "Remove Ads") {


            // The package name is sent as the developer payload, which the billing service returns
            // with the purchase data.
            String developerPayload = getPackageName();

            try {


                // Version 3 getBuyIntent returns a bundle whose BUY_INTENT PendingIntent launches
                // the purchase screen. RC_REQUEST lets onActivityResult recognise the reply.
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), iabRemoveads, "inapp", developerPayload);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                // The three zeros are the flags mask, flags values and extra flags for the intent
                // sender.
                startIntentSenderForResult(pendingIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        switch (item.getItemId()) {

            // android.R.id.home is the action bar icon enabled in loadStartupContent; tapping it
            // also toggles the sliding menu.
            case android.R.id.home:
                slidingMenu.toggle();
                break;

        }

        return true;

    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of -1 is Activity.RESULT_OK, so a cancelled purchase flow is ignored.
        if (requestCode == RC_REQUEST && resultCode == -1) {


            try {

                // Notify user of successful purchase of remove ads
                final Crouton croutonPurchaseSuccess = Crouton.makeText(this, "You have successfully purchased the Ad Free upgrade! Please restart this app for the best experience.", Style.CONFIRM);
                // The crouton stays up for 10 seconds. Its click listener is this activity, whose
                // onClick does nothing.
                croutonPurchaseSuccess.setOnClickListener(this).setConfiguration(croutonConfiguration).show();


                // Setting the flag stops later interstitial display and switches back presses to
                // the plain dialog. The ad layout itself stays until the next launch, as the
                // message says.
                mIsPremium = true;

                removeAds();


            } catch (Exception e) {
                // Any exception from showing the crouton or removing ads is reported to the user
                // in a simple dialog.
                alert("Failed to parse purchase upgrade.");
                e.printStackTrace();
            }


        }

    }

    void complain(String message) {
        alert(message);

    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }


    /**
     * Maps pager positions to PageInfo ordinals, creating each page's fragment and title from the
     * enum.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gives HomeScreen, 1 StudyScreen and 2 RandomScreen. getCount keeps the
            // pager from asking for any other position, so the null branch is not reached.
            return PageInfo.HomeScreen.ordinal() == position ? new HomeScreen() :

                    PageInfo.StudyScreen.ordinal() == position ? new StudyScreen() :

                            PageInfo.RandomScreen.ordinal() == position ? new RandomScreen() : null;

        }

        @Override
        public int getCount() {

            // One page per PageInfo constant, currently three.
            return PageInfo.values().length;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The title comes from the constant's string resource; position indexes values()
            // directly, so it must lie in 0 to count minus 1.
            return getString(PageInfo.values()[position].titleResId);

        }

    }


    /**
     * The declaration order sets the page order through ordinal(). A new constant also needs a
     * branch in getItem, or its page would get a null fragment.
     */
    enum PageInfo {


        HomeScreen(R.string.home_title),

        StudyScreen(R.string.study_title),

        RandomScreen(R.string.random_questions_title);


        int titleResId;

        PageInfo(int titleResId) {

            this.titleResId = titleResId;

        }


    }


    /**
     * Serves as the purchase crouton's click listener; clicks on it do nothing.
     */
    @Override
    public void onClick(View v) {

    }


}
