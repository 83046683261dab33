/*
 * Tests what the gallery decides at launch. It applies a cached config or fetches a remote one by
 * comparing the cached version, the bundled default version and the version published at the
 * Firebase path, and the launch draw decides whether ads are on. It also covers the storage
 * permission flow and the timing of the alternate gallery ad. A config counts as applied when its
 * fudge value turns "moving" on, so tests clear "moving" before each launch.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The gallery's rules: config versions, the launch draw, the permission, the ad schedule. */
public class DraftsTest extends AppFixture {

    /**
     * The bundled default version, which the first launch writes under "vengai".
     */
    long version() {
        return Long.parseLong(p("vengai"));
    }

    /** Caches a config that turns on "moving" when applied, under the given version. */
    void cacheMarked(long version) {
        // cache always writes the default version, so "washers" is overwritten after it, and
        // "moving" is cleared so that a later true proves the config was applied.
        japendra config = cached();
        config.fudge = p("winston");
        cache(config);
        prefs.edit().putLong("washers", version).putBoolean("moving", false).commit();
    }

    /**
     * The published copy carries the "better" fudge value, unlike the "winston" one in the cache,
     * so the test can tell which config ended up cached.
     */
    void publish(long version) {
        panel remote = new panel();
        remote.evolved = version;
        remote.xemacs = new Gson().fromJson(p("stains"), japendra.class);
        remote.xemacs.fudge = p("better");
        FirebaseDatabase.getInstance().getReference(p("loan") + p("engraving")).setValue(remote);
    }

    @Test
    public void aFirstRunPublishesTheDefaults() {
        // Play services are installed so the launch goes on to Firebase.
        installPlayServices();
        launch(drafts.class);
        final panel[] stored = new panel[1];
        FirebaseDatabase.getInstance().getReference(p("loan") + p("engraving")).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(panel.class);
                    }

                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        // The idle runs the queued listener so stored[0] is filled before the assertions; the JSON
        // match means the published config serializes exactly as the cached one.
        idle();
        assertEquals(version(), stored[0].evolved);
        assertEquals(p("stains"), new Gson().toJson(stored[0].xemacs));
    }

    @Test
    public void theCachedConfigIsAppliedWhenTheRemoteVersionMatchesOr999() {
        firstRun();
        installPlayServices();
        // A published version equal to the cached one, or 999, leaves the cached config in force:
        // "moving" turns on and "washers" keeps the default.
        for (long remote : new long[]{version(), 999L}) {
            cacheMarked(version());
            publish(remote);
            launch(drafts.class);
            assertTrue(prefs.getBoolean("moving", false));
            assertEquals(version(), n("washers"));
        }
        // With the cached version one below the default, 999 no longer keeps the cache: the remote
        // copy is fetched, so "washers" becomes 999 and fudge becomes the "better" value.
        cacheMarked(version() - 1);
        publish(999L);
        launch(drafts.class);
        assertEquals(999L, n("washers"));
        assertEquals(p("better"), cached().fudge);
    }

    @Test
    public void offlineOrWithoutPlayServicesOnlyACachedConfigOfTheDefaultVersionIsApplied() {
        firstRun();
        // The first pass has no Play services, and the second has them but no active network. In
        // both, the cached config is applied only when its version is the default, so version - 1
        // leaves "moving" false.
        for (boolean offline : new boolean[]{false, true}) {
            if (offline) {
                installPlayServices();
                ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(network).setActiveNetworkInfo(null);
            }
            cacheMarked(version());
            launch(drafts.class);
            assertTrue(prefs.getBoolean("moving", false));
            cacheMarked(version() - 1);
            launch(drafts.class);
            assertFalse(prefs.getBoolean("moving", false));
        }
    }

    @Test
    public void theLaunchDrawAndTheVerboseFlagGateTheAds() {
        firstRun();
        japendra config = cached();
        // relevance 0 leaves "jitendra" false and shows nothing, even with a primary slot
        // configured.
        config.relevance = 0;
        config.exhaust21 = slot(p("sooner"), "gallery-primary", 0);
        cache(config);
        launch(drafts.class);
        assertFalse(prefs.getBoolean("jitendra", true));
        assertTrue(shownAds().isEmpty());

        // With relevance at the default version, "jitendra" turns on, but the "winston" fudge also
        // turns on "moving", and the gallery's primary slot still shows nothing.
        config.relevance = version();
        config.fudge = p("winston");
        cache(config);
        launch(drafts.class);
        assertTrue(prefs.getBoolean("jitendra", false));
        assertTrue(prefs.getBoolean("moving", false));
        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void saveAndShareWaitForThePermissionAndGoOnOnceGranted() {
        drafts screen = launch(drafts.class).get();
        screen.findViewById(R.id.flashes).performClick();
        // Denying leaves "pierce" at 0 and starts nothing; granting goes on with the pending save,
        // counts it and opens deli. Both callbacks use request code 0.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, n("pierce"));
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, n("pierce"));
        assertEquals(deli.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.upstream).performClick();
        // The same grant after a share tap leads to the chooser instead, so the action that goes
        // on is the one last tapped.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void afterTheFirstGalleryAdTheNextComesEveryBremenThumbnails() {
        japendra config = adsOn();
        config.ayaan = 0;
        config.bremen = 2;
        Gallery gallery = galleryWithAlternateSlot(config);
        // With ayaan 0 and bremen 2, the shouldShow call counter under the "piazza" key stays at 0
        // for five views, first rises on the sixth, and rises again on the ninth.
        int[] expected = {0, 0, 0, 0, 0, 1, 1, 1, 2};
        for (int call = 0; call < expected.length; call++) {
            gallery.getAdapter().getView(0, null, gallery);
            assertEquals("call " + (call + 1), expected[call], n("akalpa" + p("piazza")));
        }
    }
}
