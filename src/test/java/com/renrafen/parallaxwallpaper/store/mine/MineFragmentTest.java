/*
 * Checks the Mine page of MainActivity, which lists the wallpapers recorded as downloaded in the
 * database. It covers the empty view, the mark on the applied wallpaper, opening PreviewActivity
 * with the items loaded so far, and loading more in pages of 15 until a toast says there is
 * nothing more. Each test points AmberHttp at a fresh local ContentServer. It then opens
 * MainActivity through launch(), which keeps the controller for tearDown.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.renrafen.parallaxwallpaper.MainActivity;
import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

/** The 'Mine' page of the launcher: the downloaded wallpapers from the database. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
    /**
     * Serves the image URLs given to the stored wallpapers.
     */
    private ContentServer server;
    /**
     * Set only by launch(), and tearDown uses it. Every test therefore has to call launch(), or
     * tearDown fails on a null controller.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(AmberHttp.STORE_ADDRESS_PROPERTY, server.address());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(AmberHttp.STORE_ADDRESS_PROPERTY);
        Glide.tearDown();
    }

    @Test
    public void withNoDownloadsItShowsTheNothingView() {
        View mine = launch();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.main_nothing).getVisibility());
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.main_rl_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void itMarksTheAppliedOneOpensThePreviewAndPagesBy15() {
        for (int i = 0; i < 20; i++) {
            List<String> urls = Collections.singletonList(server.address() + "/img/back_teal.png");
            // Twenty downloads, m0 to m19, each with a single layer and null zip and author
            // fields.
            DataBaseTools.insertDownloadWallpaper(new StoreItemBean(null, "m" + i, null, "Mine " + i, new ArrayList<>(), 1, urls.get(0), urls, urls, null));
        }
        // Marks the second row of the database query as applied. Grid position 1 then shows the
        // mark and position 0 does not, so the grid keeps the query's order.
        DataBaseTools.saveAppliedWallpaper(DataBaseTools.queryDownloadWallpaper(0, 20).get(1));
        View mine = launch();
        RecyclerView grid = mine.findViewById(R.id.main_rl_recyclerview);
        // Only the first page of 15 out of 20 is loaded at first.
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, mine.findViewById(R.id.main_nothing).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.applied_tip_layout).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.applied_tip_layout).getVisibility());

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_store_layout).performClick();
        Intent preview = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the tapped position and only the 15 items loaded so far, not all 20 in
        // the database.
        assertEquals(2, preview.getIntExtra(PreviewActivity.EXTRA_POSITION, -1));
        assertEquals(15, preview.getParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST).size());

        // Scrolling far past the end loads the next page. One second of idling lets that load
        // finish.
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page adds the remaining 5 items, making 20.
        assertEquals(20, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.item_store_layout).performClick();
        // After paging, a tap passes the longer list, so item 15 is "m15".
        List<StoreItemBean> all = shadowOf(controller.get()).getNextStartedActivity().getParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST);
        assertEquals("m15", all.get(15).getWallpaperId());
        // With nothing left to load, a further scroll only shows the no-more-data toast.
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_more_data_to_explorer), ShadowToast.getTextOfLatestToast());
    }

    private View launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets the fragments finish creating their views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return fragment.getView();
        }
        throw new AssertionError("no Mine page");
    }
}
