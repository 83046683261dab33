/*
 * Shows full-screen interstitial ads from whichever of three ad networks is selected, and keeps
 * daily per-key counters of shows and clicks in the "micronesia" shared preferences. Every member
 * is static, so the activity, network name, ad objects, slot flag and preferences handle are
 * shared by all callers. initialize must run once before anything else: it reads the three network
 * names, the error suffix and the request code from preferences, and sets the date separator that
 * every counter key uses. load fills the primary slot and shows it as soon as the ad is ready,
 * through showAfterLoad. prepare fills the alternate slot without showing it, and isAdReady then
 * showAd use that slot. Both show paths can first open WaitActivity for a grace period; its result
 * must be passed to onActivityResult, which calls showPendingAd.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Nearly every method and listener reassigns this field, so a listener that fires later reads
     * whichever handle was assigned last.
     */
    private static SharedPreferences prefs;
    /**
     * Primary-slot AdMob ad, created by load and shown from its own onAdLoaded callback.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial; 
    private static InterstitialAd fbInterstitial;
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    /**
     * Key under which clicks and Unity finishes of the primary slot are counted. The listeners
     * read this field when they fire, so a later load call changes the key for clicks on an ad
     * that is already showing.
     */
    public static String adKey;
    private static Activity hostActivity;
    /**
     * Activity given to the most recent load or prepare call. showAd and isAdReady compare its
     * class name with the caller's, and the Unity callbacks show ads on it.
     */
    private static Activity currentActivity;
    private static Context activityContext;
    private static Context appContext;
    private static AdRequest adRequest;
    /**
     * Counts load and prepare calls together and is never reset. isAdReady uses it only to tell
     * whether either has run yet.
     */
    private static int loadCount;
    /**
     * Alternate-slot AdMob ad, created by prepare and shown only through showAd.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt; 
    private static InterstitialAd fbInterstitialAlt;
    public static String unityGameId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacement = "";
    public static String unityPlacementAlt = "";
    /**
     * Lowercased name of the selected network, compared with the three stored names. It stays null
     * until setNetwork is called, so every branch test throws and the surrounding catch handles
     * the exception.
     */
    private static String network;
    public static String adKeyAlt;
    public static String missionKey;
    public static String lastAdKey;
    /**
     * Removed from the date text to build counter keys, so the "yyyy-mm-dd" form of java.sql.Date
     * becomes "yyyymmdd". The field is null until initialize runs.
     */
    private static String dateSeparator;
    /**
     * Request code for WaitActivity. onActivityResult acts only on results that carry this code.
     */
    private static int waitRequestCode;
    private static String definingDefault;
    /**
     * Tells showPendingAd which slot to show: showAfterLoad sets it to true for the primary slot,
     * and showAd sets it to false for the alternate slot.
     */
    private static boolean primarySlotSelected;
    private static String emptyString;
    private static String errorSuffix;
    /**
     * Only the parameter is lowercased. The network names read from preferences are compared as
     * stored, so they match only if they are lowercase too.
     */
    public static void setNetwork( String net )
    {
        network = net.toLowerCase();
    }
    /**
     * Runs its body only while facebookNetwork is null; once the values have been read from
     * preferences, later calls do nothing.
     */
    public static void initialize( Activity activity )
    {
        if ( facebookNetwork == null )
        {
            prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString( "mehul", emptyString );
            definingDefault = prefs.getString( "etiology", emptyString );
            facebookNetwork = prefs.getString( "evolve", emptyString );
            admobNetwork = prefs.getString( "sooner", emptyString );
            unityNetwork = prefs.getString( "yadukumara", emptyString );
            // Parses the stored "defining" value, falling back to the "etiology" value. If both
            // are missing or not numeric, parseInt throws NumberFormatException out of this
            // method.
            waitRequestCode = Integer.parseInt( prefs.getString( "defining", definingDefault ) );
            dateSeparator = "-";
        }
    }
    /**
     * Returns the counter that the show paths increment. For example, key "home" becomes "mission"
     * plus the current date as "yyyymmdd" plus "home", so each day starts again from 0. This needs
     * initialize to have set dateSeparator first.
     */
    public static long getMissionCount( Activity activity, String key )
    {
        key = "mission" + new Date(System.currentTimeMillis()).toString().replace( dateSeparator, emptyString ) + key;
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        return prefs.getLong( key, 0 );
    }

    /**
     * Same key scheme under the "lottery" prefix; click, left-application and Unity finish
     * callbacks increment these counters.
     */
    public static long getLotteryCount( Activity activity, String key )
    {
        key = "lottery" + new Date(System.currentTimeMillis()).toString().replace( dateSeparator, emptyString ) + key;
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        return prefs.getLong( key, 0 );
    }

    // Counts this call and allows a show after startCount calls, every frequency calls, while the stored count stays below limit.
    public static Boolean shouldShow( Activity activity, String key, Long startCount, Long frequency, Long limit )
    {
        prefs = activity.getSharedPreferences("micronesia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String countKey = "akalpa" + key;
        // A Long is used, so the increment boxes a new value; the read returns 0 the first time a
        // key is seen.
        Long callCount = prefs.getLong( countKey, 0 );
        callCount++;
        editor.putLong( countKey, callCount );
        // apply writes to disk in the background, but the preferences object is updated in memory
        // at once, so a second call right after this one already sees the new count.
        editor.apply();

        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        Long missionCount = prefs.getLong( "cemetery" + key, 0 );
        // With startCount 2 and frequency 3, calls 3, 6, 9 and so on give diff 0, 3, 6, which is
        // divisible by 3, so those calls may show. Calls 1 and 2 fail the first test. A frequency
        // of 0 makes the remainder throw ArithmeticException.
        Long diff = callCount - startCount - 1;
        // The limit check reads the "cemetery" counter, which nothing in this class writes, so the
        // stored value decides it.
        return ( callCount > startCount ) && ( diff % frequency == 0 ) && ( missionCount < limit );
    }

    /**
     * Loads into the primary slot and shows the ad as soon as it is ready, with no further call
     * needed. gracePeriodMillis and key are final because the AdMob listener captures them for
     * showAfterLoad.
     */
    public static void load(  String placementId, final Activity activity, final Long gracePeriodMillis, final String key )
    {
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        try
        {
            currentActivity = activity;
            activityContext = activity;
            adKey = key;
            lastAdKey = key;
            // Counted before the network branch, so a call with an unknown network or a bad Unity
            // id still counts as a load for isAdReady.
            loadCount++;
        	if ( network.equals( admobNetwork ) )
        	{
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd( activity );
                admobInterstitial.setAdUnitId( placementId );
                // Each call builds a new request and a new ad object, replacing any earlier
                // primary AdMob ad.
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener( new AdListener(){
                        @Override
                        public void onAdClosed()
                        {}
                        @Override
                        public void onAdFailedToLoad( int errorCode)
                        {
                            System.out.println( errorCode + errorSuffix );
                            // When the stored "moving" flag is true, the error is also shown as a
                            // toast, using the context of the last load or prepare call.
                            if ( prefs.getBoolean( "moving", false ) )
                                Toast.makeText( activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG ).show();
                        }
                        @Override
                        public void onAdLeftApplication()
                        {
                            SharedPreferences.Editor editor;
                            editor = prefs.edit();
                            String dataString = new Date( System.currentTimeMillis() ).toString();
                            // Increments two counters in one edit: one for the current adKey and
                            // one for the key stored under "lion". If "lion" is empty, the second
                            // counter is just the prefix and date.
                            String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKey;
                            Long newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                            newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            editor.apply();
                            // Reacquires the handle from the activity that is current at click
                            // time, not from the activity that loaded the ad.
                            prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                        }
                        @Override
                        public void onAdLoaded()
                        { 
                            // The activity passed on is whatever currentActivity is when loading
                            // finishes, while key and grace period come from this load call.
                            if ( admobInterstitial != null )
                                showAfterLoad( currentActivity, gracePeriodMillis, key );
                        }
                        @Override
                        public void onAdOpened()
                        {}
                    });
                admobInterstitial.loadAd( adRequest );
            }
        	else if ( network.equals( facebookNetwork ) )
        	{
                // The primary Facebook ad is shown straight from onAdLoaded. Unlike AdMob it does
                // not go through showAfterLoad, so no mission counter changes and no grace-period
                // screen appears.
                fbInterstitial = new InterstitialAd( activity, placementId );
                fbInterstitial.setAdListener( new InterstitialAdListener(){
                        @Override
                        public void onError( Ad ad, AdError e )
                        {
                            System.out.println( e.getErrorMessage() );
                            if (prefs.getBoolean( "moving", false ))
                            {
                                Toast.makeText( activityContext, e.getErrorMessage(), Toast.LENGTH_LONG ).show();
                            }
                        }
                        @Override
                        public void onAdClicked( Ad ad )
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            String dataString = new Date( System.currentTimeMillis() ).toString();
                            String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKey;
                            Long newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                            newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            editor.apply();
                            prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                        }
                        @Override
                        public void onLoggingImpression( Ad ad )
                        {}
                        @Override
                        public void onInterstitialDismissed( Ad ad )
                        {}
                        @Override
                        public void onInterstitialDisplayed( Ad ad )
                        {}
                        @Override
                        public void onAdLoaded( Ad ad )
                        {
                            if ( fbInterstitial != null )
                                fbInterstitial.show();
                        }
                    });

                // Loading is asynchronous; the ad appears only if onAdLoaded fires later.
                fbInterstitial.loadAd();
        	}
        	else if ( network.equals( unityNetwork ) )
        	{
                // Unity placement ids come as "gameId#placementId"
                String[] placementStrings = placementId.split( "#" );
                // Cleared first, so an id without exactly one "#" leaves both fields empty.
                unityGameId = "";
                unityPlacement = "";
                if ( placementStrings.length == 2 )
                {
                    unityGameId = placementStrings[0];
                    unityPlacement = placementStrings[1];
                    // Unity is initialized only when the placement is not yet ready. When it is
                    // already ready, this call shows nothing, and the ad waits for a later show.
                    if ( !UnityAds.isReady( unityPlacement ) )
                        UnityAds.initialize( currentActivity, unityGameId, new IUnityAdsListener()
                            {
                                @Override
                                public void onUnityAdsError( UnityAds.UnityAdsError error, String message ) {
                                    System.out.println( message );
                                    if ( prefs.getBoolean( "moving", false ) )
                                        Toast.makeText( activityContext, message, Toast.LENGTH_LONG ).show();
                                }

                                @Override
                                public void onUnityAdsStart( String placementId ) {}

                                @Override
                                public void onUnityAdsReady( String placementId ) 
                                {
                                    // The ready callback fires for every placement in the game, so
                                    // only the stored primary placement is shown.
                                    if ( placementId.equals( unityPlacement ) ) 
                                        UnityAds.show( currentActivity, unityPlacement );
                                }

                                @Override
                                public void onUnityAdsFinish( String placementId, UnityAds.FinishState result )
                                {
                                    // A completed ad and one that ended in error each increment
                                    // both lottery counters, while a skipped ad leaves them
                                    // unchanged.
                                    if ( result == UnityAds.FinishState.COMPLETED )
                                    {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String dataString = new Date( System.currentTimeMillis() ).toString();
                                        String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKey;
                                        Long newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                                        newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                                    }
                                    else if ( result == UnityAds.FinishState.SKIPPED )
                                    {}
                                    else if ( result == UnityAds.FinishState.ERROR )
                                    {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String dataString = new Date( System.currentTimeMillis() ).toString();
                                        String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKey;
                                        Long newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                                        newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                                    }
                                }
                            },  prefs.getBoolean( "moving", false )
                        );
                }
                else if ( prefs.getBoolean( "moving", false ) )
                    Toast.makeText( activityContext, prefs.getString( "plots", emptyString ), Toast.LENGTH_LONG ).show();
        	}
        }
        catch( Exception e )
        {
            System.out.println(e.getMessage());
            if ( prefs.getBoolean( "moving", false ) )
                Toast.makeText( activityContext, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    /**
     * Fills the alternate slot without showing it. The caller later checks isAdReady and calls
     * showAd. Unlike load, this method has a final branch for an unknown network name.
     */
    public static void prepare( String placementId, final Activity activity, String key )
    {
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        try
        {
            currentActivity = activity;
            activityContext = activity;
            // Clicks and Unity finishes in the alternate slot are counted under adKeyAlt, while
            // load uses adKey.
            adKeyAlt = key;
            lastAdKey = key;
            loadCount++;
            if ( network.equals( admobNetwork ) ) {
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd( activity );
                admobInterstitialAlt.setAdUnitId( placementId );
                // Overwrites the shared request object that load also uses; each loadAd call
                // receives the request built just before it.
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener( new AdListener(){
                        @Override
                        public void onAdClosed()
                        {}
                        @Override
                        public void onAdFailedToLoad( int errorCode )
                        {
                            Log.e( "utilize", errorCode + errorSuffix );
                            if ( prefs.getBoolean( "moving", false ) )
                                Toast.makeText( activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG ).show();
                        }
                        @Override
                        public void onAdLeftApplication()
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            String dataString = new Date( System.currentTimeMillis() ).toString();
                            String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKeyAlt;
                            Long newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                            newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            editor.apply();
                            prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                        }
                        // Left empty so that the alternate ad stays loaded until showAd asks for
                        // it.
                        @Override
                        public void onAdLoaded()
                        {}
                        @Override
                        public void onAdOpened()
                        {}
                    });
                admobInterstitialAlt.loadAd( adRequest );

            }
            else if ( network.equals( facebookNetwork ) ) {
                // Replaces any earlier alternate Facebook ad without calling destroy on it.
                fbInterstitialAlt = new InterstitialAd( activity, placementId );
                fbInterstitialAlt.setAdListener( new InterstitialAdListener(){
                        @Override
                        public void onError( Ad ad, AdError e )
                        {
                            Log.e( "utilize", e.getErrorMessage() + errorSuffix );
                            if ( prefs.getBoolean( "moving", false ) )
                                Toast.makeText( activityContext, e.getErrorMessage(), Toast.LENGTH_LONG ).show();
                        }
                        @Override
                        public void onAdClicked( Ad ad )
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            String dataString = new Date( System.currentTimeMillis() ).toString();
                            String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKeyAlt;
                            Long newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                            newCount = 1 + prefs.getLong( key, 0 );
                            editor.putLong( key, newCount );
                            editor.apply();
                            prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                        }
                        @Override
                        public void onLoggingImpression( Ad ad )
                        {}
                        @Override
                        public void onInterstitialDismissed( Ad ad )
                        {}
                        @Override
                        public void onInterstitialDisplayed( Ad ad )
                        {}
                        @Override
                        public void onAdLoaded( Ad ad )
                        {}
                    });
                fbInterstitialAlt.loadAd();
            }
        	else if ( network.equals( unityNetwork ) )
        	{
                // Unity placement ids come as "gameId#placementId"
                String[] placementStrings = placementId.split( "#" );
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if ( placementStrings.length == 2 )
                {
                    unityGameIdAlt = placementStrings[0];
                    unityPlacementAlt = placementStrings[1];
                    // As in load, Unity is initialized only when the alternate placement is not
                    // ready. The listener here never shows anything on ready; showing is left to
                    // showPendingAd.
                    if ( !UnityAds.isReady( unityPlacementAlt ) )
                        UnityAds.initialize( currentActivity, unityGameIdAlt, new IUnityAdsListener()
                            {
                                @Override
                                public void onUnityAdsError( UnityAds.UnityAdsError error, String message )
                                {
                                    System.out.println( message );
                                    if ( prefs.getBoolean( "moving", false ) )
                                        Toast.makeText( activityContext, message, Toast.LENGTH_LONG ).show();
                                }

                                @Override
                                public void onUnityAdsStart( String placementId )
                                {}

                                @Override
                                public void onUnityAdsReady( String placementId )
                                {}

                                @Override
                                public void onUnityAdsFinish( String placementId, UnityAds.FinishState result )
                                {
                                    if ( result == UnityAds.FinishState.COMPLETED )
                                    {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String dataString = new Date( System.currentTimeMillis() ).toString();
                                        String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKeyAlt;
                                        Long newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                                        newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                                    }
                                    else if ( result == UnityAds.FinishState.SKIPPED )
                                    {}
                                    else if ( result == UnityAds.FinishState.ERROR )
                                    {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String dataString = new Date( System.currentTimeMillis() ).toString();
                                        String key = "lottery" + dataString.replace( dateSeparator, emptyString ) + adKeyAlt;
                                        Long newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        key = "lottery" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
                                        newCount = 1 + prefs.getLong( key, 0 );
                                        editor.putLong( key, newCount );
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
                                    }
                                }
                            }, prefs.getBoolean( "moving", false )
                        );
                }
            }
        	else
        	{
                // Reached when the network matches none of the three names; the stored "plots"
                // text is shown if the "moving" flag is true.
                if ( prefs.getBoolean( "moving", false ) )
                    Toast.makeText( activityContext, activityContext.getSharedPreferences( "micronesia", Context.MODE_PRIVATE ).getString( "plots", emptyString ), Toast.LENGTH_LONG ).show();
        	}
        }
        catch( Exception e )
        {
            System.out.println(e.getMessage());
            Log.e("utilize", e.getMessage() + errorSuffix);
            if ( prefs.getBoolean( "moving", false ) )
                Toast.makeText( activityContext, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    /**
     * Reports whether the alternate slot can be shown in this activity. It returns false before
     * any load or prepare, for a null activity, and when the caller's class differs from the
     * activity that prepared the ad.
     */
    public static boolean isAdReady( Activity activity )
    {
        if ( currentActivity == null )
            return false;
        if ( activity == null )
            return false;

        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        // Classes are compared by local class name, so another instance of the same activity class
        // still passes.
        if ( !currentActivity.getLocalClassName().equals( activity.getLocalClassName() ) )
            return false;

        try
        {
            // loadCount also counts load calls, so a single load without prepare gets past this
            // check, and the slot checks below then decide.
            if ( loadCount == 0 )
                return false;
        	if ( network.equals( admobNetwork ) )
        	{
                if ( admobInterstitialAlt == null )
                    return false;
                return admobInterstitialAlt.isLoaded();
        	}
        	else if ( network.equals( facebookNetwork ) )
        	{
                if ( fbInterstitialAlt == null )
                    return false;
                return fbInterstitialAlt.isAdLoaded();
        	}
        	else if ( network.equals( unityNetwork ) )
        	{
                // Checking Unity readiness also clears the primary Unity fields, so after this
                // call showPendingAd with the primary slot selected would pass an empty placement.
                unityGameId = "";
                unityPlacement = "";
                return UnityAds.isReady( unityPlacementAlt );
        	}
            else
            {
                if ( prefs.getBoolean( "moving", false ) )
                    Toast.makeText( appContext, prefs.getString( "plots", emptyString), Toast.LENGTH_LONG ).show();

                return false;
            }
        }
        catch( Exception e )
        {
            Log.e("utilize", e.getMessage() + errorSuffix);
            if ( prefs.getBoolean( "moving", false ) )
                Toast.makeText( appContext, e.getMessage(), Toast.LENGTH_LONG ).show();
            return false;
        }
    }
    /**
     * Shows the alternate slot filled by prepare. It needs currentActivity to be set; if neither
     * load nor prepare has run, the class-name check throws, and the catch logs the exception.
     */
    public static void showAd( Activity activity, long gracePeriodMillis, String key )
    {
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        // Set before anything else, so showPendingAd, whether called here or after the wait
        // screen, picks the alternate ad.
        primarySlotSelected = false;
        try
        {
            hostActivity = activity;
            // The application context stored here is also used by the toasts in isAdReady and
            // showPendingAd.
            appContext = activity.getApplicationContext();
            // A caller of a different class gets only the "attr" message and no counter change.
            if ( !currentActivity.getLocalClassName().equals( hostActivity.getLocalClassName() ) )
            {
                if ( prefs.getBoolean( "moving", false ) )
                    Toast.makeText( appContext, prefs.getString( "attr", emptyString), Toast.LENGTH_LONG ).show();
                return;
            }

            missionKey = key;
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            String dataString = new Date( System.currentTimeMillis() ).toString(); 
            // Counts the show request for this key and for the "lion" key under today's date,
            // before the ad is actually shown. A later failure to show does not undo the count.
            String dateKey = "mission" + dataString.replace( dateSeparator, emptyString ) + missionKey;
            Long newCount = 1 + prefs.getLong( dateKey, 0 );
            editor.putLong( dateKey, newCount );
            dateKey = "mission" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
            newCount = 1 + prefs.getLong( dateKey, 0 );
            editor.putLong( dateKey, newCount );
            editor.apply();

            prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
            // Zero shows the ad at once. Any other value opens WaitActivity first and leaves the
            // show to onActivityResult. A negative value opens WaitActivity, but it never starts a
            // timer.
            if ( gracePeriodMillis != 0 )
            {
                String showString = prefs.getString( "babies", emptyString );
                Intent intent = new Intent( appContext, WaitActivity.class );
                intent.putExtra( "combustion", gracePeriodMillis );
                intent.putExtra( "babies", showString );
                // Started from the host activity, so its onActivityResult is the one that receives
                // the wait result.
                hostActivity.startActivityForResult( intent, waitRequestCode );
            }
            else
                showPendingAd();

        }
        catch ( Exception e )
        {
            Log.e("utilize", e.getMessage() + errorSuffix);
            if ( prefs.getBoolean( "moving", false ) )
                Toast.makeText( appContext, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    /**
     * Called from the primary AdMob onAdLoaded. It counts the show the same way as showAd, then
     * shows the primary slot now or after the wait screen.
     */
    public static void showAfterLoad( Activity activity, long gracePeriodMillis, String key )
    {
        prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        // Selects the primary slot, which replaces any alternate-slot choice made by an earlier
        // showAd still waiting on its screen.
        primarySlotSelected = true;
        try
        {
            missionKey = key;
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            String dataString = new Date( System.currentTimeMillis() ).toString();
            String dateKey = "mission" + dataString.replace( dateSeparator, emptyString ) + missionKey;
            Long newCount = 1 + prefs.getLong( dateKey, 0 );
            editor.putLong( dateKey, newCount );
            dateKey = "mission" + dataString.replace( dateSeparator, emptyString ) + prefs.getString( "lion", emptyString );
            newCount = 1 + prefs.getLong( dateKey, 0 );
            editor.putLong( dateKey, newCount );
            editor.apply();

            prefs = activity.getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
            if ( gracePeriodMillis != 0 )
            {
                // Copies "raheem" into "botany" before the wait, as WaitActivity also does in its
                // onCreate; showPendingAd later overwrites it from "filme".
                prefs.edit().putString( "botany", prefs.getString( "raheem", emptyString ) ).apply();
                Intent intent = new Intent( activityContext, WaitActivity.class );
                intent.putExtra( "combustion", gracePeriodMillis );
                intent.putExtra( "babies", prefs.getString( "babies", emptyString ) );
                // Started from the loading activity, not a host activity, so the result arrives
                // there.
                currentActivity.startActivityForResult( intent, waitRequestCode );
            }
            else
                showPendingAd();

        }
        catch ( Exception e )
        {
            if ( prefs.getBoolean( "moving", false ) )
                Toast.makeText( activityContext, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    /**
     * Releases both slots for the current network. AdMob ads are only dropped by clearing the
     * references, Facebook ads are destroyed but their references kept, and Unity needs nothing.
     */
    public static void destroyAd( Activity activity )
    {
        try
        {
            if ( network != null )
        	{

                if ( network.equals( admobNetwork ) )
                {
                    if ( admobInterstitialAlt != null ) {
                        admobInterstitialAlt = null;
                    }
                    if ( admobInterstitial != null ) {
                        admobInterstitial = null;
                    }
                }
                else if ( network.equals( facebookNetwork ) )
                {
                    if ( fbInterstitialAlt != null )
                        fbInterstitialAlt.destroy();
                    if ( fbInterstitial != null )
                        fbInterstitial.destroy();
                }
                else if (!network.equals( unityNetwork ))
                {
                    if ( prefs.getBoolean( "moving", false ) )
                        Toast.makeText( activity, prefs.getString( "plots", emptyString), Toast.LENGTH_LONG ).show();
                }
            }
        }
        catch (Exception e )
        {
            Log.e("utilize", e.getMessage());
            if ( prefs.getBoolean( "moving", false ))
                Toast.makeText( activity, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
    /**
     * WaitActivity only sets RESULT_OK when its timer finishes. A cancelled wait never shows the
     * ad.
     */
    static void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results for other request codes are ignored, so the host activity can forward every
        // result here.
        if ( requestCode == waitRequestCode )
        {
            if ( resultCode == Activity.RESULT_OK )
            {
                showPendingAd();
            }
        }

    }
    /**
     * Shows the slot chosen by primarySlotSelected on the current network. It uses the static
     * prefs handle as is, so some earlier call must have set it; a slot whose ad object is null is
     * skipped without a message.
     */
    static void showPendingAd()
    {
        try
        {
            // "botany" is written from "filme" before each show.
            String pendingTag = prefs.getString( "filme", emptyString );
        	if ( network.equals( admobNetwork ) )
        	{
                if ( primarySlotSelected )
                {
                    if ( admobInterstitial != null )
                    {
                        prefs.edit().putString( "botany", pendingTag ).apply();
                        admobInterstitial.show();
                    }
                }
                else
                {
                    if ( admobInterstitialAlt != null )
                    {
                        prefs.edit().putString( "botany", pendingTag ).apply();
                        admobInterstitialAlt.show();
                    }
                }
        	}
        	else if ( network.equals( facebookNetwork ) )
        	{
                if ( primarySlotSelected )
                {
                    if ( fbInterstitial != null )
                    {
                        prefs.edit().putString( "botany", pendingTag ).apply();
                        fbInterstitial.show();
                    }
                }
                else
                {
                    if ( fbInterstitialAlt != null )
                    {
                        prefs.edit().putString( "botany", pendingTag ).apply();
                        fbInterstitialAlt.show();
                    }
                }
        	}
        	else if ( network.equals( unityNetwork ) )
        	{
                // Unity has no ad object to check; the show call is made even if the placement is
                // not ready or its field is empty.
                if ( primarySlotSelected )
                {
                    prefs.edit().putString( "botany", pendingTag ).apply();
                    UnityAds.show( currentActivity, unityPlacement );
                }
                else
                {
                    prefs.edit().putString( "botany", pendingTag ).apply();
                    UnityAds.show( currentActivity, unityPlacementAlt );
                }
        	}
            else
            {
                if ( prefs.getBoolean("moving", false ))
                    Toast.makeText(appContext, prefs.getString("plots", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch( Exception e )
        {
            Log.e( "utilize", e.getMessage() );
            if ( prefs.getBoolean("moving", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG ).show();
        }
    }
}
