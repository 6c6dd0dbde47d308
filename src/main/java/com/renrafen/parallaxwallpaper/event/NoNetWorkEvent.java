package com.renrafen.parallaxwallpaper.event;

/**
 * 没有网络连接
 */
public class NoNetWorkEvent {
}
