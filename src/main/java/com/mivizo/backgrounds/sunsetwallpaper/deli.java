/*
 * Shows a prompt screen whose texts, button labels, link parts and ad keys are all read from the
 * "micronesia" SharedPreferences, and lets the user open the store page, follow a link, move on
 * through an ad, or close. onCreate loads those values and counters, picks between two texts and
 * shows or hides the rating bar and second button. It also asks AdManager to load the primary ad
 * and prepare the alternate ad. The three listeners act on the clicks. The "botany" preference is
 * a marker shared by onCreate, onResume, onDestroy and OpenListener: each writes it, and on later
 * resumes onResume reads it to decide whether the screen stays open or finishes.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class deli extends Activity {
	long sendmailCount;
	japendra settingsHolder;
	String lionKey;
	/**
	 * Value of "jay"; it is written back into "botany" by onCreate, onResume and onDestroy, so
	 * each check starts from it.
	 */
	String savedMarker;

	long launchCount;
	SharedPreferences.Editor editor;

	/**
	 * Local copy of the "lauren" counter, increased together with the preference after each store
	 * launch.
	 */
	long clickCount;
	SharedPreferences prefs;
	long pierceCount;
	/**
	 * Local copy of the "oklahoma" counter, increased together with the preference each time the
	 * second button is hidden.
	 */
	long retryCount;
	long bodilyCount;
	Button secondaryButton;
	long servingsCount;
	String mehulValue;
	String resumeMarker;
	String laabhValue;
	String primaryAdKey;
	private InterstitialAd interstitialAd;
	String prolyteValue;
	String belongsValue;
	String abhayValue;
	String primaryCode;
	String storePackage;
	String storeUriPrefix;
	String secondaryCode;
	String firstMarker;
	String webUriPrefix;
	String chidanandaValue;
	String manifestValue;
	String expectedMarker;
	String blankValue;
	String alternateAdKey;
	String linkPrefix;
	/**
	 * Flags added to the link intent in OpenListener, parsed in onCreate.
	 */
	int intentFlags;
	String defaultFlags;
	String pouchValue;
	String initialMarker;
	/**
	 * Counts onResume calls since onCreate reset it to zero.
	 */
	long resumeCount;
	Button primaryButton;

	@Override
	protected void onResume() {
		super.onResume();
		// Used as a 0/1 flag: 1 keeps the screen open, 0 finishes it.
		int shouldReload = 0;
		resumeCount++;

		// Skips the onResume that follows onCreate: onCreate sets 0, the first resume makes it 1,
		// and only a later return, such as 2 after leaving for the store, runs the checks.
		if (resumeCount > 1) {
			// Decide from the stored marker whether this screen stays open
			if (resumeCount > 1) {
				// The initialMarker and savedMarker values keep the screen. firstMarker keeps it
				// only when AdManager.missionKey equals primaryAdKey. Any other marker finishes
				// it.
				if (getSharedPreferences("micronesia", 0).getString("botany", "").equals(initialMarker)) {
					shouldReload = 1;
				} else if (getSharedPreferences("micronesia", 0).getString("botany", "").equals(firstMarker)) {
					if (AdManager.missionKey.equals(primaryAdKey)) {
						shouldReload = 1;
					} else if (AdManager.missionKey.equals(alternateAdKey)) {
						shouldReload = 0;
					} else {
						shouldReload = 0;
					}
				} else if (getSharedPreferences("micronesia", 0).getString("botany", "").equals(savedMarker)) {
					shouldReload = 1;
				} else {
					shouldReload = 0;
				}
			}


			if (shouldReload == 1) {
				japendra appSettings = new Gson().fromJson(prefs.getString("stains", ""), japendra.class);
				// A missing value becomes "" so the statute constructor always receives a string.
				if (appSettings.exhaust32 == null) {
					appSettings.exhaust32 = "";
				}
				statute adSettings = new statute(appSettings.exhaust32);
				// The limits are: daily shows and clicks for alternateAdKey below the statute
				// values, no store launch recorded in "lauren", and the "jitendra" flag set.
				if (AdManager.getMissionCount(this, alternateAdKey) < adSettings.showsPerDay && AdManager.getLotteryCount(this, alternateAdKey) < adSettings.clicksPerDay && prefs.getLong("lauren", 0) < 1 && prefs.getBoolean("jitendra", false)) {
					if (AdManager.isAdReady(this)) {
						// An ad that is ready for a different key is destroyed and replaced. One
						// already ready for alternateAdKey is kept as it is.
						if (!AdManager.adKeyAlt.equals(alternateAdKey)) {
							AdManager.destroyAd(this);
							AdManager.setNetwork(adSettings.network);
							AdManager.prepare(adSettings.placementId, this, alternateAdKey);

						}
					} else {
						AdManager.setNetwork(adSettings.network);
						AdManager.prepare(adSettings.placementId, this, alternateAdKey);
					}


				}
			}
			// Both paths reset the marker to savedMarker so the next resume is judged from that
			// value; only the failing path closes the screen.
			if (shouldReload != 1) {
				getSharedPreferences("micronesia", 0).edit().putString("botany", savedMarker).apply();
				finish();
			} else {
				getSharedPreferences("micronesia", 0).edit().putString("botany", savedMarker).apply();
			}

		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to AdManager; super is not called.
		AdManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Leaves the marker at savedMarker for the next instance of the screen.
		getSharedPreferences("micronesia", 0).edit().putString("botany", savedMarker).apply();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount = 0;
		settingsHolder = new japendra();

		prefs = getSharedPreferences("micronesia", 0);


		// Every string comes from preferences with "" as the default, so an unset key yields empty
		// text, prefixes or keys.
		primaryAdKey = prefs.getString("trackbacks", "");
		manifestValue = prefs.getString("manifest", "");
		mehulValue = prefs.getString("mehul", "");
		blankValue = "";
		storePackage = prefs.getString("barbecue", "");
		expectedMarker = prefs.getString("wight", "");
		pouchValue = prefs.getString("pouch", "");
		chidanandaValue = prefs.getString("chidananda", "");
		webUriPrefix = prefs.getString("fema", "");
		alternateAdKey = prefs.getString("simplify", "");
		lionKey = prefs.getString("lion", "");
		savedMarker = prefs.getString("jay", "");
		resumeMarker = prefs.getString("greg", "");
		primaryCode = prefs.getString("href", "");
		secondaryCode = prefs.getString("andorra", "");
		initialMarker = prefs.getString("raheem", "");
		firstMarker = prefs.getString("filme", "");
		linkPrefix = prefs.getString("handel", "");
		belongsValue = prefs.getString("belongs", "");
		laabhValue = prefs.getString("laabh", "");
		abhayValue = prefs.getString("abhay", "");
		prolyteValue = prefs.getString("prolyte", "");
		defaultFlags = prefs.getString("adaptors", "");
		// "backed" falls back to "adaptors"; the result must be a decimal integer, or
		// Integer.parseInt throws and onCreate stops here.
		intentFlags = Integer.parseInt(prefs.getString("backed", defaultFlags));
		storeUriPrefix = prefs.getString("billing", "");

		// Sets the marker before any resume can read it.
		getSharedPreferences("micronesia", 0).edit().putString("botany", savedMarker).apply();
		japendra appSettings = new Gson().fromJson(prefs.getString("stains", ""), japendra.class);

		// Counters are read once here; later code updates the local copies in step with the
		// preferences.
		sendmailCount = prefs.getLong("sendmail", 0);
		pierceCount = prefs.getLong("pierce", 0);
		servingsCount = prefs.getLong("servings", 0);
		bodilyCount = prefs.getLong("bodily", 0);
		launchCount = prefs.getLong("oxford", 0);
		clickCount = prefs.getLong("lauren", 0);
		retryCount = prefs.getLong("oklahoma", 0);

		setContentView(R.layout.wedge);

		primaryButton = (Button) findViewById(R.id.trish);
		primaryButton.setText(prefs.getString("reged", ""));
		secondaryButton = (Button) findViewById(R.id.scoop);
		secondaryButton.setText(prefs.getString("orgy", ""));
		primaryButton.setOnClickListener(new OpenListener(this));

		secondaryButton.setOnClickListener(new ProceedListener(this));
		Button closeButton = (Button) findViewById(R.id.sudoku);
		RatingBar ratingBar = (RatingBar) findViewById(R.id.american);

		// Hidden by default; only the prompt branch below shows it.
		ratingBar.setVisibility(View.GONE);

		closeButton.setOnClickListener(new CloseListener(this));
		Boolean shouldShow = false;



// exhaust31 holds the settings for the primary ad key; exhaust32 holds those for the alternate
// key.
if(appSettings.exhaust31 == null){appSettings.exhaust31 ="";}
		AdManager.initialize(this);
statute adSettings = new statute(appSettings.exhaust31);
		// The checks are the same as for the alternate key, plus AdManager.shouldShow with the
		// call counts before the first show and between shows.
		if (AdManager.getMissionCount(this, primaryAdKey) < adSettings.showsPerDay && AdManager.getLotteryCount(this, primaryAdKey) < adSettings.clicksPerDay && prefs.getLong("lauren", 0) < 1 && prefs.getBoolean("jitendra", false) && AdManager.shouldShow(this, primaryAdKey, adSettings.callsBeforeFirstShow, adSettings.callsBetweenShows, adSettings.drawLimit)) {

			shouldShow = true;
		}
		// The "bites" text is used when any one of these holds. Otherwise the "poojan" prompt is
		// shown with the rating bar.
		if (AdManager.getMissionCount(this, lionKey) != 0 || shouldShow == true || clickCount >= 1 || retryCount >= 5) {
			( (TextView) findViewById(R.id.yuyutsu)).setText(prefs.getString("bites", ""));
		} else {
			((TextView) findViewById(R.id.yuyutsu)).setText(prefs.getString("poojan", ""));
			ratingBar.setVisibility(View.VISIBLE);



			appSettings = new Gson().fromJson(prefs.getString("stains", ""), japendra.class);
			if(appSettings.exhaust32 == null){appSettings.exhaust32 ="";}
			new statute(appSettings.exhaust32);
			// Since && binds tighter than ||, this reads (A && B && C) || (D && E). With servings
			// 10 and bodily 6 (16 > 15) and pierce 1 and sendmail 1 (2 > 1), it is true whatever
			// the first part gives.
			if((!prefs.getBoolean("jitendra", false) || AdManager.getMissionCount(this, lionKey) == 0) && sendmailCount +pierceCount > appSettings.losers && appSettings.astm.equals(expectedMarker) || servingsCount+bodilyCount > 15 && pierceCount+ sendmailCount > 1  ){

				((Button) findViewById(R.id.scoop)).setVisibility(View.GONE);
				primaryButton = (Button) findViewById(R.id.trish);
				RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams)primaryButton.getLayoutParams();
				// A value of 0 removes the right alignment so the centering rule takes effect.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				primaryButton.setLayoutParams(layoutParams);

				editor = prefs.edit();
				// After five hides retryCount reaches 5, and the check at the top of this block
				// then picks the "bites" branch.
				editor.putLong("oklahoma", prefs.getLong("oklahoma", 0) + 1);
				editor.apply();
				prefs = getSharedPreferences("micronesia", 0);
				retryCount = retryCount + 1;
		}


		}

		TextView tv = (TextView) findViewById(R.id.dominica);
		tv.setText(prefs.getString("superb", ""));
		TextView tv2 = (TextView) findViewById(R.id.practice);
		tv2.setText(prefs.getString("patrol", ""));



		if (shouldShow == true) {
			AdManager.setNetwork(adSettings.network);

			// The primary ad is loaded only when every check above passed.
			AdManager.load(adSettings.placementId, this, adSettings.gracePeriodMillis, primaryAdKey);
		}
		if(appSettings.exhaust32 == null){appSettings.exhaust32 ="";}
		statute interstitialSettings = new statute(appSettings.exhaust32);

		// This prepares the alternate ad without the shouldShow spacing check, so ProceedListener
		// can find it ready.
		if (AdManager.getMissionCount(this, alternateAdKey) < interstitialSettings.showsPerDay && AdManager.getLotteryCount(this, alternateAdKey) < interstitialSettings.clicksPerDay && prefs.getLong("lauren", 0) < 1 && prefs.getBoolean("jitendra", false)) {
			AdManager.setNetwork(interstitialSettings.network);
			AdManager.prepare(interstitialSettings.placementId, this, alternateAdKey);
		}


	}


	/**
	 * Builds the URI from storeUriPrefix plus appName; it needs storePackage, storeUriPrefix and
	 * webUriPrefix loaded by onCreate.
	 */
	public void openStorePage(Context context, String appName) {

		boolean appInstalledOrNot = false;

		// Only a resolver from storePackage is launched, and it is launched explicitly. If none
		// matches, the webUriPrefix URI is opened, and a failure there reaches the caller's
		// catch.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix + appName));

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);

		for (ResolveInfo resolveInfo : appList) {
			if (resolveInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
				ActivityInfo activity = resolveInfo.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				// Opens the store in a new task, resetting it and clearing any activities above
				// the target.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(name);
				context.startActivity(intent);

				appInstalledOrNot = true;
				break;
			}

		}
		if (!appInstalledOrNot) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + appName)));
		}

	}

	class OpenListener implements View.OnClickListener {

		final deli activity;
		/**
		 * Parsed once when the listener is built in onCreate, so later changes to "stains" are not
		 * seen here.
		 */
		japendra appSettings = new Gson().fromJson(prefs.getString("stains", ""), japendra.class);


		OpenListener(deli activity) {
			this.activity = activity;
		}


		public void onClick(View v) {

			// The store branch runs only while no store launch or five hides are recorded and the
			// lionKey mission count is zero.
			if ((AdManager.getMissionCount(activity, lionKey ) == 0 &&  activity.clickCount < 1 && activity.retryCount < 5 )) {
				try {
					openStorePage(activity, activity.getPackageName());
					activity.editor = activity.prefs.edit();
					// Once "lauren" reaches 1, every ad check that needs it below 1 fails, and
					// this branch is not taken again.
					activity.editor.putLong("lauren", activity.prefs.getLong("lauren", 0) + 1);
					activity.editor.apply();
					prefs = getSharedPreferences("micronesia",0);
					activity.clickCount = activity.clickCount + 1;

				} catch (ActivityNotFoundException anfe) {

					activity.finish();
				}
			} else {
				// Reads as (even sum && primaryCode) || secondaryCode. With sendmail 3 and pierce
				// 1 the sum is 4, so primaryCode is enough. With a sum of 3 only secondaryCode
				// matches.
				if (((activity.sendmailCount + activity.pierceCount) % 2 == 0 && appSettings.chakradhar.toLowerCase().equals(primaryCode))||appSettings.chakradhar.toLowerCase().equals(secondaryCode)) {
					// The link is linkPrefix followed by the "ativan" value.
					Uri uri = Uri.parse(new StringBuilder(linkPrefix).append(activity.prefs.getString("ativan", "")).toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(intentFlags);
					try {
						// On return, onResume checks this marker, and the screen stays only if
						// resumeMarker equals one of the values it keeps.
						getSharedPreferences("micronesia", 0).edit().putString("botany", resumeMarker).apply();
						activity.startActivity(intent);

					} catch (ActivityNotFoundException anfe) {
						activity.finish();
					}
				} else {
					// When neither code matches, the user is sent to the martanda screen.
					activity.startActivity(new Intent(activity, martanda.class));

				}
			}
		}
	}

	class CloseListener implements View.OnClickListener {
		final deli activity;

		CloseListener(deli activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.finish();
		}
	}

	class ProceedListener implements View.OnClickListener {
		final deli activity;

		ProceedListener(deli activity) {
			this.activity = activity;
		}

		public void onClick(View v) {

			// Unlike OpenListener, this reads the settings at click time.
			japendra appSettings = new Gson().fromJson(prefs.getString("stains", ""), japendra.class);
			if(appSettings.exhaust32 == null){appSettings.exhaust32 ="";}
			statute adSettings = new statute(appSettings.exhaust32);


			// The screen stays open only when every check passes and AdManager.isAdReady returns true;
			// every other path finishes it.
			if (AdManager.getMissionCount(activity, alternateAdKey) < adSettings.showsPerDay && AdManager.getLotteryCount(activity, alternateAdKey) < adSettings.clicksPerDay && prefs.getLong("lauren", 0) < 1 && prefs.getBoolean("jitendra", false) && AdManager.shouldShow(activity, alternateAdKey, adSettings.callsBeforeFirstShow, adSettings.callsBetweenShows, adSettings.drawLimit)) {

				if (AdManager.isAdReady(activity)) {
					// The screen is not finished here; onResume checks the marker when the user
					// comes back.
					AdManager.showAd(activity, adSettings.gracePeriodMillis, alternateAdKey);
				} else {
					activity.finish();
				}

			} else {
				activity.finish();

			}

		}

	}

}
