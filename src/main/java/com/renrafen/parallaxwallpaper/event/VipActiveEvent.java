/*
 * Event payload holding a single title string in a public field.
 */
package com.renrafen.parallaxwallpaper.event;

/**
 * VIP激活
 */
public class VipActiveEvent {
    public String title;

    public VipActiveEvent(String title) {
        this.title = title;
    }
}
