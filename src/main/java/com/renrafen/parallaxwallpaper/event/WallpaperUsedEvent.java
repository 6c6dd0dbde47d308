package com.renrafen.parallaxwallpaper.event;

/**
 * 壁纸使用成功之后的事件通知
 */

public class WallpaperUsedEvent {
}
