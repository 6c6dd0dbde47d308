package com.renrafen.lib.gpmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's Google Play page: in the store app when one handles market links, else on the
 * web.
 */
public class DownloadAppManager {
    private static final DownloadAppManager INSTANCE = new DownloadAppManager();

    private DownloadAppManager() {
    }

    public static DownloadAppManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param source where the user came from, passed to the store as the referrer's utm_source
     */
    public void downloadApp(Context context, String packageName, String source) {
        // Encoded as one value, so its "=" does not become another parameter of the store query.
        String query = "details?id=" + packageName + "&referrer=" + Uri.encode("utm_source=" + source);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        // No app takes market links, so the web page gets the same query.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query));
        }
        // Starting from a non-Activity context needs a new task, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
