/*
 * Builds a side menu of tappable rows, each of which hands off to another app through an Intent.
 * onCreateView inflates the menulist layout and keeps its root in myMenuList. onActivityCreated
 * then looks up every row in that root and attaches a click listener, so it depends on
 * onCreateView having run first. Most rows open a URL from a string resource with ACTION_VIEW. Two
 * rows build market: URLs and catch the failure when no store is installed, one composes an email,
 * and one shares a text link through a chooser.
 */
package com.belverel.showmetellmedrivingguide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.widget.ShareActionProvider;

public class MenuListFragment extends Fragment {

	LayoutInflater inflater;
	
	View myMenuList;

	ShareActionProvider mShareActionProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent returns the layout root unattached, so the root's layout_
		// attributes are not turned into LayoutParams; the fragment manager attaches the returned
		// view itself.
		myMenuList = inflater.inflate(R.layout.menulist, null);
		return myMenuList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		// Replaces whatever image the layout gives the icon with the platform's stock share
		// drawable.
		ImageView shareIcon = (ImageView)myMenuList.findViewById(R.id.shareIcon);
		shareIcon.setImageResource(android.R.drawable.ic_menu_share);

		LinearLayout reviewBoxLL = (LinearLayout) myMenuList
				.findViewById(R.id.PostReviewRow);
		reviewBoxLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String detailsUrl = "market://details?id="
						+ getActivity().getPackageName();

				Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
				detailsIntent.setData(Uri.parse(detailsUrl));

				// The market: scheme resolves only when a store app is installed, so catching the
				// missing-handler exception makes the tap do nothing instead of failing.
				try {
					startActivity(detailsIntent);
				} catch (ActivityNotFoundException e) {
					// No app store on this device
				}

			}
		});
		
		LinearLayout emailLL = (LinearLayout) myMenuList
				.findViewById(R.id.EmailRow);
		emailLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The address is read from a string resource and sent as a mailto: URI through
				// ACTION_VIEW, with the app name preset as the subject.
				Uri uri = Uri.parse("mailto:" +  getActivity().getApplicationContext().getString(R.string.email));
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
				intent.putExtra(Intent.EXTRA_SUBJECT,  getActivity().getApplicationContext().getString(R.string.app_name));
				startActivity(intent);

			}
		});
		
		
		LinearLayout twitterLL = (LinearLayout) myMenuList
				.findViewById(R.id.TwitterRow);
		twitterLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each link row from here on follows this pattern and differs only in the string
				// resource read: the full URL is stored in the resource, and its scheme decides
				// which installed app handles ACTION_VIEW.
				String twittereUrl = getActivity().getApplicationContext().getString(R.string.twitter);

				Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
				twitterIntent.setData(Uri.parse(twittereUrl));
				

				startActivity(twitterIntent);

			}
		});
		
		LinearLayout websiteLL = (LinearLayout) myMenuList
				.findViewById(R.id.WebsiteRow);
		websiteLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String detailsUrl = getActivity().getApplicationContext().getString(R.string.website);
				
				Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
				detailsIntent.setData(Uri.parse(detailsUrl));

				startActivity(detailsIntent);

			}
		});
		
		LinearLayout facebookLL = (LinearLayout) myMenuList
				.findViewById(R.id.FacebookRow);
		facebookLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String detailsUrl = getActivity().getApplicationContext().getString(R.string.facebook);
				
				Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
				detailsIntent.setData(Uri.parse(detailsUrl));

				startActivity(detailsIntent);

			}
		});
		
		LinearLayout googlePlusLL = (LinearLayout) myMenuList
				.findViewById(R.id.GooglePlusRow);
		googlePlusLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String detailsUrl = getActivity().getApplicationContext().getString(R.string.googleplus);
				
				Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
				detailsIntent.setData(Uri.parse(detailsUrl));

				startActivity(detailsIntent);

			}
		});
		
		LinearLayout youtubeLL = (LinearLayout) myMenuList
				.findViewById(R.id.YoutubeRow);
		youtubeLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String youtubeUrl = getActivity().getApplicationContext().getString(R.string.youtube);
				
				Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
				youtubeIntent.setData(Uri.parse(youtubeUrl));

				startActivity(youtubeIntent);

			}
		});

		LinearLayout shopLL = (LinearLayout) myMenuList
				.findViewById(R.id.ShopRow);
		shopLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url =  getActivity().getApplicationContext().getString(R.string.shop);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));

				startActivity(i);

			}
		});
		
		LinearLayout privacyLL = (LinearLayout)myMenuList.findViewById(R.id.PrivacyRow);
		privacyLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = getActivity().getApplicationContext().getString(R.string.privacy);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));

				startActivity(i);
				
			}
		});
		
		LinearLayout moreAppsLL = (LinearLayout)myMenuList.findViewById(R.id.ExploreMoreAppsRow);
		moreAppsLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "market://search?q=pub:" + "\"" + getActivity().getApplicationContext().getString(R.string.publisher) + "\"";

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));

				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No app store on this device
				}
				
			}
		});
		
		LinearLayout shareLL = (LinearLayout)myMenuList.findViewById(R.id.ShareRow);
		shareLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Any app that accepts plain text can receive this message; the subject is the app
				// name, and the body ends with a Play Store link built from the package name.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getActivity().getApplicationContext().getString(R.string.app_name));
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download the " + getActivity().getApplicationContext().getString(R.string.app_name) + " App from the Google Play Store: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
				// Wrapping the intent in createChooser shows the app picker, titled with this
				// label, on every tap instead of reusing a remembered default.
				startActivity(Intent.createChooser(shareIntent, "Share with"));
				
			}
		});
	}





}
