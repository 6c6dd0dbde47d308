package com.renrafen.parallaxwallpaper.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, themed by the manifest.
 */
public class BaseActivity extends AppCompatActivity {
}
