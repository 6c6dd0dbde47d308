package com.renrafen.parallaxwallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renrafen.parallaxwallpaper.base.BaseActivity;
import com.renrafen.parallaxwallpaper.store.features.FeatureStoreFragment;
import com.renrafen.parallaxwallpaper.store.mine.MineFragment;

/**
 * The launcher screen: the featured store and the user's own wallpapers as two tabbed pages.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            WallPaperPreference.setOpenCount(this);
        }

        final String[] titles = {getString(R.string.main_tab_featured), getString(R.string.main_tab_mine)};
        ViewPager viewPager = findViewById(R.id.main_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FeatureStoreFragment() : new MineFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
