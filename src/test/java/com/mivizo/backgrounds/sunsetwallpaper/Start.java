/*
 * Boots the manifest's launcher activity under Robolectric and prints its screen: the activity's
 * class name, each gallery item labelled by position from the charities array, the selected label,
 * then three buttons' text. Nothing is asserted, so the test fails only when a lookup, cast or
 * index throws.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: the manifest's launcher activity through create, start and
 * resume, then prints what its screen shows. Run alone: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Taking the class from the launch intent makes the test follow whichever activity the
        // manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        Gallery gallery = (Gallery) screen.findViewById(R.id.highest);
        String[] names = screen.getResources().getStringArray(R.array.charities);
        System.out.println("Screen: " + launcher.getSimpleName());
        for (int i = 0; i < gallery.getCount(); i++) {
            // Labels are matched to gallery positions by index, so more gallery items than array
            // entries would throw.
            System.out.println("Gallery item " + (i + 1) + ": " + names[i]);
        }
        System.out.println("Selected: " + names[gallery.getSelectedItemPosition()]);
        for (int id : new int[]{R.id.inland, R.id.flashes, R.id.upstream}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
    }
}
