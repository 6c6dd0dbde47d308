package com.renrafen.parallaxwallpaper.store;

import android.content.Context;
import android.content.Intent;

import com.renrafen.parallaxwallpaper.base.BaseActivity;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

import java.util.ArrayList;

/**
 * The preview screen of the store's wallpapers, opened on one of them.
 */
public class PreviewActivity extends BaseActivity {
    public static final String EXTRA_STORE_LIST = "store_list";
    public static final String EXTRA_POSITION = "position";

    /**
     * Opens the preview on list.get(position); the whole list goes along so the preview can page
     * through it.
     */
    public static void launchActivity(Context context, ArrayList<StoreItemBean> list, int position) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_STORE_LIST, list);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }
}
