/*
 * Pairs a wallpaper identifier with a numeric id that may be null, for a download in progress.
 */
package com.renrafen.parallaxwallpaper.entities;

/**
 * 正在下载中的任务
 */
public class DownloadingWallpaper {
    private Long id;//主键ID
    private String wallpaperId;//壁纸ID

    public DownloadingWallpaper(Long id, String wallpaperId) {
        this.id = id;
        this.wallpaperId = wallpaperId;
    }

    public DownloadingWallpaper() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Both setId overloads write the same boxed field; only the Long one can set it to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getWallpaperId() {
        return this.wallpaperId;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }



    public void setId(Long id) {
        this.id = id;
    }
}
