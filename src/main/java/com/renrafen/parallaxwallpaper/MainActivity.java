/*
 * Sets up the main screen: a ViewPager with two pages, the featured store and the user's own
 * wallpapers, titled from string resources, and an about button that opens AboutActivity. On a
 * fresh start it counts the open. Once the count is above one and the five-star prompt has not
 * been shown, it shows the rating dialog.
 */
package com.renrafen.parallaxwallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrafen.parallaxwallpaper.about.AboutActivity;
import com.renrafen.parallaxwallpaper.base.BaseActivity;
import com.renrafen.parallaxwallpaper.dialog.Evaluation5StarDialog;
import com.renrafen.parallaxwallpaper.store.features.FeatureStoreFragment;
import com.renrafen.parallaxwallpaper.store.mine.MineFragment;

/**
 * The launcher screen: the featured store and the user's own wallpapers as two tabbed pages, an
 * entry to About, and from the second launch on the rating prompt until it was answered.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped when the activity is recreated from saved state, as after a rotation, so a
        // recreation neither counts as another open nor shows the dialog again.
        if (savedInstanceState == null) {
            // The count is raised before it is read. With a count of 1 no dialog appears; from 2
            // on the dialog shows on each fresh start until getHasShown5Star returns true.
            WallPaperPreference.setOpenCount(this);
            if (WallPaperPreference.getOpenCount(this) > 1
                    && !ParallaxApplication.get().getAppComponent().provideWallPaperPreference().getHasShown5Star()) {
                new Evaluation5StarDialog(this).show();
            }
        }
        findViewById(R.id.main_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.launchActivity(MainActivity.this);
            }
        });

        final String[] titles = {getString(R.string.main_tab_featured), getString(R.string.main_tab_mine)};
        ViewPager viewPager = findViewById(R.id.main_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment for a page does not
                // exist yet in the fragment manager, so new instances are not made on every swipe.
                // Any position other than 0 gives MineFragment.
                return position == 0 ? new FeatureStoreFragment() : new MineFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the titles array, so a new tab needs both a title here
                // and a case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
