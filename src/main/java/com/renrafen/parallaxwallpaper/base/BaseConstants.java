/*
 * Holds one shared string constant, IMG_FILE_DIR, whose value is the literal imgdir.
 */
package com.renrafen.parallaxwallpaper.base;

public class BaseConstants {
    public static final String IMG_FILE_DIR = "imgdir";
}
