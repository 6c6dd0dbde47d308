package com.renrafen.parallaxwallpaper.event;

/**
 * 重新有了网络
 */
public class RecoveryNetWorkEvent {
}
