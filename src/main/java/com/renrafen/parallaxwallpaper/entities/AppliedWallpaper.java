/*
 * Records a wallpaper that has been applied: its identifier, the URLs of its image files and of
 * its preview images (each possibly several), and a numeric id that may be null.
 */
package com.renrafen.parallaxwallpaper.entities;

import java.util.List;

/**
 * 已被使用过的壁纸列表，用来展示壁纸
 */

public class AppliedWallpaper {
    /**
     * Boxed so it can be null; the two constructors without an id leave it null until setId
     * assigns one.
     */
    private Long id;
    private String wallpaperId;
    private List<String> imageUrls;//壁纸本体的地址，可能多个
    private List<String> previewUrls;//壁纸预览图的地址，可能多个

    public AppliedWallpaper(String wallpaperId, List<String> imageUrls, List<String> previewUrls) {
        this.wallpaperId = wallpaperId;
        this.imageUrls = imageUrls;
        this.previewUrls = previewUrls;
    }

    public AppliedWallpaper(Long id, String wallpaperId, List<String> imageUrls, List<String> previewUrls) {
        this.id = id;
        this.wallpaperId = wallpaperId;
        this.imageUrls = imageUrls;
        this.previewUrls = previewUrls;
    }

    public AppliedWallpaper() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The primitive argument is autoboxed, so this overload can never store null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getPreviewUrls() {
        return this.previewUrls;
    }

    public void setPreviewUrls(List<String> previewUrls) {
        this.previewUrls = previewUrls;
    }

    public String getWallpaperId() {
        return this.wallpaperId;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }



    /**
     * Unlike setId(long), this overload accepts null and so can clear the id.
     */
    public void setId(Long id) {
        this.id = id;
    }
}
