/*
 * Gives each ad test a ready Robolectric activity and three recordings to assert on, in order:
 * heard, the listener calls a caller receives; events, the analytics names with their platform;
 * and loaded, the last ad reported as loaded. setUpAds runs before a subclass's own @Before
 * methods. After it, setOnline switches the connectivity shadow's network off or back on, and idle
 * or idleUntil runs queued main-looper work.
 */
package com.dorroto.sdk.amberadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.renrafen.lib.statistical.IEventAble;
import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the ad tests share: an activity, what the caller heard ("event platform-or-error"), the
 * analytics sent ("event platform"), the network switch of the stand-ins, and a Flow ad whose
 * images are a PNG on disk.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdkTestBase {
    protected static final int SERIAL = 1;
    protected static final int PARALLEL = 2;
    protected static final String JUMP_LINK = "https://example.com/flow";
    protected static final String MSG = "{\"title\":\"Parallax\",\"desc\":\"Moving wallpapers\",\"call_to_action\":\"Install\"}";

    protected final List<String> heard = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();
    protected ActivityController<Activity> activityController;
    protected Activity activity;
    /** The ad the recorder heard of last as loaded. */
    protected Object loaded;
    private ConnectivityManager connectivity;
    private NetworkInfo network;
    private String imagePath;

    @Before
    public void setUpAds() throws IOException {
        // The plain event records its bare name. An event with params records "name platform",
        // such as "ad_fill facebook_banner", and a missing platform key shows as "null".
        StatisticalManager.getInstance().addEventAble(new IEventAble() {
            @Override
            public void sendEvent(Context context, String eventName) {
                events.add(eventName);
            }

            @Override
            public void sendEvent(Context context, String eventName, Map<String, String> params) {
                events.add(eventName + " " + params.get("platform"));
            }
        });
        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        // The decoded bytes are written to the activity's cache directory, and both image paths
        // from flowData point at this one file.
        File image = new File(activity.getCacheDir(), "flow.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        imagePath = image.getAbsolutePath();
    }

    /**
     * A caller's listener of an ad listener interface: it writes each event it hears to heard.
     */
    protected <T> T recorder(Class<T> listenerType) {
        // Every interface method is answered the same way, from its first argument. A method whose
        // name ends in Loaded stores that argument in loaded before a multi-native ad is swapped
        // for its native ad, or else its banner ad.
        return listenerType.cast(Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, (proxy, method, args) -> {
            Object arg = args[0];
            if (method.getName().endsWith("Loaded")) {
                loaded = arg;
            }
            if (arg instanceof AmberMultiNativeAd) {
                AmberMultiNativeAd ad = (AmberMultiNativeAd) arg;
                arg = ad.getAmberNativeAd() != null ? ad.getAmberNativeAd() : ad.getAmberBannerAd();
            }
            // An entry is the method name, a space, and then one of three things: a String
            // argument as it is, the argument's getPlatformName() fetched by reflection, or
            // nothing for null. For example, onError with "Network Error" gives "onError Network
            // Error".
            heard.add(method.getName() + " " + (arg == null ? "" : arg instanceof String ? arg
                    : arg.getClass().getMethod("getPlatformName").invoke(arg)));
            return null;
        }));
    }

    protected FlowAdData flowData(String msg) {
        return new FlowAdData(imagePath, imagePath, JUMP_LINK, msg);
    }

    protected FlowAdData flowDataWithoutImage() {
        // The second path names a file that is never written, so that image cannot be read.
        return new FlowAdData(imagePath, imagePath + ".missing", JUMP_LINK, MSG);
    }

    protected static Map<String, String> extras(String appId, String placementId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_app_id", appId);
        extras.put("ad_extras_key_unit_id", "unit");
        extras.put("ad_extras_key_placement_id", placementId);
        return extras;
    }

    protected void setOnline(boolean online) {
        // Offline clears the active network info altogether; online puts back the info found at
        // setup.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the list ends with the entry: Glide fetches the Flow images on
     * its own threads.
     */
    protected static void idleUntil(List<String> list, String entry) throws InterruptedException {
        // Gives up quietly after 500 rounds of about 10 ms each, roughly five seconds, and leaves
        // the caller's assertions to report the mismatch.
        for (int i = 0; i < 500 && (list.isEmpty() || !list.get(list.size() - 1).equals(entry)); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The full-screen view of the interstitial or video shown last.
     */
    protected static View shownAd() {
        // Takes the first child of the latest dialog's content frame, so it throws if no dialog
        // has been shown.
        return ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }
}
