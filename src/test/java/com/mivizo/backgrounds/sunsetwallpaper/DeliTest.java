/*
 * Tests the done screen's choices, which it makes on creation or resume from the cached config and
 * the counters in the preferences. A test first runs the launcher so the defaults exist, edits a
 * copy of the cached config, writes it back with cache, seeds the counters it needs, and only then
 * launches the screen. The assertions read view visibility, layout rules, started intents and the
 * marker under "botany".
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The done screen's rules: the second button, the rating prompt, the link codes, the markers. */
public class DeliTest extends AppFixture {

    /**
     * setup and an idle of the main looper let the done screen finish its creation before it is
     * inspected.
     */
    deli done() {
        return launch(deli.class).get();
    }

    /**
     * With losers at 0 and astm set to the value stored as "wight", the second button stays
     * visible when no counters are set, and nothing is counted under "oklahoma".
     */
    @Test
    public void theSecondButtonIsHiddenAndCountedByEitherHalfOfTheRule() {
        firstRun();
        japendra config = cached();
        config.losers = 0;
        config.astm = p("wight");
        cache(config);
        deli plain = done();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.scoop).getVisibility());
        assertEquals(0, n("oklahoma"));

        // Each row holds key and value pairs, and either is enough to hide the button: "sendmail"
        // at 1 alone, or "servings" at 16 together with "pierce" at 2.
        String[][] counts = {{"sendmail", "1"}, {"servings", "16", "pierce", "2"}};
        for (String[] set : counts) {
            firstRun();
            cache(config);
            for (int i = 0; i < set.length; i += 2) prefs.edit().putLong(set[i], Long.parseLong(set[i + 1])).commit();
            deli hidden = done();
            assertEquals(View.GONE, hidden.findViewById(R.id.scoop).getVisibility());
            // getRules is indexed by rule verb and 0 means unset, so these checks show the
            // remaining button moved from the right edge to the centre.
            int[] rules = ((RelativeLayout.LayoutParams) hidden.findViewById(R.id.trish).getLayoutParams()).getRules();
            assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
            assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
            // Each pass expects 1, not a running total.
            assertEquals(1, n("oklahoma"));
        }
    }

    @Test
    public void anyOfFourConditionsReplacesTheRatingPromptWithThePlainText() {
        japendra config = adsOn();
        // Each pass sets exactly one condition: a show today under the "lion" name, a done-screen
        // primary slot, "lauren" at 1, or "oklahoma" at 5. The condition's name doubles as the
        // assertion message.
        String[] conditions = {"lion", "slot", "lauren", "oklahoma"};
        for (String condition : conditions) {
            firstRun();
            // Clearing exhaust31 in the other passes keeps the slot from acting as a second
            // condition there.
            config.exhaust31 = condition.equals("slot") ? slot(p("sooner"), "done-primary", 0) : "";
            cache(config);
            if (condition.equals("lion")) prefs.edit().putLong("mission" + today() + p("lion"), 1).commit();
            if (condition.equals("lauren")) prefs.edit().putLong("lauren", 1).commit();
            if (condition.equals("oklahoma")) prefs.edit().putLong("oklahoma", 5).commit();
            deli screen = done();
            assertEquals(condition, p("bites"), ((TextView) screen.findViewById(R.id.yuyutsu)).getText().toString());
            assertEquals(condition, View.GONE, screen.findViewById(R.id.american).getVisibility());
        }
    }

    @Test
    public void theStoreAppIsOpenedExplicitlyAndAMissingHandlerClosesTheScreen() {
        firstRun();
        // The store page uri is the prefix stored as "billing" plus the package name, and the
        // resolve entry points a VIEW of it at the package stored as "barbecue".
        Uri page = Uri.parse(p("billing") + RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StorePage";
        store.activityInfo.packageName = p("barbecue");
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = p("barbecue");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        deli screen = done();
        screen.findViewById(R.id.trish).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(p("barbecue"), "StorePage"), opened.getComponent());
        assertEquals(page, opened.getData());

        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. "lauren" is reset to 0 so the tap takes the store path again,
        // and the screen ends up finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        prefs.edit().putLong("lauren", 0).commit();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, page), p("barbecue"));
        deli missing = done();
        missing.findViewById(R.id.trish).performClick();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void linkCodesChooseBetweenTheLinkAndTheGallery() {
        firstRun();
        japendra config = cached();
        // Each row is the link code, the "sendmail" count, and whether the link opens: the "href"
        // code opens it only when the count is 0, the "andorra" code opens it with a count of 1,
        // and any other code opens martanda instead.
        Object[][] cases = {{p("href"), 0L, true}, {p("href"), 1L, false}, {p("andorra"), 1L, true}, {"other", 0L, false}};
        for (Object[] c : cases) {
            config.chakradhar = (String) c[0];
            cache(config);
            // "lauren" at 1 makes the tap skip the first-tap store path.
            prefs.edit().putLong("lauren", 1).putLong("sendmail", (Long) c[1]).commit();
            deli screen = done();
            screen.findViewById(R.id.trish).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if ((Boolean) c[2]) {
                assertEquals(Uri.parse(p("handel") + p("ativan")), opened.getData());
            } else {
                assertEquals(martanda.class.getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void theStoredMarkerDecidesWhetherTheScreenStaysOnReturn() {
        firstRun();
        // The "filme" marker keeps the screen only while missionKey holds the value stored as
        // "trackbacks", as the last check below shows.
        AdManager.missionKey = p("trackbacks");
        // Each row is the marker and whether the screen finishes on resume: the "raheem" and
        // "filme" markers keep it open, and the "greg" marker or an empty one closes it. Each
        // resume leaves the marker at the "jay" value.
        Object[][] cases = {{p("raheem"), false}, {p("filme"), false}, {p("greg"), true}, {"", true}};
        for (Object[] c : cases) {
            ActivityController<deli> controller = launch(deli.class);
            prefs.edit().putString("botany", (String) c[0]).commit();
            controller.pause().resume();
            assertEquals((String) c[0], c[1], controller.get().isFinishing());
            assertEquals(p("jay"), p("botany"));
        }
        AdManager.missionKey = p("simplify");
        ActivityController<deli> controller = launch(deli.class);
        prefs.edit().putString("botany", p("filme")).commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
