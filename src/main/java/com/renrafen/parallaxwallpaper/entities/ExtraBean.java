/*
 * Serializable wrapper around one layout object, which lets AmberCategoryEntity write it into a
 * Parcel with writeSerializable.
 */
package com.renrafen.parallaxwallpaper.entities;

import java.io.Serializable;

public class ExtraBean implements Serializable {
    private ParallaxBean layout;

    public ParallaxBean getLayout() {
        return layout;
    }

    public void setLayout(ParallaxBean layout) {
        this.layout = layout;
    }
}
