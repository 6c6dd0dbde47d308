/*
 * Shows each store wallpaper as a card with a parallax preview and a download button whose label
 * follows the wallpaper's state in DataBaseTools. A full bind loads the preview images from their
 * URLs and wires the button. Partial binds, asked for with an Integer payload, only refresh the
 * label through setDownloadState. A tap opens the purchase dialog for non-VIP users, applies a
 * downloaded wallpaper, or starts download, which fetches the promotion images in parallel into an
 * imgdir folder and shows progress on the card. The downloadingIds set, shared by download and its
 * listener, allows one running download per wallpaper id and decides which late callbacks still
 * count.
 */
package com.renrafen.parallaxwallpaper.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrafen.parallax.AmberParallaxView;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.cash.CashADialog;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.dialog.InformDialog;
import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.event.DownloadEvent;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.renrafen.parallaxwallpaper.utils.ListUtils;
import com.renrafen.parallaxwallpaper.utils.ToastUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;
import com.renrafen.parallaxwallpaper.view.DownloadPicStatus;
import com.renrafen.parallaxwallpaper.view.DownloadProgressLayout;
import com.renrafen.parallaxwallpaper.view.LoadFailedView;
import com.renrafen.parallaxwallpaper.view.snaprecyclerview.CardAdapterHelper;
import com.renrafen.parallaxwallpaper.wallpaper.ParallaxWallpaperService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PreviewCardAdapter extends RecyclerView.Adapter<PreviewCardAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list; the adapter keeps the caller's list object and reads it
     * by position.
     */
    private List<StoreItemBean> mList = new ArrayList<>();

    /**
     * Caches the card's views, looked up once per inflated card so that binds need no further
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        AmberParallaxView amberParallaxView;
        DownloadProgressLayout mdownloadLayout;
        ProgressBar mLoad;
        LoadFailedView mLoadFaildView;
        ImageView mImgInform;

        ViewHolder(View view) {
            super(view);
            mdownloadLayout = view.findViewById(R.id.download_layout);
            mImgInform = view.findViewById(R.id.img_inform);
            mLoad = view.findViewById(R.id.item_load);
            mLoadFaildView = view.findViewById(R.id.item_load_fail);
            amberParallaxView = view.findViewById(R.id.item_parallaxview);
        }
    }

    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private PreviewActivity previewActivity;
    /**
     * Ids of the wallpapers whose download this adapter has started and that have not finished or
     * failed yet.
     */
    private HashSet<String> downloadingIds = new HashSet<>();

    public PreviewCardAdapter(PreviewActivity previewActivity, List<StoreItemBean> mList) {
        this.previewActivity = previewActivity;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_card_item, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // The helper gets each new card view with its parent, and again each card with its
        // position and the item count on bind.
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return holder;


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payload) {
        // An empty payload means a full rebind, which super routes to the two-argument
        // onBindViewHolder. An Integer payload, as posted by notifyItemChanged and
        // notifyItemRangeChanged below, only refreshes the download label and leaves the loaded
        // preview as it is. Any other payload type does nothing.
        if (payload.isEmpty()) {
            super.onBindViewHolder(holder, position, payload);
        } else if (payload.get(0) instanceof Integer) {
            Log.d("xzq", "onBindViewHolder: " + payload.toString());
            setDownloadState(position, holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull final ViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the parallax view when its card is recycled; the next full bind loads the
        // images again.
        holder.amberParallaxView.release();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.d("xzq", "onBindViewHolder: " + position);

        StoreItemBean itemBean = mList.get(position);
        final String id = itemBean.getWallpaperId();

        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        holder.amberParallaxView.setVisibility(View.VISIBLE);
        /***
         * 通过网络url设置视差壁纸
         */
        holder.amberParallaxView.setBitmapsFromUrl(mList.get(position).getPreview_image_urls(), itemBean.getWallpaperId());
        // Hides the loading spinner once the preview images have loaded.
        holder.amberParallaxView.setLoadFinsihListener(new AmberParallaxView.LoadFinishListener() {
            @Override
            public void loadFinish() {
                holder.mLoad.setVisibility(View.GONE);
            }
        });
        // Sets the label and the layout's tag before any click, so download's listener can compare
        // the tag against the id.
        setDownloadState(position, holder);
        holder.mdownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP users get a statistics event and the purchase dialog, with no download
                // or apply step.
                if (!WallPaperPreference.isCashVipUser(previewActivity)) {
                    sendEvent(mList.get(position).getTitle(), position);
                    cashADialog = new CashADialog(previewActivity, previewActivity.getBillingManger());
                    cashADialog.show();
                } else {
                    // Checks run in this order: applied while the live wallpaper is in use, then
                    // downloaded, then not downloaded. An applied and downloaded wallpaper reaches
                    // the second branch only when the live wallpaper is not in use.
                    if (DataBaseTools.isAppliedById(id) &&
                            ToolUtils.isWallpaperUsed(previewActivity)) {

                        ToastUtils.show(previewActivity, previewActivity.getString(R.string.wallpaper_using));
                    } else if (DataBaseTools.isDownloadedById(id)) {
                        StoreItemBean storeItemBean = mList.get(position);
                        List<String> promotion_image_urls = storeItemBean.getPromotion_image_urls();
                        if (ToolUtils.isWallpaperUsed(previewActivity)) {
                            // With the live wallpaper in use, the local image paths are posted on
                            // the event bus and the choice is saved. All cards are then refreshed
                            // with an Integer payload, so the previously applied card changes its
                            // label as well.
                            EventBus.getDefault().post(new WallpaperUpdateEvent(ListUtils.getImageFilePath(promotion_image_urls)));
                            DataBaseTools.saveAppliedWallpaper(new AppliedWallpaper(id, promotion_image_urls, storeItemBean.getPreview_image_urls()));
                            ToastUtils.show(previewActivity, previewActivity.getString(R.string.wallpaper_setsuccesfully));
                            notifyItemRangeChanged(0, mList.size(), new Integer(position));
                        } else {
                            // Without the live wallpaper in use, the paths are set on
                            // ParallaxWallpaperService's static imagePaths before ToolUtils
                            // launches the service.
                            EventBus.getDefault().post(new WallpaperUpdateEvent());
                            ParallaxWallpaperService.imagePaths = ListUtils.getImageFilePath(promotion_image_urls);
                            ToolUtils.launcherWallpaperService(previewActivity);
                        }
                    } else {
                        download(position, mList.get(position), holder.mdownloadLayout);
                    }
                }


            }
        });

        holder.mImgInform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InformDialog dialog = new InformDialog(previewActivity);
                dialog.setWallPaperName(mList.get(position)).show();
            }
        });

    }

    /**
     * Sends the nosub_item_download statistics event with the item's title and its position as a
     * string; for example, position 3 becomes "3".
     */
    private void sendEvent(String name, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("item_title", name);
        map.put("item_position", String.valueOf(position));
        AmberStatistical.onSendAllEvent(previewActivity, "nosub_item_download", map);
    }

    private CashADialog cashADialog;


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Derives the button label from stored state in this order: applied and in use, downloaded,
     * downloading, none. The first match wins. It also tags the layout with the wallpaper id,
     * which download's listener checks before touching the layout.
     */
    private void setDownloadState(int position, ViewHolder holder) {

        String wallpaperId = mList.get(position).getWallpaperId();
        holder.mdownloadLayout.setTag(wallpaperId);
        if (DataBaseTools.isAppliedById(wallpaperId) && ToolUtils.isWallpaperUsed(previewActivity)) {
            holder.mdownloadLayout.updateCurrentText(previewActivity.getString(R.string.wallpaper_setted));
        } else if (DataBaseTools.isDownloadedById(wallpaperId)) {
            holder.mdownloadLayout.updateCurrentText(previewActivity.getString(R.string.wallpaper_set));
        } else if (DataBaseTools.isDownloadingById(wallpaperId)) {
            holder.mdownloadLayout.updateCurrentText(previewActivity.getString(R.string.download_loading));
            // A card bound while its id is still marked downloading starts the download queue
            // again, unless this adapter's download of it is still running.
            download(position, mList.get(position), holder.mdownloadLayout);
        } else {
            holder.mdownloadLayout.updateCurrentProgress(100, DownloadPicStatus.UN_DOWNLOAD);
        }
    }

    /**
     * Starts one download task per promotion image URL, all run together. The position is kept for
     * the refresh on completion, and the layout for progress updates.
     */
    private void download(final int position, final StoreItemBean storeItemBean, final DownloadProgressLayout downloadProgressLayout) {
        Log.d("xzq", "download: ");
        // A wallpaper whose download is running is not queued again, by a second tap or a rebind.
        if (!downloadingIds.add(storeItemBean.getWallpaperId())) {
            return;
        }
        // Each download counts its own images, so downloads running side by side do not mix.
        final int totalCount = storeItemBean.getSize();
        // completedCount is measured against the item's getSize(), not against the number of tasks
        // queued below.
        List<String> imagesUrl = storeItemBean.getPromotion_image_urls();
        downloadProgressLayout.updateCurrentProgress(0, DownloadPicStatus.DOWNLOAD_ING);
        // The id is recorded as downloading before the queue starts, so a card bound to it after
        // the app starts again calls download again through setDownloadState.
        DataBaseTools.saveDownloadingWallpaperId(storeItemBean.getWallpaperId());
        FileDownloadListener queueListener = new FileDownloadListener() {
            // Counts the finished images of this download only; each call to download creates its
            // own listener.
            private int completedCount = 0;

            @Override
            protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes) {
                Log.d("xzq", "pending:sofayBytes " + sofarBytes + "totalBytes=" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int sofarBytes, int totalBytes) {
                Log.d("xzq", "progress:= " + sofarBytes + "totalBytes=" + totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int sofarBytes, int totalBytes) {


            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.d("xzq", "completed: ");
                // Images that complete after the download has failed are left out.
                if (!downloadingIds.contains(storeItemBean.getWallpaperId())) {
                    return;
                }
                completedCount++;
                // With totalCount 4, completions 1 to 3 show 25, 50 and 75 percent, and the fourth
                // takes this branch. With 3, integer division gives 33 and 66.
                if (completedCount == totalCount) {
                    // The tag check skips the layout when its holder has been bound to another
                    // wallpaper in the meantime.
                    if (downloadProgressLayout.getTag().equals(storeItemBean.getWallpaperId())) {
                        downloadProgressLayout.updateCurrentProgress(100, DownloadPicStatus.DOWNLOAD_COMPLETE);
                    }
                    Log.d("xzq", "下载完成: 保存至数据库");
                    DataBaseTools.insertDownloadWallpaper(storeItemBean);
                    EventBus.getDefault().post(new DownloadEvent(mList.get(position)));

                    // Asks for a partial rebind. Because setDownloadState tests downloaded before
                    // downloading, the card then shows the set label.
                    notifyItemChanged(position, new Integer(position));

                    // The id is dropped from the stored ids and from downloadingIds only after the
                    // database insert, so a later download call for it is no longer refused.
                    DataBaseTools.removeDownloadedId(storeItemBean.getWallpaperId());
                    downloadingIds.remove(storeItemBean.getWallpaperId());
                } else {
                    if (downloadProgressLayout.getTag().equals(storeItemBean.getWallpaperId()))
                        downloadProgressLayout.updateCurrentProgress(100 * completedCount / totalCount, DownloadPicStatus.DOWNLOAD_ING);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.d("xzq", "error: " + e.getMessage());
                // The first failed image fails the download: the wallpaper is no longer marked
                // downloading and the card offers the download again.
                if (downloadingIds.remove(storeItemBean.getWallpaperId())) {
                    DataBaseTools.removeDownloadedId(storeItemBean.getWallpaperId());
                    if (downloadProgressLayout.getTag().equals(storeItemBean.getWallpaperId()))
                        downloadProgressLayout.updateCurrentProgress(0, DownloadPicStatus.DOWNLOAD_ERROR);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // Every target file has to resolve inside this folder.
        File imgDir = new File(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "imgdir");
        for (int i = 0; i < imagesUrl.size(); i++) {
            // The URL string itself becomes the file name below imgdir. A URL that resolves
            // outside the folder, such as one with .. segments, is skipped and gets no task.
            String targetFilePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "imgdir" + File.separator + imagesUrl.get(i);
            if (!isInsideDirectory(imgDir, new File(targetFilePath))) {
                Log.d("xzq", "download: skipped " + imagesUrl.get(i));
                continue;
            }
            Log.d("xzq", "download: " + imagesUrl.get(i));
            BaseDownloadTask task = FileDownloader.getImpl().create(imagesUrl.get(i))
                    .setTag(i + 1).setPath(targetFilePath, false);
            tasks.add(task);

        }

        // Each task is retried once before error fires. downloadTogether runs the tasks in
        // parallel, and nothing starts until start().
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Compares canonical paths, with a trailing separator on the base so that a sibling such as
     * imgdir2 does not match imgdir. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
