/*
 * Holds one store item's fields and passes them between Android components through Parcel.
 * writeToParcel and the Parcel constructor walk the fields in the same order, which the reads
 * depend on because Parcel is positional. CREATOR connects the constructor to Android's
 * unmarshalling. Instances are either built empty and filled through setters, as
 * AmberCategoryEntity.convertItemBean does, or filled all at once with the full constructor.
 */
package com.renrafen.parallaxwallpaper.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商店item的结构对象
 */

public class StoreItemBean implements Parcelable{
    /**
     * Boxed and possibly null; convertItemBean never sets it.
     */
    private Long id;
    private String wallpaperId;//服务器下发的壁纸id
    private String name;//从服务器下发的地址中获取的压缩包名称
    private String title;//壁纸的名字
    private List<String> tags;//壁纸的标签
    /**
     * Primitive, so an unset size reads as 0 rather than null.
     */
    private int size;//壁纸的大小
    private String promotion_image_url;//广告位的png
    private List<String> promotion_image_urls;//壁纸的小图
    private List<String> preview_image_urls;//壁纸本体的地址，可能多个
    private String author;//壁纸作者

    public String getWallpaperId() {
        return this.wallpaperId;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public List<String> getPromotion_image_urls() {
        return this.promotion_image_urls;
    }

    public void setPromotion_image_urls(List<String> promotion_image_urls) {
        this.promotion_image_urls = promotion_image_urls;
    }


    public List<String> getPreview_image_urls() {
        return this.preview_image_urls;
    }

    public void setPreview_image_urls(List<String> preview_image_urls) {
        this.preview_image_urls = preview_image_urls;
    }


    public String getPromotion_image_url() {
        return this.promotion_image_url;
    }

    public void setPromotion_image_url(String promotion_image_url) {
        this.promotion_image_url = promotion_image_url;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * 0 means no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. The constructor below reads it back field by field, so adding
     * or moving a field means changing both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type and accepts null, so a missing id survives the
        // round trip; writeLong could not carry null.
        dest.writeValue(this.id);
        dest.writeString(this.wallpaperId);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeStringList(this.tags);
        // Always written as a plain int, so a size that was never set arrives back as 0.
        dest.writeInt(this.size);
        dest.writeString(this.promotion_image_url);
        dest.writeStringList(this.promotion_image_urls);
        dest.writeStringList(this.preview_image_urls);
        dest.writeString(this.author);
    }

    public StoreItemBean() {
    }

    /**
     * Reads in writeToParcel's order. readValue returns null for a null id, and otherwise returns
     * the boxed Long that writeValue stored, which matches the cast.
     */
    protected StoreItemBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.wallpaperId = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        // Each createStringArrayList call returns a fresh list, or null when a null list was
        // written.
        this.tags = in.createStringArrayList();
        this.size = in.readInt();
        this.promotion_image_url = in.readString();
        this.promotion_image_urls = in.createStringArrayList();
        this.preview_image_urls = in.createStringArrayList();
        this.author = in.readString();
    }

    /**
     * Must remain public, static and named CREATOR so Parcel can locate it.
     */
    public static final Parcelable.Creator<StoreItemBean> CREATOR = new Parcelable.Creator<StoreItemBean>() {
        @Override
        public StoreItemBean createFromParcel(Parcel source) {
            return new StoreItemBean(source);
        }

        // Allocates an array of the requested size with every slot null, for array unmarshalling.
        @Override
        public StoreItemBean[] newArray(int size) {
            return new StoreItemBean[size];
        }
    };

    /**
     * Sets every field in one call. The lists are stored as given, without copying, so later
     * changes to a caller's list show through here.
     */
    public StoreItemBean(Long id, String wallpaperId, String name, String title,
                         List<String> tags, int size, String promotion_image_url,
                         List<String> promotion_image_urls, List<String> preview_image_urls,
                         String author) {
        this.id = id;
        this.wallpaperId = wallpaperId;
        this.name = name;
        this.title = title;
        this.tags = tags;
        this.size = size;
        this.promotion_image_url = promotion_image_url;
        this.promotion_image_urls = promotion_image_urls;
        this.preview_image_urls = preview_image_urls;
        this.author = author;
    }
}
