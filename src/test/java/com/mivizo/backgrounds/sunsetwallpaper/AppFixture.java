package com.mivizo.backgrounds.sunsetwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Shared set-up: a fresh process state, the bundled config, and ways to hand the app a config. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    SharedPreferences prefs;

    @Before
    public void freshProcess() throws Exception {
        // AdManager, the stand-ins and FileProvider's path cache keep static state, which a new
        // process would not have.
        for (Class<?> type : new Class<?>[]{AdManager.class, FirebaseDatabase.class, UnityAds.class, FileProvider.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                if (field.get(null) instanceof Collection) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (field.get(null) instanceof Map) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? false : null);
                }
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        ShadowLog.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("micronesia", 0);
    }

    String p(String key) {
        return prefs.getString(key, "");
    }

    long n(String key) {
        return prefs.getLong(key, 0L);
    }

    /** Runs the launcher once, so the bundled config is in the preferences. */
    void firstRun() {
        Robolectric.buildActivity(drafts.class).create().destroy();
    }

    /** The cached config, as the app wrote it. */
    japendra cached() {
        return new Gson().fromJson(p("stains"), japendra.class);
    }

    /** The defaults after a first run, with a relevance that the launch draw never passes. */
    japendra adsOn() {
        firstRun();
        japendra config = cached();
        config.relevance = Long.parseLong(p("vengai"));
        return config;
    }

    /** Caches a config as the app does after a fetch, with the default version. */
    void cache(japendra config) {
        prefs.edit().putString("stains", new Gson().toJson(config)).putLong("washers", Long.parseLong(p("vengai"))).commit();
    }

    /** An ad slot: up to 5 shows and 5 clicks a day, from the first call on, on every call. */
    static String slot(String network, String placement, long grace) {
        return "5,5,0,1,1000," + network + "," + placement + "," + grace;
    }

    /** Launches the gallery with the config's alternate slot on AdMob and its thumbnail count at 0. */
    Gallery galleryWithAlternateSlot(japendra config) {
        config.exhaust22 = slot(p("sooner"), "gallery-alternate", 0);
        cache(config);
        drafts screen = launch(drafts.class).get();
        screen.lungs = 0;
        return (Gallery) screen.findViewById(R.id.highest);
    }

    void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-ins' log lines for shown ads. */
    static List<String> shownAds() {
        List<String> shown = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            shown.add(item.msg);
        }
        return shown;
    }

    long shows(String key) {
        return n("mission" + today() + key);
    }

    static String today() {
        return new Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /** Plays the wait screen that the activity started, and hands its result back. */
    static void playWaitScreen(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<WaitActivity> wait = Robolectric.buildActivity(WaitActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(started.getLongExtra("combustion", 0)));
        shadowOf(host).receiveResult(started, shadowOf(wait.get()).getResultCode(), shadowOf(wait.get()).getResultIntent());
    }
}
