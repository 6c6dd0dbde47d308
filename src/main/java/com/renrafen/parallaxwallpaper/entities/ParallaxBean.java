package com.renrafen.parallaxwallpaper.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The "layout" of a store item's extra: its layer images. Serializable because ExtraBean is.
 */
public class ParallaxBean implements Serializable {
    /**
     * No setters: values arrive only by deserialization, so the field names must match the
     * server's keys.
     */
    private int size;
    private List<String> preview_image_urls;
    private List<String> promotion_image_urls;

    public int getSize() {
        return size;
    }

    public List<String> getPreview_image_urls() {
        return preview_image_urls;
    }

    public List<String> getPromotion_image_urls() {
        return promotion_image_urls;
    }
}
