/*
 * Checks AdManager's rules apart from the screens' own flows: how statute reads slot settings, the
 * shouldShow gate and its call counter, the daily show and click counters, and which network and
 * placement each load or prepare call reaches. Each test launches a gallery only to have an
 * Activity to pass in, and picks a network with the static setNetwork before it loads or prepares.
 * Outcomes are read from the preferences through p and n, from the log lines gathered by shownAds,
 * or from the latest toast. Ad callbacks are fired by reading listener fields through reflection.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The rules that the ad jobs rest on: slot settings, the frequency gate, counters, networks. */
public class AdManagerTest extends AppFixture {

    /**
     * setup and an idle of the main looper let the gallery's start-up run before the test's own
     * calls.
     */
    drafts gallery() {
        return launch(drafts.class).get();
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, so type must be the
     * declaring class; pass null as owner for a static field.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void slotSettingsNeedAllEightFields() {
        // trim drops the spaces around the commas, so " 2" reads as 2 and " AdMob" as "AdMob".
        statute slot = new statute("3, 2, 1, 4, 50, AdMob, unit#7, 250");
        assertEquals(Arrays.asList(3L, 2L, 1L, 4L, 50L, 250L),
                Arrays.asList(slot.showsPerDay, slot.clicksPerDay, slot.callsBeforeFirstShow, slot.callsBetweenShows, slot.drawLimit, slot.gracePeriodMillis));
        assertEquals("AdMob", slot.network);
        assertEquals("unit#7", slot.placementId);
        // An empty string splits into one field and the seven-field string into seven, so both
        // fail the length check and keep 0 and "".
        for (String off : new String[]{"", "3,2,1,4,50,admob,unit"}) {
            statute none = new statute(off);
            assertEquals(0, none.showsPerDay);
            assertEquals("", none.network);
        }
    }

    /**
     * With 5 stored under "cemetery" plus the key, shouldShow(..., 2, 3, 6) is true only on calls
     * 3 and 6 of eight; the ninth call, which falls on the same every-third step, returns false
     * once the last argument drops to 5.
     */
    @Test
    public void shouldShowCountsCallsFromTheStartEveryFrequencyUnderTheLaunchDraw() {
        Activity screen = gallery();
        prefs.edit().putLong("cemeterykey", 5).commit();
        boolean[] shown = new boolean[9];
        for (int call = 0; call < 8; call++) shown[call] = AdManager.shouldShow(screen, "key", 2L, 3L, 6L);
        shown[8] = AdManager.shouldShow(screen, "key", 2L, 3L, 5L);
        assertEquals("[false, false, true, false, false, true, false, false, false]", Arrays.toString(shown));
        // The counter under "akalpa" plus the key rises on every call, shown or not, so nine calls
        // leave 9.
        assertEquals(9, n("akalpakey"));
    }

    @Test
    public void showsAndClicksAreCountedForTheDayUnderTheKeyAndLion() throws Exception {
        Activity screen = gallery();
        // Under the network stored as "sooner", load fills the static admobInterstitial field that
        // the reflection below reads.
        AdManager.setNetwork(p("sooner"));
        AdManager.load("unit", screen, 0L, "key");
        Object ad = field(AdManager.class, null, "admobInterstitial");
        ((com.google.android.gms.ads.AdListener) field(ad.getClass(), ad, "listener")).onAdLeftApplication();

        // One onAdLeftApplication raises both counters by one, for the slot key and again under
        // the name stored as "lion"; an unused key stays at 0.
        assertEquals(1, AdManager.getMissionCount(screen, "key"));
        assertEquals(1, AdManager.getMissionCount(screen, p("lion")));
        assertEquals(1, AdManager.getLotteryCount(screen, "key"));
        assertEquals(1, AdManager.getLotteryCount(screen, p("lion")));
        assertEquals(1, shows("key"));
        assertEquals(0, AdManager.getMissionCount(screen, "other"));

        AdManager.setNetwork(p("yadukumara"));
        // The part after "#" is the placement that the Unity listener reports, so finishing
        // "alt-unit" raises the lottery count for "alt" only and "key" stays at 1.
        AdManager.prepare("game#alt-unit", screen, "alt");
        ((com.unity3d.ads.IUnityAdsListener) field(com.unity3d.ads.UnityAds.class, null, "listener"))
                .onUnityAdsFinish("alt-unit", com.unity3d.ads.UnityAds.FinishState.COMPLETED);
        assertEquals(1, AdManager.getLotteryCount(screen, "alt"));
        assertEquals(1, AdManager.getLotteryCount(screen, "key"));
    }

    /**
     * Four loads, one per case: the "evolve" network name in upper case, a Unity placement after
     * "#", a Unity id with no "#", and an unknown network; only the first two log a shown ad, and
     * the last leaves the toast stored as "plots".
     */
    @Test
    public void eachNetworkShowsItsPrimarySlotAndAnUnknownOneNothing() {
        Activity screen = gallery();
        prefs.edit().putBoolean("moving", true).commit();
        AdManager.setNetwork(p("evolve").toUpperCase());
        AdManager.load("fb-unit", screen, 0L, "key");
        AdManager.setNetwork(p("yadukumara"));
        AdManager.load("game#unity-unit", screen, 0L, "key");
        AdManager.load("no-separator", screen, 0L, "key");
        AdManager.setNetwork("elsewhere");
        AdManager.load("other-unit", screen, 0L, "key");

        assertEquals(2, shownAds().size());
        assertTrue(shownAds().get(0).contains("fb-unit"));
        assertTrue(shownAds().get(1).contains("unity-unit"));
        assertEquals(p("plots"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateSlotIsShownAfterAReadyCheckAndTheWaitScreen() {
        Activity screen = gallery();
        // Each pass prepares, checks readiness, then lets playWaitScreen run the 300 ms wait and
        // hand back its result, which is when the ad shows; all three shows count under "alt", so
        // shows("alt") reaches 3.
        for (String network : new String[]{p("evolve"), p("yadukumara"), p("sooner")}) {
            AdManager.setNetwork(network);
            AdManager.prepare("game#alt-" + network, screen, "alt");
            assertTrue(AdManager.isAdReady(screen));
            AdManager.showAd(screen, 300, "alt");
            playWaitScreen(screen);
            assertTrue(shownAds().get(shownAds().size() - 1).contains("alt-" + network));
        }
        assertEquals(3, shownAds().size());
        assertEquals(3, shows("alt"));
        // After a shown alternate ad, the marker under "botany" holds the value stored as "filme".
        assertEquals(p("filme"), p("botany"));
    }

    @Test
    public void aPreparedAdIsReadyOnlyOnItsOwnScreenAndUntilDestroyed() {
        Activity screen = gallery();
        prefs.edit().putBoolean("moving", true).commit();
        deli other = launch(deli.class).get();
        AdManager.setNetwork(p("sooner"));
        AdManager.prepare("alt-unit", screen, "alt");

        // The ad was prepared on the gallery, so the done screen sees none, and showAd there only
        // toasts the text stored as "attr".
        assertFalse(AdManager.isAdReady(other));
        AdManager.showAd(other, 0, "alt");
        assertEquals(p("attr"), ShadowToast.getTextOfLatestToast());
        assertTrue(shownAds().isEmpty());

        for (String network : new String[]{p("sooner"), p("evolve")}) {
            AdManager.setNetwork(network);
            AdManager.prepare("alt-unit", screen, "alt");
            assertTrue(AdManager.isAdReady(screen));
            // destroyAd drops the prepared ad on both the "sooner" and the "evolve" network.
            AdManager.destroyAd(screen);
            assertFalse(AdManager.isAdReady(screen));
        }
    }

    @Test
    public void aCancelledWaitShowsNothing() {
        Activity screen = gallery();
        AdManager.setNetwork(p("sooner"));
        AdManager.prepare("alt-unit", screen, "alt");
        AdManager.showAd(screen, 300, "alt");
        // A cancelled result for the request code stored as "defining" shows nothing, and an OK
        // result under the next code is not taken as the wait screen's result either.
        AdManager.onActivityResult(Integer.parseInt(p("defining")), Activity.RESULT_CANCELED, null);
        AdManager.onActivityResult(Integer.parseInt(p("defining")) + 1, Activity.RESULT_OK, null);
        assertTrue(shownAds().isEmpty());
    }
}
