/*
 * Event object that carries one store item, in a public field, as its payload.
 */
package com.renrafen.parallaxwallpaper.event;

import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

public class DownloadEvent {

    public StoreItemBean storeItemBean;

    public DownloadEvent(StoreItemBean storeItemBean) {
        this.storeItemBean = storeItemBean;
    }
}
