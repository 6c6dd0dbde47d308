package com.renrafen.parallaxwallpaper.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.base.BaseActivity;
import com.renrafen.parallaxwallpaper.billing.BillingManager;
import com.renrafen.parallaxwallpaper.cash.CashADialog;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.event.VipActiveEvent;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.utils.ListUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The preview screen of the store's wallpapers: a carousel of cards, opened on one of them, each
 * showing its wallpaper's layers with the button that downloads or sets it.
 */
public class PreviewActivity extends BaseActivity {
    public static final String EXTRA_STORE_LIST = "store_list";
    public static final String EXTRA_POSITION = "position";
    /** The request code ToolUtils.launcherWallpaperService opens the live-wallpaper picker with. */
    private static final int REQUEST_SET_WALLPAPER = 1001;

    private ArrayList<StoreItemBean> mList;
    private PreviewCardAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private BillingManager billingManager;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Created before the EventBus registration, so onVipActiveEvent never finds it null.
        billingManager = new BillingManager(this);
        // Stays subscribed from onCreate to onDestroy, including while another screen covers this
        // one.
        EventBus.getDefault().register(this);

        // The adapter shows this list in the same order, so adapter positions index mList.
        mList = getIntent().getParcelableArrayListExtra(EXTRA_STORE_LIST);
        final RecyclerView recyclerView = findViewById(R.id.preview_recyclerview);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new PreviewCardAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        // A swipe then stops with one card centred, and findSnapView names that card.
        mSnapHelper.attachToRecyclerView(recyclerView);
        // This brings the card into view but does not centre it. The posted step below centres it.
        recyclerView.scrollToPosition(getIntent().getIntExtra(EXTRA_POSITION, 0));
        // Once laid out, the card is centred as a swipe would leave it.
        recyclerView.post(() -> {
            // Runs after layout, once the card views exist.
            View card = mSnapHelper.findSnapView(mLayoutManager);
            if (card != null) {
                // The distance from the card's centre to the list's centre. Its y part is zero for
                // this horizontal list.
                int[] distance = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, card);
                recyclerView.scrollBy(distance[0], distance[1]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets the cards reach this screen's BillingManager, which is created once in onCreate.
     */
    public BillingManager getBillingManger() {
        return billingManager;
    }

    /** A user who has not subscribed and asks to activate the subscription gets the paywall. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipActiveEvent(VipActiveEvent event) {
        if (!WallPaperPreference.isCashVipUser(this)) {
            // The dialog uses this screen's billingManager for the purchase.
            new CashADialog(this, billingManager).show();
        }
    }

    /**
     * The picker's result code does not tell whether the user set the wallpaper; whether this
     * app's wallpaper is now the active one does. The centred card's wallpaper, whose button opened
     * the picker, is then the applied one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a picker left without choosing this app's wallpaper, change
        // nothing.
        if (requestCode == REQUEST_SET_WALLPAPER && ToolUtils.isWallpaperUsed(this)) {
            int position = mLayoutManager.getPosition(mSnapHelper.findSnapView(mLayoutManager));
            StoreItemBean item = mList.get(position);
            // Recorded before the event goes out, so anything the event triggers finds the record
            // already saved.
            DataBaseTools.saveAppliedWallpaper(item);
            // As when a card switches the running wallpaper: 'Mine' moves its applied mark on this
            // event, and every card shows its state again.
            EventBus.getDefault().post(new WallpaperUpdateEvent(ListUtils.getImageFilePath(item.getPromotion_image_urls())));
            // Every card is rebound with the applied position as its payload.
            mAdapter.notifyItemRangeChanged(0, mList.size(), position);
        }
    }
}
