package com.renrafen.parallaxwallpaper.store.features;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.renrafen.parallaxwallpaper.store.PreviewActivity;
import com.renrafen.parallaxwallpaper.view.ParallaxPreviewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Grid adapter for featured items; setData appends each loaded page, resetData puts a reloaded
 * first page in place of them all.
 */
public class FeatureStoreAdapter extends RecyclerView.Adapter<FeatureStoreAdapter.ViewHolder> {

    private ArrayList<StoreItemBean> mList;
    /**
     * Size of mList after the last setData or resetData, used as the start of the next range to
     * notify.
     */
    private int lastListSize;
    private Activity mContext;

    @Inject
    public FeatureStoreAdapter(Activity mContext) {
        lastListSize = 0;
        mList = new ArrayList<>();
        this.mContext = mContext;
    }

    /**
     * Appends, never replaces: e.g. 10 items held plus 10 new ones notifies range 10..19 as
     * inserted and sets lastListSize to 20. An empty list notifies a zero-length range.
     */
    public void setData(List<StoreItemBean> list) {
        Log.d("FeatureStoreAdapter", "setData: ");
        mList.addAll(list);
        notifyItemRangeInserted(lastListSize, mList.size() - lastListSize);
        lastListSize = mList.size();
    }

    /**
     * Replaces every item held with list, as a refresh reloads the first page.
     */
    public void resetData(List<StoreItemBean> list) {
        mList.clear();
        mList.addAll(list);
        lastListSize = mList.size();
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the root of item_store are not applied.
        View view = View.inflate(mContext, R.layout.item_store, null);
        return new ViewHolder(view);
    }

    /**
     * Releases the preview's resources when its row is recycled so off-screen rows don't keep
     * them.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            holder.previewView.release();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null item leaves the holder with whatever listener and preview it had before.
        final StoreItemBean storeLwpEntity = mList.get(position);
        if (storeLwpEntity == null) {
            return;
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("item_title", storeLwpEntity.getTitle());
                map.put("item_position", String.valueOf(position));
                AmberStatistical.onSendAllEvent(mContext, "featured_item_click", map);
                // Passes the whole list and tapped position so the preview screen can page through
                // all items.
                PreviewActivity.launchActivity(mContext, mList, position);
            }
        });
        holder.previewView.setDestinationURL(storeLwpEntity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ParallaxPreviewView previewView;
        ConstraintLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            previewView = view.findViewById(R.id.main_feature_preview);
            itemLayout = view.findViewById(R.id.item_store_layout);
        }
    }
}
