/*
 * Shows a gallery of bundled wallpaper images with a large preview and lets the user set one as
 * the wallpaper, save it to Downloads or share it, while it gates ad loads and shows on a config
 * that is cached in SharedPreferences and synced with Firebase. onCreate decodes a bundled raw
 * file into the "micronesia" preferences and reads many string settings from them. It then builds
 * the views and compares the cached config version with the remote one to decide whether to apply
 * the cache, upload defaults or fetch a fresh copy. applyConfig, maybeShowAd, the gallery adapter
 * and onResume each re-parse the cached JSON and check counters and flags before calling
 * AdManager. The doctor preferences and the shared slave editor are used by most methods, and the
 * image lists that setupViews fills must exist before the adapter, the preview task or any button
 * handler indexes them.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class drafts extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener{

    private Gallery gallery;
    /**
     * Set from the Gson fields read in onCreate, but the ad gates below work from annotation, not
     * this field.
     */
    japendra mLocalConfig;
    /**
     * Thumbnail resource ids, filled by loadResources; getCount and getView use them, so the
     * gallery shows exactly this many items.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Full-size image resource ids in the same order as thumbIds. Apply, save, share and preview
     * all index this list with the gallery position.
     */
    private ArrayList<Integer> imageIds;
    /**
     * The "micronesia" preferences. Many methods reassign this field after writing, but they
     * always open the same file by the same name.
     */
    SharedPreferences doctor;
    /**
     * The bitmap now shown in previewView. PreviewTask recycles it before it puts in a new one, so
     * only one full-size preview stays in memory.
     */
    private Bitmap previewBitmap;
    private ImageView previewView;
    String bohemian;
    /**
     * When true, onItemSelected starts no preview decode.
     */
    boolean handbook;
    /**
     * The decode in flight for the latest selection, or null once it has been shown.
     * onItemSelected and onDestroy cancel it.
     */
    private PreviewTask previewTask;
    /**
     * Image name set by saveImage and read afterwards by onImageSaved.
     */
    String fileName;
    String skill;
    String landscape;
    String swinger;
    String scope;
    String donkey;
    String electra;
    String daughters;
    String vessel;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not check it.
     */
    int permissionRequestCode;
    /**
     * Editor shared across methods. Several of them reuse it without calling edit() again, so
     * whatever is staged on it goes out with the next apply().
     */
    SharedPreferences.Editor slave;
    String yudhajit;
    /**
     * Remembers which button asked for storage permission: 1 means save and 2 means share.
     * onRequestPermissionsResult reads it to run the matching action once access is granted.
     */
    int pendingAction;
    String satish;
    String damian;
    String dominance;
    String bill;
    String never;
    /**
     * Set false just before the remote version read and true as soon as either of its callbacks
     * runs.
     */
    boolean bones;
    FirebaseDatabase leads;
    DatabaseReference irrelevant;
    /**
     * Version number read from the database's "evolved" child. It is replaced by acclaimed when
     * that child is absent.
     */
    Long remoteVersion;
    /**
     * Base config version parsed from the preferences. A cached version at or above this lets the
     * cache be applied without a successful remote check.
     */
    long acclaimed;
    long smooth;
    /**
     * Random draw in 1..conformity, made once per onCreate. applyConfig compares it with the
     * config's relevance to decide whether ads may run at all during this launch.
     */
    long launchDraw;
    /**
     * Whole remote node, holding version and settings, as read by fetchRemoteConfig.
     */
    panel remoteConfig;
    /**
     * The most recently parsed cached config. applyConfig, maybeShowAd and getView overwrite it,
     * and onResume reads whatever they last stored.
     */
    japendra annotation;
    /**
     * Number of onResume calls since the last onCreate.
     */
    long privileged;
    /**
     * Number of ad attempts made by the gallery adapter since onCreate. Zero selects the
     * first-attempt threshold in getView.
     */
    long rockin;
    /**
     * Upper bound for every random draw in onCreate. It is also passed as the PNG quality in
     * shareImage.
     */
    int conformity;
    String selvakumaran;
    String primaryAdKey;
    String palette;
    String piercing;
    String automate;
    String dhritiman;
    String townhouse;
    String alternateAdKey;
    String algorithms;
    String daivya;
    String pensacola;
    boolean baroque;
    String mainframe;
    String alta;
    String series;
    String lyrics;
    String omit;
    String burton;
    String focusing;
    String mais;
    String dharmaditya;
    String receptors;
    /**
     * Holds the cached config parsed in onCreate together with its version.
     */
    panel nitish;
    panel seats;
    /**
     * Default config built by uploadDefaults and saveDefaults from preference values.
     */
    japendra program;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counters restart on each creation, so onResume and getView count from this launch
        // only.
        privileged = 0;
        rockin = 0;

        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        slave = doctor.edit();
        // Must run before the reads below, because it writes the decoded key/value pairs that
        // those getString calls look up.
        loadPreferenceDefaults();

        damian = "";

        piercing = doctor.getString("etiology", damian);
        bill = doctor.getString("adaptors", damian);
        never = doctor.getString("rollers", damian);
        automate = doctor.getString("magnum", damian);
        palette = doctor.getString("kenya", damian);
        daivya = doctor.getString("gambheer", damian);
        primaryAdKey = doctor.getString("ramkrishna", damian);
        alternateAdKey = doctor.getString("piazza", damian);
        algorithms = doctor.getString("jay", damian);
        mainframe = doctor.getString("trackbacks", damian);
        alta = doctor.getString("simplify", damian);
        series = doctor.getString("assemblies", damian);
        lyrics = doctor.getString("clothes", damian);
        omit = doctor.getString("beck", damian);
        pensacola = doctor.getString("loan", damian);
        burton = doctor.getString("filme", damian);
        dhritiman = doctor.getString("raheem", damian);
        townhouse = doctor.getString("winston", damian);
        bohemian = doctor.getString("better", damian);
        swinger = doctor.getString("mehul", damian);
        electra = doctor.getString("chidananda", damian);
        scope = doctor.getString("agri", damian);
        daughters = doctor.getString("manifest", damian);
        yudhajit = doctor.getString("enfield", damian);
        focusing = doctor.getString("prolyte", damian);
        donkey = doctor.getString("laabh", damian);
        landscape = doctor.getString("belongs", damian);
        skill = doctor.getString("abhay", damian);
        satish = doctor.getString("wilder", damian);
        mais = doctor.getString("animishanimesh", damian);
        dominance = doctor.getString("fetch", damian);

        bill = doctor.getString("adaptors", damian);
        dharmaditya = doctor.getString("wight", damian);
        selvakumaran = doctor.getString("responds", damian);
        vessel = doctor.getString("samudragupta", damian);

        // These keys must hold numeric strings, because parseLong and parseInt throw on anything
        // else. conformity must also be positive, because Random.nextInt rejects a bound of zero
        // or less.
        acclaimed = Long.parseLong(doctor.getString("vengai", piercing));
        smooth = Long.parseLong(doctor.getString("canonical", piercing));
        conformity = Integer.parseInt(doctor.getString("vengai", piercing));

        conformity = Integer.parseInt(doctor.getString("vengai", piercing));

        try {
            int verCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Resets the adapter's call counter before setupViews attaches the adapter.
        lungs = 0;
        AdManager.initialize(this);
        // nextInt(conformity) gives 0..conformity-1, so adding 1 makes the range 1..conformity.
        // With conformity 100 the draw is 1 to 100.
        launchDraw = new Random().nextInt(conformity) + 1;

        slave = doctor.edit();
        slave.putString("botany", daivya);
        // "oxford" grows by one on every launch, while "sendmail", "pierce" and "oklahoma" go back
        // to zero. That makes those three per-launch counts.
        slave.putLong("oxford", doctor.getLong("oxford", 0L) + 1);
        slave.putLong("sendmail", 0L);
        slave.putLong("pierce", 0L);
        slave.putLong("oklahoma", 0L);
        // Stores a fresh random value in 1..conformity for each of eight keys, each under
        // "cemetery" plus that key's string.
        slave.putLong("cemetery" + automate, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + palette, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + primaryAdKey, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + alternateAdKey, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + mainframe, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + alta, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + lyrics, new Random().nextInt(conformity) + 1);
        slave.putLong("cemetery" + omit, new Random().nextInt(conformity) + 1);
        // Each launch starts with the ad flag on and "moving" off. applyConfig may then turn
        // "jitendra" off or "moving" on.
        slave.putBoolean("jitendra", true);
        slave.putBoolean("moving", false);
        slave.putString("babies", doctor.getString("academic", damian));
        slave.apply();

        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        // Builds the gallery, which fills the image lists, before any config work so the UI
        // appears whatever the network does.
        setupViews();

        Gson gson = new Gson();
        String json_config = doctor.getString("stains", damian);

        nitish = new panel();
        // purity is the version of the cached config. It stays 0 when nothing is cached, which
        // sends the code to saveDefaults.
        purity = 0L;
        if (!json_config.equals(damian)) {
            nitish.xemacs = gson.fromJson(json_config, japendra.class);
            purity = doctor.getLong("washers", 0L);
            nitish.evolved = purity;
        }
        // With no usable cache, defaults are written locally and given version acclaimed. That
        // makes the later purity >= acclaimed checks pass, so the defaults are applied even when
        // offline.
        if (purity == 0L) {
            saveDefaults();
            purity = acclaimed;
        }
        // Offline, or without Play services, or when setup throws, the cached config is applied
        // only when its version is at least acclaimed.
        if (isNetworkConnected()) {

            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    leads = FirebaseDatabase.getInstance();
                    irrelevant = leads.getReference(pensacola + doctor.getString("engraving", damian)).child("evolved");
                    bones = false;

                    // Reads only the "evolved" version number under the config path. The full node
                    // is fetched only when this version and the cached one differ.
                    leads.getReference(pensacola + doctor.getString("engraving", damian)).child("evolved").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            bones = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // No version stored remotely: the local defaults are uploaded as the
                            // whole node, and the comparison uses acclaimed. If purity also came
                            // from defaults, the two match.
                            if (remoteVersion == null) {
                                uploadDefaults();
                                remoteVersion = acclaimed;
                            }
                            // Example: cached 5 and remote 5 apply the cache. Remote 999 with
                            // cached 5 and acclaimed 3 also applies the cache. Remote 7 with
                            // cached 5 refetches the node.
                            if (remoteVersion.equals(purity)) {
                                applyConfig();
                            } else if (remoteVersion.longValue() == 999L && purity >= acclaimed) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            bones = true;
                            SharedPreferences monitor = getSharedPreferences("micronesia", MODE_PRIVATE);
                            // Error toasts appear only when "moving" has been set, which
                            // applyConfig does when the config's fudge equals townhouse.
                            if (monitor.getBoolean("moving", false))
                                Toast.makeText(drafts.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            if (purity >= acclaimed) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    SharedPreferences monitor = getSharedPreferences("micronesia", MODE_PRIVATE);
                    if (monitor.getBoolean("moving", false))
                        Toast.makeText(this, "possibly", Toast.LENGTH_LONG).show();
                    if (purity >= acclaimed) {
                        applyConfig();
                    }
                }
            } catch (Exception ex) {

                SharedPreferences monitor = getSharedPreferences("micronesia", MODE_PRIVATE);
                if (monitor.getBoolean("moving", false))
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                if (purity >= acclaimed) {
                    applyConfig();
                }
            }
        } else {
            if (purity >= acclaimed) {
                applyConfig();
            }
        }
    }

    private void requestStoragePermission() {
        // The request code is not read back; onRequestPermissionsResult decides what to do from
        // pendingAction.
        ActivityCompat.requestPermissions(this, new
                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Writes a default config, with its version set to acclaimed, over the entire node at
     * pensacola plus the "engraving" value, replacing any children there. The numeric keys must
     * parse as longs. leads must already be set, as it is in onCreate before the read that leads
     * here. The field list here matches saveDefaults, so both must change together.
     */
    private void uploadDefaults() {
        program = new japendra();
        program.relevance = Long.parseLong(doctor.getString("ajit", damian));
        program.imagined = 0;
        program.ayaan = Long.parseLong(doctor.getString("danish", damian));
        program.bremen = Long.parseLong(doctor.getString("gateways", damian));
        program.losers = Long.parseLong(doctor.getString("osaka", damian));
        program.astm = doctor.getString("graduate", damian);
        program.chakradhar = doctor.getString("bond", damian);
        program.ibhanan = doctor.getString("ativan", damian);

        program.fudge = bohemian;
        program.exhaust11 = damian;
        program.exhaust12 = damian;
        program.exhaust21 = damian;
        program.exhaust22 = damian;
        program.exhaust31 = damian;
        program.exhaust32 = damian;
        program.exhaust41 = damian;
        program.exhaust42 = damian;

        panel configuration = new panel();
        configuration.evolved = acclaimed;
        configuration.xemacs = program;
        // setValue on the parent path replaces the "evolved" child as well, so later launches will
        // see acclaimed as the remote version.
        leads.getReference(pensacola + doctor.getString("engraving", damian)).setValue(configuration);
    }

    /**
     * Caches the same default config locally as JSON under "stains", with version acclaimed under
     * "washers". It relies on slave already being an editor of doctor, as onCreate makes sure.
     */
    private void saveDefaults() {
        program = new japendra();

        program.relevance = Long.parseLong(doctor.getString("ajit", damian));
        program.imagined = 0;
        program.ayaan = Long.parseLong(doctor.getString("danish", damian));
        program.bremen = Long.parseLong(doctor.getString("gateways", damian));
        program.losers = Long.parseLong(doctor.getString("osaka", damian));
        program.astm = doctor.getString("graduate", damian);
        program.chakradhar = doctor.getString("bond", damian);
        program.ibhanan = doctor.getString("ativan", damian);

        program.fudge = bohemian;
        program.exhaust11 = damian;
        program.exhaust12 = damian;
        program.exhaust21 = damian;
        program.exhaust22 = damian;
        program.exhaust31 = damian;
        program.exhaust32 = damian;
        program.exhaust41 = damian;
        program.exhaust42 = damian;
        String json_config = new Gson().toJson(program);
        slave.putLong("washers", acclaimed);
        slave.putString("stains", json_config);
        slave.apply();
        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
    }

    /**
     * Reads the whole config node and copies both its settings and its version into the cache,
     * then applies them. The next launch then finds the two versions equal and skips this fetch.
     */
    private void fetchRemoteConfig() {
        leads.getReference(pensacola + doctor.getString("engraving", damian)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteConfig = null;
                        remoteConfig = dataSnapshot.getValue(panel.class);
                        // A missing node leaves the cache untouched, and no config is applied on
                        // this launch.
                        if (remoteConfig != null) {
                            slave = doctor.edit();
                            String json_config = new Gson().toJson(remoteConfig.xemacs);
                            slave.putString("stains", json_config);
                            slave.putLong("washers", remoteConfig.evolved);
                            slave.apply();
                            doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
                            applyConfig();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On failure only a fixed toast is shown, and no config is applied.
                        Toast.makeText(drafts.this, "cloning", Toast.LENGTH_LONG).show();

                    }
                }
        );
    }

    /**
     * Loads the cached config and decides whether ads may run on this launch. Then, unless the
     * fudge value matches townhouse, it checks the primary and alternate slots and loads or
     * prepares their ads. "stains" must hold a parseable config with a non-null fudge, because
     * both are dereferenced here.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        annotation = gson.fromJson(doctor.getString("stains", damian), japendra.class);

        // launchDraw is drawn in 1..conformity, so with conformity 100 and relevance 30 the flag stays
        // set on 30 of 100 launches.
        if (launchDraw > annotation.relevance) {
            // The flag is written before the gates below read it, so a losing draw blocks both ad
            // slots in this same call and in every later check during this launch.
            slave.putBoolean("jitendra", false);
            slave.apply();
            doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        }
        // A fudge matching townhouse turns on error toasts and skips all ad setup for this launch.
        if (annotation.fudge.equals(townhouse)) {
            slave.putBoolean("moving", true);
            slave.apply();
            doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        } else {
            // A null exhaust string is replaced by an empty one before it reaches the statute
            // constructor.
            if (annotation.exhaust21 == null) {
                annotation.exhaust21 = "";
            }
            statute jonathan = new statute(annotation.exhaust21);

            // Primary slot: today's show and click counts must be under the config's limits,
            // "lauren" must be below 1, the launch flag must still be set, and AdManager's
            // call-count schedule must allow it. Only then is an ad loaded.
            if (AdManager.getMissionCount(this, primaryAdKey) < jonathan.showsPerDay && AdManager.getLotteryCount(this, primaryAdKey) < jonathan.clicksPerDay && doctor.getLong("lauren", 0L) < 1 && doctor.getBoolean("jitendra", false)
                    && AdManager.shouldShow(this, primaryAdKey, jonathan.callsBeforeFirstShow, jonathan.callsBetweenShows, jonathan.drawLimit)) {
                AdManager.setNetwork(jonathan.network);
                AdManager.load(jonathan.placementId, this, jonathan.gracePeriodMillis, primaryAdKey);
            }
            if (annotation.exhaust22 == null) {
                annotation.exhaust22 = "";
            }
            statute geoffrey = new statute(annotation.exhaust22);

            // The alternate slot is only prepared here. Its schedule check happens when
            // maybeShowAd actually shows it.
            if (AdManager.getMissionCount(this, alternateAdKey) < geoffrey.showsPerDay && AdManager.getLotteryCount(this, alternateAdKey) < geoffrey.clicksPerDay && doctor.getLong("lauren", 0L) < 1 && doctor.getBoolean("jitendra", false)) {
                AdManager.setNetwork(geoffrey.network);
                AdManager.prepare(geoffrey.placementId, this, alternateAdKey);
            }
        }
    }

    public boolean hasStoragePermission() {
        // Only write access is checked. On API 23 and later, save and share both depend on this
        // result.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static setters used by PreviewTask to update the activity it holds.
     */
    static void setPreviewBitmap(drafts instance, Bitmap icicles) {
        instance.previewBitmap = icicles;
    }

    static void setPreviewTask(drafts instance, PreviewTask currenttask) {
        instance.previewTask = currenttask;
    }

    /**
     * position indexes imageIds, so the gallery and imageIds must list the same images in the same
     * order.
     */
    private void applyWallpaper(int position) {
        // try-with-resources closes the raw stream on both the success path and the error path.
        try (InputStream picture = getResources().openRawResource(imageIds.get(position))) {
            setWallpaper(picture);
            setResult(RESULT_OK);

            onWallpaperSet();

        } catch (IOException e) {
            // When setting fails, the error is only logged. Neither setResult nor onWallpaperSet
            // runs, so the counters stay unchanged.
            Log.e("shashikiran", e.getMessage());
        }
    }

    /**
     * Shows the alternate ad only when the same gates as in applyConfig pass, the call-count
     * schedule allows it and an ad is already loaded. It prepares nothing itself, so it relies on
     * an earlier prepare from applyConfig or onResume.
     */
    private void maybeShowAd() {
        annotation = new Gson().fromJson(doctor.getString("stains", damian), japendra.class);
        if (annotation.exhaust22 == null) {
            annotation.exhaust22 = "";
        }
        statute geoffrey = new statute(annotation.exhaust22);

        if (AdManager.getMissionCount(this, alternateAdKey) < geoffrey.showsPerDay && AdManager.getLotteryCount(this, alternateAdKey) < geoffrey.clicksPerDay && doctor.getLong("lauren", 0L) < 1 && doctor.getBoolean("jitendra", false)) {
            if (AdManager.shouldShow(this, alternateAdKey, geoffrey.callsBeforeFirstShow, geoffrey.callsBetweenShows, geoffrey.drawLimit)) {
                if (AdManager.isAdReady(this)) {
                    AdManager.showAd(this, geoffrey.gracePeriodMillis, alternateAdKey);
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type selvakumaran. Names
     * that fail to resolve are skipped. That can leave a list shorter than its array and shift
     * later positions: if the second of three names is missing, position 1 points to the third
     * image.
     */
    private void loadResources(Resources resource, String pkgName, int imageResId, int thumbResId) {
        String imgArr[] = resource.getStringArray(imageResId);
        for (String imgName : imgArr) {
            int uid = resource.getIdentifier(imgName, selvakumaran, pkgName);
            if (uid == 0) {
                continue;
            }
            imageIds.add(uid);
        }
        String thumbArr[] = resource.getStringArray(thumbResId);
        for (String imgName : thumbArr) {
            int uid = resource.getIdentifier(imgName, selvakumaran, pkgName);
            if (uid == 0) {
                continue;
            }
            thumbIds.add(uid);
        }
    }

    private void loadImageLists() {
        // 24 is just the starting capacity. The lists grow to fit however many names resolve.
        thumbIds = new ArrayList<Integer>(24);
        imageIds = new ArrayList<Integer>(24);
        //get resources
        loadResources(getResources(), getApplication().getPackageName(), R.array.charities, R.array.kulik);

    }

    /**
     * Counts a successful wallpaper set, both for this launch ("sendmail", reset in onCreate) and
     * in total ("servings"), then opens deli.
     */
    public void onWallpaperSet() {
        slave = doctor.edit();
        slave.putString("patrol", doctor.getString("overlay", damian));
        slave.putLong("sendmail", doctor.getLong("sendmail", 0L) + 1);
        slave.putLong("servings", doctor.getLong("servings", 0L) + 1);
        slave.apply();
        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);

        Intent mIntent = new Intent(this, deli.class);
        startActivity(mIntent);

    }

    /**
     * Reads fileName, so saveImage must run first; counts a save and opens deli.
     */
    public void onImageSaved() {
        slave = doctor.edit();
        // Builds "patrol" from two stored strings and the same pieces that saveImage uses for the
        // file path. fileName must already be set.
        slave.putString("patrol", doctor.getString("shaun", damian) + doctor.getString("wigs", damian) + yudhajit + fileName + daughters + skill);
        // "pierce" is reset in onCreate and so counts saves this launch, while "bodily" keeps a
        // running total.
        slave.putLong("pierce", doctor.getLong("pierce", 0L) + 1);
        slave.putLong("bodily", doctor.getLong("bodily", 0L) + 1);
        slave.apply();
        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        Intent mIntent = new Intent(this, deli.class);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting the wallpaper needs no storage permission, so it runs straight away.
            case R.id.inland:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.flashes:
                // Below API 23, permissions are granted at install, so save and share run without
                // a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveImage(gallery.getSelectedItemPosition());
                        onImageSaved();
                    } else {
                        // The action is remembered so onRequestPermissionsResult can resume it
                        // once the user grants access.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    saveImage(gallery.getSelectedItemPosition());
                    onImageSaved();
                }
                break;
            case R.id.upstream:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Writes the selected image as a PNG into a subdirectory of the cache and shares it through
     * FileProvider with a chooser titled vessel. The authority string must match the provider
     * declared for this app.
     */
    private void shareImage(int position) {
        InputStream raw = getResources().openRawResource(imageIds.get(position));
        Bitmap bm = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
            File file = new File(this.getCacheDir(), scope);
            file.mkdirs();
            // The file name is glued directly onto the directory path. It matches the File used
            // for the URI below only when donkey is the path separator.
            FileOutputStream out = new FileOutputStream(file + donkey + electra + daughters + landscape);
            // PNG is lossless, so the quality argument has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, conformity, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(this.getCacheDir(), scope);
        Uri uri = FileProvider.getUriForFile(this, "com.mivizo.backgrounds.sunsetwallpaper", new File(imagePath, electra + daughters + landscape));
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // The read grant lets the app that receives the share open the content URI without any
            // storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, vessel));
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so AdManager can release what it holds for this activity.
        AdManager.destroyAd(this);
        super.onDestroy();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a decode that
        // finishes late does not touch views that are already destroyed.
        if (previewTask != null && previewTask.getStatus() != PreviewTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v,
                               int position, long id) {
        // Scrolling fast would start many decodes. Stopping the previous one first keeps only the
        // latest selection decoding.
        if (previewTask != null) {
            if (previewTask.getStatus() != PreviewTask.Status.FINISHED) {
                previewTask.cancelDecode();
            }
        }
        if (!handbook)
            previewTask = (PreviewTask)
                    new PreviewTask(this).execute(position);
    }

    /**
     * Decodes the full-size image for a gallery position off the main thread and shows it in
     * previewView. The decode can be stopped partway through with cancelDecode.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        drafts outer;
        BitmapFactory.Options options;

        PreviewTask(drafts activity) {
            outer = activity;

            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 with dithering off decodes at full color depth.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        }

        void cancelDecode() {
            // requestCancelDecode asks BitmapFactory to abandon a decode that is already running,
            // and cancel stops onPostExecute from being delivered.
            options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... num) {
            if (isCancelled())
                return null;
            Bitmap bm = null;
            try {
                bm = BitmapFactory.decodeResource(
                        outer.getResources(),
                        outer.imageIds.get(num[0]), options);
                return bm;
            } catch (OutOfMemoryError e) {

                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap icicles) {
            if (icicles == null) return;
            // A bitmap decoded after cancellation is recycled at once, so it does not hold memory.
            if (isCancelled() || options.mCancel) {
                // the decoding is cancelled
                icicles.recycle();
                return;
            }

            // icicles is good
            if (outer.previewBitmap != null)
                outer.previewBitmap.recycle();

            outer.previewView.setImageBitmap(icicles);
            outer.setPreviewBitmap(outer, icicles);
            Drawable table = outer.previewView.getDrawable();

            // Filtering and dithering smooth the bitmap when the view scales it.
            table.setFilterBitmap(true);
            table.setDither(true);
            outer.previewView.postInvalidate();
            // Clearing the task tells onItemSelected and onDestroy there is nothing left to
            // cancel.
            outer.setPreviewTask(outer, null);
        }
    }

    /**
     * Counts getView calls since the last ad attempt. onCreate and setupViews reset it.
     */
    int lungs = 0;
    /**
     * Version of the cached config. It is 0 when none was cached, and acclaimed after
     * saveDefaults.
     */
    Long purity;

    /**
     * Supplies thumbnails from thumbIds and runs the gated step from maybeShowAd on a call-count
     * schedule.
     */
    private class ImageAdapter extends BaseAdapter {
        drafts outer;
        private LayoutInflater inflater;

        ImageAdapter(drafts activity) {
            outer = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return outer.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every thumbnail the gallery asks for moves the ad schedule forward, so scrolling
            // drives ad attempts.
            lungs += 1;
            Gson gson = new Gson();

            annotation = gson.fromJson(doctor.getString("stains", damian), japendra.class);
            if (annotation != null) {
                // The first attempt needs more than ayaan + 5 calls and later ones need more than
                // bremen calls. With ayaan 10 and bremen 20, the 16th call triggers the first and
                // every 21st call after that triggers the next.
                if (rockin == 0L) {
                    if (lungs - 5 > annotation.ayaan) {
                        maybeShowAd();
                        // The counter is reset even when maybeShowAd shows nothing, so a blocked
                        // attempt still waits for a full interval.
                        lungs = 0;
                        rockin += 1;
                    }
                } else if (lungs > annotation.bremen) {
                    maybeShowAd();
                    lungs = 0;
                    rockin += 1;
                }
            }

            View v;
            ImageView ima;

            // A recycled view is reused as is. The root of layout bates must be an ImageView, or
            // these casts fail.
            if (convertView == null) {
                v = inflater.inflate(R.layout.bates, parent, false);
                ima = (ImageView) v;
            } else {
                ima = (ImageView) convertView;
            }

            int resId = outer.thumbIds.get(position);
            ima.setImageResource(resId);
            Drawable table = ima.getDrawable();

            // Dithering smooths the thumbnail. A missing drawable is only logged, and the view is
            // still returned.
            if (table != null)
                table.setDither(true);
            else
                Log.e("nrip",
                        String.format("tractor", resId, position));
            return ima;
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        // Only the first result is checked. It belongs to the first requested permission, which is
        // write access.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // If access is denied, nothing runs and the user has to tap again.
            if (pendingAction == 1) {
                saveImage(gallery.getSelectedItemPosition());
                onImageSaved();
            }
            if (pendingAction == 2)
                shareImage(gallery.getSelectedItemPosition());
        }
    }

    /**
     * Results are passed only to AdManager.onActivityResult.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw resource for the chosen image into the public Downloads directory, under a
     * name built from stored strings and the image name, then registers it with MediaStore. If the
     * copy fails, the error is only printed.
     */
    private void saveImage(int position) {
        Bitmap bm = BitmapFactory.decodeStream(
                getResources().openRawResource(imageIds.get(position)));

        // position indexes the full name array, which matches imageIds only if every name resolved.
        String[] arrFileName = getResources().getStringArray(R.array.charities);
        fileName = arrFileName[position];
        String path = (Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + donkey + doctor.getString("wigs", damian) + yudhajit + fileName + daughters + skill;

        File expPath = new File(path);
        // The resource is looked up again by name. This works even when earlier names failed to
        // resolve and the position no longer matches imageIds.
        InputStream ins = getResources().openRawResource(getResources().getIdentifier(fileName, selvakumaran, getPackageName()));
        try {
            copyStream(ins, expPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies source into dest with a 1 KB buffer and creates parent directories as needed. It
     * closes both streams after a complete copy and then adds the file to the media store.
     */
    public void copyStream(InputStream source, File dest)
            throws IOException {
        // prepare dirs
        dest.getParentFile().mkdirs();

        // create file
        dest.createNewFile();
        // Opened without append, so a save replaces an existing file of that name.
        FileOutputStream out = new FileOutputStream(dest);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = source.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        source.close();
        out.close();
        registerMedia(dest);
    }

    /**
     * Inserts a row into the external images table. All three column names come from preferences.
     * The values are the file's absolute path, a wildcard type built from electra, and the current
     * time in milliseconds.
     */
    private void registerMedia(File target) {
        ContentValues values = new ContentValues();
        values.put(yudhajit + satish, target.getAbsolutePath());
        values.put(dominance, electra + "/*");
        values.put(mais, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it. It returns false, and
     * logs, when creation fails.
     */
    public static boolean ensureDirectory(String dirPath) {
        boolean status;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            status = dir.mkdirs();
            if (!status) {
                Log.e("harshhaarsha :: ", "phrase");
            }
        } else {
            status = true;
        }
        return status;
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS, such as missing or out-of-date services, counts as
        // unavailable.
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        // The first resume comes right after onCreate and does nothing here. Returning to the
        // activity later, from deli or the chooser for example, makes the count 2 or more.
        privileged += 1;

        if (!doctor.getString("botany", damian).equals(never)) {

        }

        if (privileged > 1) {
            boolean proceed = false;
            if (privileged == 2) {
                String source = doctor.getString("botany", damian);
                if (source.equals(dhritiman)) {

                } else if (doctor.getString("botany", damian).equals(dhritiman)) {

                }
                proceed = true;
            }
            if (privileged > 2) {
                proceed = true;
            }
            if (proceed) {
                // annotation must already have been loaded by applyConfig, maybeShowAd or getView
                // before the second resume, because it is dereferenced here.
                if (annotation.exhaust22 == null) {
                    annotation.exhaust22 = "";
                }
                statute noura = new statute(annotation.exhaust22);

                if (AdManager.getMissionCount(this, alternateAdKey) < noura.showsPerDay && AdManager.getLotteryCount(this, alternateAdKey) < noura.clicksPerDay && doctor.getLong("lauren", 0L) < 1 && doctor.getBoolean("jitendra", false)) {
                    if (AdManager.isAdReady(this)) {
                        // When AdManager.isAdReady is true, the steps run only if AdManager.adKeyAlt is not
                        // alternateAdKey; AdManager.destroyAd runs first.
                        if (!AdManager.adKeyAlt.equals(alternateAdKey)) {
                            AdManager.destroyAd(this);
                            AdManager.setNetwork(noura.network);
                            AdManager.prepare(noura.placementId, this, alternateAdKey);
                        }
                    } else {
                        // When no ad is ready, one is prepared for the alternate key, so it can be
                        // shown later.
                        AdManager.setNetwork(noura.network);
                        AdManager.prepare(noura.placementId, this, alternateAdKey);
                    }
                }
            }

            if (!proceed) {
                finish();
            }
        }

    }

    // Decodes the bundled raw config and stores each quoted key/value pair in the preferences.
    private String loadPreferenceDefaults() {
        BufferedReader reader = null;

        String decoded = damian;

        try {
            InputStream stream = getResources().
                    openRawResource(R.raw.moderators);

            reader = new BufferedReader(new InputStreamReader(stream));

            // available() on a raw resource stream covers the whole file, so this single read
            // loads all of it into buf.
            char[] buf = new char[stream.available()];
            reader.read(buf);

            reader.close();

            String encoded = new String(buf);
            // The decode key is itself derived: hexXor of the two fixed strings gives a hex
            // string, and mixKey then uses its characters as the XOR key for the file contents.
            decoded = mixKey(encoded, hexXor("com.mivizo.backgrounds.sunsetwallpaper" + "google", "repapllawtesnus.sdnuorgkcab.tesnus.moc"));
            slave = doctor.edit();

            String[] lines = decoded.split("\n");
            for ( int i = 0; i < lines.length; i++ ) {

                // Splitting at double quotes turns a line such as "a" : "b" into "", "a", " : ",
                // "b", so parts 1 and 3 are the key and the value. Lines with fewer than four
                // parts are skipped.
                String[] parts = lines[i].split("\"");
                if ( parts.length > 3 ) {
                    String key 		= parts[1];
                    String value 			= parts[3];
                    slave.putString(key, value);

                }
            }
            slave.apply();
            doctor = getSharedPreferences("micronesia", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(ContentValues.TAG, e.getMessage());
        } finally {
            try {
                if ( reader != null ) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(ContentValues.TAG, e.getMessage());
            }
        }

        // The return value is always empty and is not used by onCreate. The decoded pairs reach
        // callers only through the preferences.
        return "";
    }

    // XORs each hex-encoded byte of value with the repeated key.
    private static String mixKey( String value, String key ) {
        StringBuilder r = new StringBuilder();
        // The key is doubled until it has at least one character per hex pair in value. value must
        // have an even length, or the last substring call throws.
        while (key.length() < value.length() / 2) {
            key = key + key;
        }
        for (int i = 0; i < value.length(); i += 2) {
            // Example: the pair "41" parses to 65, and XOR with a key character of code 1 gives
            // 64.
            int c = Integer.parseInt(value.substring(i, i + 2), 16);
            r.append(Character.toString((char) (c ^ key.charAt(i / 2))));
        }
        return r.toString();
    }

    // XORs a with the repeated b and returns the result as two-digit hex.
    private static String hexXor( String a, String b ) {
        String r = "";
        // b is doubled until it is at least as long as a, so each position has a character to XOR
        // with.
        while (b.length() < a.length()) {
            b = b + b;
        }

        for (int i = 0; i < a.length(); i++) {
            // Example: 'a' (0x61) XOR 'c' (0x63) is 2, written as "02". With ASCII inputs each
            // result is under 0x80, so it always takes exactly two hex digits.
            int c = Integer.valueOf(a.charAt(i))^ Integer.valueOf(b.charAt(i));
            String partial = Integer.toHexString(c);
            if (partial.length() < 2) {
                partial = "0" + partial;
            }
            if (i == 0) {
                r = partial;
            } else {
                r += partial;
            }
        }

        return r;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Reports connected only when an active network exists and is connected. No active network
        // gives false.
        return (networkInfo != null && networkInfo.isConnected());
    }

    private void setupViews() {
        lungs = 0;
        setContentView(R.layout.added);
        // The image lists must be filled before the adapter is set, because getCount and getView
        // read thumbIds at once.
        loadImageLists();
        setContentView(R.layout.added);
        gallery = (Gallery) findViewById(R.id.highest);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With this off, the gallery sends onItemSelected only after a fling settles, so no
        // preview decode starts for each item passed over.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.inland).setOnClickListener(this);
        findViewById(R.id.flashes).setOnClickListener(this);
        findViewById(R.id.upstream).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.fundraiser);
    }
}
