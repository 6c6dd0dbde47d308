/*
 * Draws a set of preview images as stacked layers that shift by different amounts to give a
 * parallax effect. setDestinationURL starts one Glide load per image address and stores each
 * result in its own slot of bitmaps, tagging the view with the wallpaper id so that results for an
 * earlier item are dropped. onDraw fills the background on every frame. It draws the layers only
 * once every slot holds a bitmap, after clamping the offsets to ±45 or zeroing them when
 * lockOffset is set. The offsets come from updateOffset or accupdateoffset, and whichever ran last
 * picks gyroMove or accMove as the drawing path.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class ParallaxPreviewView extends ViewGroup {

    /**
     * Last translation produced by Lerp in accMove. It carries from one layer to the next and from
     * one frame to the next, so each layer eases from the position of the layer drawn before it.
     */
    float currentx = 0;
    float currenty = 0;
    private int totalSize;
    private Bitmap[] bitmaps;
    private int specialFxMode;

    private PorterDuffXfermode addXfermode;
    private PorterDuffXfermode screenXfermode;
    private PorterDuffXfermode clearXfermode;
    private Paint mpaint;

    private int witdh;
    private int height;
    private float dx;
    private float dy;
    private float scale;
    private float xOffset;
    private float yOffset;
    /**
     * Static, so every instance shares it; onDraw sets it to 2.3 before each layered draw, which
     * replaces this initial value.
     */
    public static float tRate = 1.3f;//视觉效果比率
    /**
     * Converts the radian readings in updateOffset to degrees, so the ±45 clamp in onDraw acts on
     * degrees of tilt.
     */
    final float radToDeg = 180f / 3.1415926f;
    private GlideResultListener listener;
    private boolean isInitialized = true;
    // 是否固定中心点
    private boolean lockOffset = false;

    private int spareIntA;
    private int spareIntB;

    private int[] pictures;


    public ParallaxPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParallaxPreviewView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        addXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


        mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mpaint.setStyle(Paint.Style.FILL);
        mpaint.setColor(0);

        mpaint.setAntiAlias(true);
        mpaint.setFilterBitmap(true);
        mpaint.setDither(true);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        setWillNotDraw(false);
    }

    /**
     * Lays out nothing; all content is drawn by this view itself in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Set by updateOffset and cleared by accupdateoffset; onDraw reads it to choose gyroMove or
     * accMove.
     */
    boolean isGyro = false;

    /**
     * Reads value[2] and value[1] as angles in radians and turns them into degrees, so the array
     * needs at least three entries. It switches drawing to gyroMove.
     */
    public void updateOffset(float[] value) {

        // Example: a value[2] of 0.1 rad gives an xOffset of about -5.73. The x axis is negated,
        // the y axis is not.
        xOffset = -value[2] * radToDeg;
        yOffset = value[1] * radToDeg;
        isGyro = true;
        Log.d("wjh", "updateOffset: " + value[2] + "," + value[1]);
    }

    /**
     * A null array leaves the offsets unchanged. Otherwise value[0] and value[1] are scaled by 10
     * and 9 and drawing switches to accMove.
     */
    public void accupdateoffset(float[] value) {
        if (value == null) {
            return;
        }
        // With these factors, xOffset reaches the 45 clamp in onDraw once value[0] is 4.5, and
        // yOffset reaches it once value[1] is 5 in magnitude.
        xOffset = value[0] * 10;
        yOffset = -value[1] * 9;
        isGyro = false;
        Log.d("wjh", "accupdateoffset: " + value[0] + "," + value[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background fills the whole view on every frame, so it is all that shows until every
        // image has arrived.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());

        mpaint.setXfermode(null);
        mpaint.setColor(getResources().getColor(R.color.store_item_bg));
        mpaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(rect, mpaint);
        // A single empty slot, such as one left by a failed load, keeps the layers from being
        // drawn.
        if (isLoadedFinished(bitmaps)) {

            witdh = getWidth();
            // Both size fields take getWidth(), so the fit in accMove and gyroMove is against a
            // square as wide as the view.
            height = getWidth();

            mpaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, mpaint);

            tRate = 2.3f;
            if (lockOffset) {
                xOffset = 0;
                yOffset = 0;
            } else {
                // Clamping bounds the largest layer shift; with three layers, the front layer in
                // gyroMove moves at most 45 * 2.1 = 94.5 px.
                if (xOffset >= 45) {
                    xOffset = 45;
                }
                if (xOffset <= -45) {
                    xOffset = -45;
                }

                if (yOffset >= 45) {
                    yOffset = 45;
                }
                if (yOffset <= -45) {
                    yOffset = -45;
                }
            }
            if (isGyro) {
                gyroMove(canvas);
            } else {
                accMove(canvas);
            }

        }

    }

    /**
     * scale is updated before dx and dy are computed, so every frame centres with the scale of
     * the bitmaps it draws.
     */
    void accMove(Canvas canvas) {
        Matrix m = new Matrix();
        float offvalue = 0;

        //动态计算缩放比例
        scale = (tRate) * Math.min(witdh * 1f / bitmaps[0].getWidth(), height * 1f / bitmaps[0].getHeight());

        // Example: a 1080 px wide view and 512 by 512 bitmaps give scale 2.3 * 1080 / 512 ≈ 4.85.
        // The scaled image is then about 2484 px, and dx = (1080 - 2484) / 2 ≈ -702, which centres
        // an image larger than the view.
        dx = (getWidth() - bitmaps[0].getWidth() * scale) * .5f;
        dy = (getHeight() - bitmaps[0].getHeight() * scale) * .5f;

        // isGyro is false on this path, so offvalue is 1 / length + 0.05; for three layers that is
        // about 0.383.
        offvalue = 1f / (bitmaps.length);
        if (!isGyro) {
            offvalue = offvalue + 0.05f;
        }
        Log.d("wjh", "onDraw:offvalue =  " + offvalue + "bitmaps.length" + bitmaps.length);

        for (int i = 0; i < bitmaps.length; i++) {
            // Resetting per layer keeps one layer's scale and translation from compounding into
            // the next; a new Matrix starts as identity, so layer 0 needs no reset.
            if (i != 0) {
                m.reset();
            }
            m.postScale(scale, scale);
            // Layer 0 gets the largest factor and later layers get smaller ones. With three layers
            // and offvalue 0.383, layer 0 moves by xOffset * 2.42 and layer 2 by xOffset * 0.64.
            float ofx = dx + xOffset * ((bitmaps.length - 1.1f * i) * 2.1f * offvalue);
            float ofy = dy + yOffset * ((bitmaps.length - 1.1f * i) * 2.2f * offvalue);
             // Each step moves 80% of the way from the stored position to the target, so going
             // from 0 toward 100 lands on 80.
             ofx = Lerp(currentx,
                    ofx, 0.8f);
             ofy = Lerp(currenty,
                    ofy, 0.8f);
             currentx=ofx;
             currenty=ofy;

            m.postTranslate(ofx, ofy);

            canvas.drawBitmap(bitmaps[i], m, mpaint);
        }
    }
    /**
     * This is the undamped version of accMove. It shifts layer i by (length - i) * 2.1 *
     * offvalue. The isGyro check below is always false here, because this method only runs when
     * isGyro is true.
     */
    void gyroMove(Canvas canvas) {
        Matrix m = new Matrix();
        float offvalue = 0;
        scale = (tRate) * Math.min(witdh * 1f / bitmaps[0].getWidth(), height * 1f / bitmaps[0].getHeight());
        dx = (getWidth() - bitmaps[0].getWidth() * scale) * .5f;
        dy = (getHeight() - bitmaps[0].getHeight() * scale) * .5f;
        offvalue = 1f / (bitmaps.length);
        if (!isGyro) {
            offvalue = offvalue + 0.05f;
        }

        Log.d("wjh", "onDraw:offvalue =  " + offvalue + "bitmaps.length" + bitmaps.length);

        for (int i = 0; i < bitmaps.length; i++) {
            if (i != 0) {
                m.reset();
            }
            m.postScale(scale, scale);

            // Example with three layers and offvalue 1/3: layer 0 shifts by 2.1 * xOffset and
            // layer 2 by 0.7 * xOffset.
            float offx = dx + xOffset * ((bitmaps.length - i) * 2.1f * offvalue);
            float offy = dy + yOffset * ((bitmaps.length - i) * 2.2f * offvalue);
            Log.d("wjh", "onDraw: offx = " + offx + "offy" + offy + "i = " + i);

            m.postTranslate(offx, offy);
            canvas.drawBitmap(bitmaps[i], m, mpaint);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Returning false takes no touch events, so touches go on to the views and parents behind this
     * one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Preview设置URL
     *
     * @param storeLwpEntity
     */
    public void setDestinationURL(final StoreItemBean storeLwpEntity) {
        // A null item or an empty list returns early and keeps the current images and tag.
        if (storeLwpEntity == null) {
            return;
        }
        List<String> preview_image_urls = storeLwpEntity.getPreview_image_urls();
        if (preview_image_urls == null || preview_image_urls.size() == 0) {
            return;
        }

        totalSize = preview_image_urls.size();
        lockOffset = false;
        if ((bitmaps != null && bitmaps.length > 0)) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null)
                    bitmaps[i] = null;
            }
        }
        bitmaps = null;
        // A fresh array of empty slots means onDraw shows only the background until every new
        // image is stored.
        bitmaps = new Bitmap[totalSize];
        // The tag marks which item the current loads belong to; onResourceReady compares against
        // it.
        setTag(storeLwpEntity.getWallpaperId());
        // The fixed 512 by 512 override gives Glide a size up front, so the load can start even
        // though this target's getSize never calls back.
        RequestOptions options = new RequestOptions().override(512, 512);

        int index = 0;
        for (final String url : preview_image_urls) {
            // Each address fills its own slot, so a duplicate address fills every slot it is in.
            final int position = index++;

            Glide.with(getContext()).asBitmap().load(url).apply(options).into(new Target<Bitmap>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {

                }

                // Nothing is stored on failure, so that slot stays empty and the layers are not
                // drawn for this item.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    // A result is kept only if the view still shows the same wallpaper id. The
                    // length check covers a later call for the same id that has fewer images.
                    if (bitmaps != null && getTag().equals(storeLwpEntity.getWallpaperId())
                            && position < bitmaps.length) {
                        bitmaps[position] = resource;
                        // Redraws so that onDraw can check whether this was the last missing slot.
                        invalidate();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {

                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {

                }

                @Override
                public void setRequest(@Nullable Request request) {

                }

                @Nullable
                @Override
                public Request getRequest() {
                    return null;
                }
            });
        }

    }

    /**
     * True only for a non-empty array with no null slot; onDraw draws the layers only then.
     */
    private boolean isLoadedFinished(Bitmap[] bitmaps) {
        if (bitmaps == null || bitmaps.length == 0) {
            return false;
        }

        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) {
                return false;
            }
        }

        return true;
    }

    public void setSpecialFxMode(int mode) {
        this.specialFxMode = mode;
    }

    public interface GlideResultListener {
        void onLoadStart();

        void onLoadFail();

        void onLoadSuccess();
    }

    /**
     * With the array gone, onDraw draws only the background, and the null check in onResourceReady
     * ignores pending results until setDestinationURL runs again.
     */
    public void release() {
        bitmaps = null;
    }

    /**
     * Linear interpolation: a t of 0 returns x and a t of 1 returns y; accMove uses 0.8.
     */
    float Lerp(float x, float y, float t)
    {
        return x + (y - x) * t;
    }
}
