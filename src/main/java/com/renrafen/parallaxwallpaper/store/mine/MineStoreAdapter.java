/*
 * Binds a list of StoreItemBean to grid cells that show a parallax preview, plus a badge on the
 * wallpaper currently applied. It keeps the caller's list rather than a copy, so items the
 * fragment adds appear after a notify call. Each bind reads the applied wallpaper from
 * DataBaseTools and compares ids. Tapping a cell opens PreviewActivity with the whole list and
 * that cell's position.
 */
package com.renrafen.parallaxwallpaper.store.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.store.PreviewActivity;
import com.renrafen.parallaxwallpaper.view.ParallaxPreviewView;

import java.util.ArrayList;

public class MineStoreAdapter extends RecyclerView.Adapter<MineStoreAdapter.ViewHolder> {
    /**
     * Shared with the owning fragment; any change to it must be followed by a notify call, or the
     * RecyclerView's counts go stale.
     */
    private ArrayList<StoreItemBean> mList;
    private Context mContext;

    public MineStoreAdapter(Context context, ArrayList<StoreItemBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * 继承ViewHolder，避免每次都要findViewById，提高效率
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ParallaxPreviewView previewView;
        private RelativeLayout mAppliedLayout;
        private ConstraintLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.main_feature_preview);
            mAppliedLayout = itemView.findViewById(R.id.applied_tip_layout);
            rootLayout = itemView.findViewById(R.id.item_store_layout);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters in the item layout are not
        // applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_store, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Queried on every bind, so a plain notifyDataSetChanged is enough to refresh the badges
        // after the applied wallpaper changes. A null result means no badge is shown anywhere.
        AppliedWallpaper appliedWallpaper = DataBaseTools.getAppliedWallpaper();
        String appliedId = null;
        if (appliedWallpaper != null) {
            appliedId = appliedWallpaper.getWallpaperId();
        }
        holder.previewView.setDestinationURL(mList.get(position));
        // The position is fixed when the cell is bound; the listener passes the full list and that
        // index so the preview can page through all items.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.launchActivity(mContext, mList, position);
            }
        });
        // Both branches set visibility because holders are recycled: a badge left visible from an
        // earlier item would otherwise stay. A null or empty applied id hides every badge; a match
        // such as applied id "a" and item id "a" shows it.
        if (TextUtils.isEmpty(appliedId) || !appliedId.equals(mList.get(position).getWallpaperId())){
            holder.mAppliedLayout.setVisibility(View.GONE);
        }else {
            holder.mAppliedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends to the shared list, so the owner's list grows too.
     */
    public void addData(ArrayList<StoreItemBean> newList){
        mList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
