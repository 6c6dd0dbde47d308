/*
 * Event that carries an array of image paths; the no-argument constructor leaves the array null.
 */
package com.renrafen.parallaxwallpaper.event;

/**
 * 壁纸更新的事件通知，携带壁纸图片路径
 */

public class WallpaperUpdateEvent {
    public String[] imagePaths;

    public WallpaperUpdateEvent() {}

    public WallpaperUpdateEvent(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }
}
