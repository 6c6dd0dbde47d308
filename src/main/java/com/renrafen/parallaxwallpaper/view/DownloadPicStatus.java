package com.renrafen.parallaxwallpaper.view;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants for the download button states, checked by lint where the
 * annotation is used.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({DownloadPicStatus.UN_DOWNLOAD,DownloadPicStatus.DOWNLOAD_ING,DownloadPicStatus.DOWNLOAD_COMPLETE,DownloadPicStatus.DOWNLOAD_ERROR})
public @interface DownloadPicStatus{

    int UN_DOWNLOAD = 1;//未下载

    int DOWNLOAD_ING = 2;//下载中

    int DOWNLOAD_COMPLETE = 3;//下载完成

    int DOWNLOAD_ERROR = 4;//下载出错，重试

}
