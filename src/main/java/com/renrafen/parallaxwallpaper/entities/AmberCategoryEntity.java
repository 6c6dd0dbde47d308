/*
 * Holds one wallpaper entry's metadata, its tags, a nested layout holder and a per-item display
 * flag, and passes it between Android components through Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because Parcel reads are positional.
 * CREATOR connects that constructor to Android's unmarshalling. convertItemBean builds a
 * StoreItemBean from the entry, taking several values from the nested layout.
 */
package com.renrafen.parallaxwallpaper.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AmberCategoryEntity implements Parcelable {
    private String name;
    private String package_name;
    private String real_package_name;
    private String title;
    private String ctime;
    private String link;
    private String size;
    private String dimension;
    private String id;
    private String hash;
    private String promotion_image_url;//广告位的png
    private String preview_gif_image_url;//广告位的gif
    private List<String> tags;
    private ExtraBean extra;
    private String author;
    /**
     * Defaults to false on any newly built instance. It is parceled as a single byte, so its value
     * carries over when the object is passed through a Parcel.
     */
    private boolean hasShowFadeIn = false;//item的渐显动画是否已展示过

    public boolean isHasShowFadeIn() {
        return hasShowFadeIn;
    }

    public void setHasShowFadeIn(boolean hasShowFadeIn) {
        this.hasShowFadeIn = hasShowFadeIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getReal_package_name() {
        return real_package_name;
    }

    public void setReal_package_name(String real_package_name) {
        this.real_package_name = real_package_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPromotion_image_url() {
        return promotion_image_url;
    }

    public void setPromotion_image_url(String promotion_image_url) {
        this.promotion_image_url = promotion_image_url;
    }

    public String getPreview_gif_image_url() {
        return preview_gif_image_url;
    }

    public void setPreview_gif_image_url(String preview_gif_image_url) {
        this.preview_gif_image_url = preview_gif_image_url;
    }

    public ExtraBean getExtraBean() {
        return extra;
    }

    public void setExtraBean(ExtraBean extra) {
        this.extra = extra;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format. Strings and the tag list may be null, because
     * Parcel's string writers accept null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.package_name);
        dest.writeString(this.real_package_name);
        dest.writeString(this.title);
        dest.writeString(this.ctime);
        dest.writeString(this.link);
        dest.writeString(this.size);
        dest.writeString(this.dimension);
        dest.writeString(this.id);
        dest.writeString(this.hash);
        dest.writeString(this.promotion_image_url);
        dest.writeString(this.preview_gif_image_url);
        dest.writeStringList(this.tags);
        // Uses Java serialization of the whole ExtraBean graph, so the layout object it references
        // must also be Serializable, or this throws at runtime.
        dest.writeSerializable(this.extra);
        // true is written as 1 and false as 0, and the constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.hasShowFadeIn ? (byte) 1 : (byte) 0);
        // author is written after the flag rather than with the other strings. The reader follows
        // the same order, so moving only one of the two lines would shift every later value.
        dest.writeString(this.author);
    }

    public AmberCategoryEntity() {
    }

    /**
     * Reads in exactly writeToParcel's order. Each read consumes the next value, so one mismatch
     * misaligns every remaining field.
     */
    protected AmberCategoryEntity(Parcel in) {
        this.name = in.readString();
        this.package_name = in.readString();
        this.real_package_name = in.readString();
        this.title = in.readString();
        this.ctime = in.readString();
        this.link = in.readString();
        this.size = in.readString();
        this.dimension = in.readString();
        this.id = in.readString();
        this.hash = in.readString();
        this.promotion_image_url = in.readString();
        this.preview_gif_image_url = in.readString();
        // Returns a fresh list, or null when a null list was written.
        this.tags = in.createStringArrayList();
        this.extra = (ExtraBean) in.readSerializable();
        this.hasShowFadeIn = in.readByte() != 0;
        this.author = in.readString();
    }

    /**
     * Must stay a public static field named CREATOR for Parcel to find it.
     */
    public static final Parcelable.Creator<AmberCategoryEntity> CREATOR = new Parcelable.Creator<AmberCategoryEntity>() {
        @Override
        public AmberCategoryEntity createFromParcel(Parcel source) {
            return new AmberCategoryEntity(source);
        }

        // Called when an array of these is unmarshalled. It only allocates, leaving every slot
        // null.
        @Override
        public AmberCategoryEntity[] newArray(int size) {
            return new AmberCategoryEntity[size];
        }
    };

    /**
     * Copies name, title, author, the promotion image URL, and id (as wallpaperId) directly. It
     * takes the preview URLs, size and promotion URL list from extra's layout. extra and its
     * layout must be non-null, otherwise the chained getters throw NullPointerException. The
     * result's id and tags are left unset.
     */
    public StoreItemBean convertItemBean() {
        StoreItemBean storeItemBean = new StoreItemBean();
        storeItemBean.setName(getName());
        storeItemBean.setPreview_image_urls(getExtraBean().getLayout().getPreview_image_urls());
        storeItemBean.setSize(getExtraBean().getLayout().getSize());
        storeItemBean.setTitle(getTitle());
        storeItemBean.setWallpaperId(getId());
        storeItemBean.setPromotion_image_url(getPromotion_image_url());
        storeItemBean.setPromotion_image_urls(getExtraBean().getLayout().getPromotion_image_urls());
        storeItemBean.setAuthor(getAuthor());
        return storeItemBean;
    }
}
