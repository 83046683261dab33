/*
 * Walks each user job through the real screens: opening the gallery, setting, saving and sharing a
 * wallpaper, fetching a remote config, the gallery and done-screen ads, the wait screen, and the
 * done screen's texts and taps. Each test either launches the gallery directly or calls firstRun,
 * so the bundled config and default version are in the preferences. Tests that need ads start from
 * adsOn, add slots and write them back with cache before launching. Results are read from the
 * preference counters, started intents, files on disk, the content resolver's inserts, the
 * shown-ad log lines and the wait screen's result.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** One test a job of the app, through the screens as the manifest joins them. */
public class JobsTest extends AppFixture {

    /**
     * Reads until read reports no more bytes, then closes the stream and returns everything read.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int len; (len = in.read(buf)) > 0; ) out.write(buf, 0, len);
        in.close();
        return out.toByteArray();
    }

    /**
     * Turns a gallery position into a drawable id: the name at that index of the "charities" array
     * is looked up under the resource type stored as "responds", and getIdentifier gives 0 if no
     * such resource exists.
     */
    int image(drafts screen, int position) {
        String name = screen.getResources().getStringArray(R.array.charities)[position];
        return screen.getResources().getIdentifier(name, p("responds"), screen.getPackageName());
    }

    @Test
    public void startShowsTheGalleryAndPreviewsTheSelectedWallpaper() {
        drafts screen = launch(drafts.class).get();

        // The first launch writes a positive default version under "vengai", copies it to
        // "washers", sets "oxford" to 1, and copies the "academic" value into "babies".
        assertTrue(Long.parseLong(p("vengai")) > 0);
        assertEquals(1, n("oxford"));
        assertEquals(Long.parseLong(p("vengai")), n("washers"));
        assertEquals(p("academic"), p("babies"));
        Gallery gallery = (Gallery) screen.findViewById(R.id.highest);
        assertEquals(screen.getResources().getStringArray(R.array.kulik).length, gallery.getCount());
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.fundraiser)).getDrawable()).getBitmap();
        // inJustDecodeBounds decodes only the size, so matching it proves the preview holds the
        // selected picture at full width and height, not a scaled copy.
        BitmapFactory.Options full = new BitmapFactory.Options();
        full.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(screen.getResources(), image(screen, gallery.getSelectedItemPosition()), full);
        assertEquals(full.outWidth, preview.getWidth());
        assertEquals(full.outHeight, preview.getHeight());
    }

    @Test
    public void setAsWallpaperSetsItCountsAndOpensTheDoneScreen() {
        drafts screen = launch(drafts.class).get();
        // The set button writes the system wallpaper, counts 1 under both "sendmail" and
        // "servings", and starts deli.
        screen.findViewById(R.id.inland).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(1, n("sendmail"));
        assertEquals(1, n("servings"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(deli.class.getName(), next.getComponent().getClassName());
        // The done screen is built from the intent the gallery started, so this checks what it
        // shows right after a set.
        deli done = Robolectric.buildActivity(deli.class, next).setup().get();
        assertEquals(p("overlay"), ((TextView) done.findViewById(R.id.practice)).getText().toString());
    }

    @Test
    public void saveCopiesTheImageIntoDownloadsAndRegistersIt() throws Exception {
        // Storage is granted first, so the save runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        drafts screen = launch(drafts.class).get();
        int position = ((Gallery) screen.findViewById(R.id.highest)).getSelectedItemPosition();
        String name = screen.getResources().getStringArray(R.array.charities)[position];
        screen.findViewById(R.id.flashes).performClick();

        // The path is the Downloads directory plus pieces stored in the preferences around the
        // picture's name from "charities".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + p("laabh") + p("wigs") + p("enfield") + name + p("manifest") + p("abhay"));
        byte[] picture = read(screen.getResources().openRawResource(image(screen, position)));
        // A byte-for-byte match means the raw resource is copied as it is, not decoded and encoded
        // again.
        assertArrayEquals(picture, read(new FileInputStream(saved)));
        ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(p("enfield") + p("wilder")));
        assertEquals(p("chidananda") + "/*", insert.getContentValues().getAsString(p("fetch")));
        assertEquals(1, n("pierce"));
        assertEquals(1, n("bodily"));
        assertEquals(deli.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After a save, the message under "patrol" begins with the "shaun" text.
        assertTrue(p("patrol").startsWith(p("shaun")));

        screen.findViewById(R.id.flashes).performClick();
        // A second save leaves the file at the picture's length, so it overwrites the file rather
        // than appending.
        assertEquals(picture.length, saved.length());
    }

    @Test
    public void shareWritesAPngAndOffersItThroughAChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        drafts screen = launch(drafts.class).get();
        screen.findViewById(R.id.upstream).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(p("samudragupta"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri with the package name as authority, pointing at a png in the
        // cache subfolder stored as "agri"; decodeFile returning a bitmap shows a readable image
        // was written.
        assertEquals("content", stream.getScheme());
        assertEquals(screen.getPackageName(), stream.getAuthority());
        File png = new File(new File(screen.getCacheDir(), p("agri")), p("chidananda") + p("manifest") + p("belongs"));
        assertTrue(stream.getPath().endsWith(png.getName()));
        assertNotNull(BitmapFactory.decodeFile(png.getAbsolutePath()));
    }

    @Test
    public void remoteConfigOfAnotherVersionIsFetchedCachedAndApplied() {
        firstRun();
        japendra remote = cached();
        remote.fudge = p("winston");
        panel published = new panel();
        // One above the default version differs from the cache, so the launch fetches this copy,
        // caches it with its version, and applies it.
        published.evolved = Long.parseLong(p("vengai")) + 1;
        published.xemacs = remote;
        FirebaseDatabase.getInstance().getReference(p("loan") + p("engraving")).setValue(published);
        // Play services are installed before the launch so the fetch path runs.
        installPlayServices();

        launch(drafts.class);

        assertEquals(published.evolved, n("washers"));
        assertEquals(p("winston"), cached().fudge);
        assertTrue(prefs.getBoolean("moving", false));
    }

    @Test
    public void configSwitchesTheGalleryAdSlotsOn() {
        japendra config = adsOn();
        config.exhaust21 = slot(p("sooner"), "gallery-primary", 0);
        config.exhaust22 = slot(p("sooner"), "gallery-alternate", 0);
        cache(config);

        drafts screen = launch(drafts.class).get();

        // The primary slot is shown once at launch and counted under the "ramkrishna" key, while
        // the alternate slot is only prepared, with its key, the "piazza" value, kept in adKeyAlt.
        assertTrue(prefs.getBoolean("jitendra", false));
        assertEquals(1, shownAds().size());
        assertTrue(shownAds().get(0).contains("gallery-primary"));
        assertEquals(1, shows(p("ramkrishna")));
        assertTrue(AdManager.isAdReady(screen));
        assertEquals(p("piazza"), AdManager.adKeyAlt);
    }

    @Test
    public void primaryAdIsShownAfterTheWaitScreen() {
        japendra config = adsOn();
        // A 300 ms grace period holds the primary ad back: the gallery starts the wait screen,
        // sets the marker to the "raheem" value, and shows nothing yet.
        config.exhaust21 = slot(p("sooner"), "gallery-primary", 300);
        cache(config);
        drafts screen = launch(drafts.class).get();
        assertTrue(shownAds().isEmpty());
        assertEquals(p("raheem"), p("botany"));

        // Once the wait screen returns, the ad shows, the marker switches to the "filme" value,
        // and one show is counted under the "lion" name.
        playWaitScreen(screen);

        assertEquals(1, shownAds().size());
        assertEquals(p("filme"), p("botany"));
        assertEquals(1, shows(p("lion")));
    }

    @Test
    public void browsingShowsThePreparedAdOnItsSchedule() {
        japendra config = adsOn();
        config.ayaan = 2;
        Gallery gallery = galleryWithAlternateSlot(config);

        // With ayaan 2, seven views pass without a show; the eighth shows the prepared alternate
        // ad and counts it under "piazza".
        for (int i = 0; i < config.ayaan + 5; i++) gallery.getAdapter().getView(0, null, gallery);
        assertTrue(shownAds().isEmpty());
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, shownAds().size());
        assertEquals(1, shows(p("piazza")));
    }

    @Test
    public void backOnTheGalleryPreparesTheAlternateAdAgain() {
        japendra config = adsOn();
        config.exhaust22 = slot(p("sooner"), "gallery-alternate", 0);
        cache(config);
        ActivityController<drafts> controller = launch(drafts.class);
        // Showing the prepared ad with no wait uses it up, so nothing is ready until the gallery
        // resumes and prepares it again.
        AdManager.showAd(controller.get(), 0, p("piazza"));
        assertFalse(AdManager.isAdReady(controller.get()));

        controller.pause().resume();

        assertTrue(AdManager.isAdReady(controller.get()));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void waitScreenReturnsOkWithTheConfiguredExtraAfterItsDuration() {
        firstRun();
        // The wait screen takes its duration in milliseconds from "combustion" and the extra to
        // pass back from "babies".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitActivity.class)
                .putExtra("combustion", 400L).putExtra("babies", p("academic"));
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
        assertFalse(wait.isFinishing());
        // The message is the first child of the first child of the content frame. Its text colour
        // and the theme's window background must differ in luminance by more than half.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TypedArray theme = wait.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        int background = ((ColorDrawable) theme.getDrawable(0)).getColor();
        assertTrue(Math.abs(Color.luminance(message.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);

        // Idling the main looper for the full 400 ms runs the delayed finish, which sets RESULT_OK
        // and an extra named by the "senegal" value.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));

        assertTrue(wait.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(wait).getResultCode());
        assertTrue(shadowOf(wait).getResultIntent().hasExtra(p("senegal")));
    }

    @Test
    public void doneScreenShowsItsTextsAndTheRatingPrompt() {
        firstRun();
        // "patrol" is seeded because the done screen shows it as its message.
        prefs.edit().putString("patrol", p("overlay")).commit();
        deli done = launch(deli.class).get();

        assertEquals(p("superb"), ((TextView) done.findViewById(R.id.dominica)).getText().toString());
        assertEquals(p("overlay"), ((TextView) done.findViewById(R.id.practice)).getText().toString());
        // With the default config and no counters, the rating prompt and both buttons are shown.
        assertEquals(p("poojan"), ((TextView) done.findViewById(R.id.yuyutsu)).getText().toString());
        assertEquals(View.VISIBLE, ((RatingBar) done.findViewById(R.id.american)).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.scoop).getVisibility());
    }

    @Test
    public void firstRatingTapOpensTheStorePageOnTheWeb() {
        firstRun();
        deli done = launch(deli.class).get();
        done.findViewById(R.id.trish).performClick();

        Intent opened = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The first tap opens the web page at the "fema" prefix plus the package name, sets
        // "lauren" to 1, and leaves the screen open.
        assertEquals(Uri.parse(p("fema") + done.getPackageName()), opened.getData());
        assertEquals(1, n("lauren"));
        assertFalse(done.isFinishing());
    }

    @Test
    public void laterRatingTapOpensTheConfiguredLink() {
        firstRun();
        japendra config = cached();
        // The code is set in upper case and still opens the link, so the done screen matches it
        // regardless of case.
        config.chakradhar = p("andorra").toUpperCase();
        cache(config);
        deli done = launch(deli.class).get();
        done.findViewById(R.id.trish).performClick();
        // The first tap only takes the store path and sets "lauren"; its intent is discarded here.
        shadowOf(done).getNextStartedActivity();

        done.findViewById(R.id.trish).performClick();

        Intent link = shadowOf(done).getNextStartedActivity();
        assertEquals(Uri.parse(p("handel") + p("ativan")), link.getData());
        int flags = Integer.parseInt(p("backed"));
        // Every bit of the flags stored as "backed" must be set on the link intent. The tap leaves
        // the "greg" marker, which DeliTest shows closes the screen on return.
        assertEquals(flags, link.getFlags() & flags);
        assertEquals(p("greg"), p("botany"));
    }

    @Test
    public void continueShowsThePreparedAd() {
        japendra config = adsOn();
        config.exhaust32 = slot(p("sooner"), "done-alternate", 0);
        cache(config);
        deli done = launch(deli.class).get();

        // Continue shows the prepared "done-alternate" ad and keeps the screen open.
        done.findViewById(R.id.scoop).performClick();

        assertEquals(1, shownAds().size());
        assertTrue(shownAds().get(0).contains("done-alternate"));
        assertFalse(done.isFinishing());
    }

    @Test
    public void closeClosesTheDoneScreen() {
        firstRun();
        deli done = launch(deli.class).get();
        // With no ad configured, the close button simply finishes the screen.
        done.findViewById(R.id.sudoku).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void doneScreenStaysOnReturnWithItsOwnMarker() {
        japendra config = adsOn();
        config.exhaust32 = slot(p("sooner"), "done-alternate", 0);
        cache(config);
        ActivityController<deli> controller = launch(deli.class);
        // destroyAd drops the prepared ad, so the resume below has to prepare it again; the "jay"
        // marker it leaves keeps the screen open.
        AdManager.destroyAd(controller.get());

        controller.pause().resume();

        assertFalse(controller.get().isFinishing());
        assertEquals(p("jay"), p("botany"));
        assertTrue(AdManager.isAdReady(controller.get()));
    }
}
