package com.renrafen.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Shows a wallpaper's layer images, the first at the back, each shifted by the device's tilt (the
 * accelerometer, while the view is on screen): the nearer the layer, the further it moves. The
 * images load from their URLs; nothing is drawn until all of them are in, and the listener then
 * hears of it.
 */
public class AmberParallaxView extends View implements SensorEventListener {

    public interface LoadFinishListener {
        void loadFinish();
    }

    /** How far the front layer moves at full tilt, in parts of the view's size. */
    private static final float MAX_SHIFT = 0.05f;
    /** Layers are drawn this much larger than the view, so a shifted layer still covers it. */
    private static final float SCALE = 1 + 2 * MAX_SHIFT;
    /** The size the layer images are loaded at. */
    private static final int IMAGE_SIZE = 512;

    /**
     * Null when the device has no sensor service; the sensor code checks for it.
     */
    private final SensorManager mSensorManager;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** The layers of the last setBitmapsFromUrl, back to front; a slot is null until it loads. */
    private Bitmap[] mLayers;
    private LoadFinishListener mListener;
    /** Horizontal and vertical tilt, each from -1 to 1. */
    private float mTiltX;
    private float mTiltY;

    public AmberParallaxView(Context context) {
        this(context, null);
    }

    public AmberParallaxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Loads the layer images of wallpaper {@code id} from their URLs, back to front, in place of
     * the ones shown so far.
     */
    public void setBitmapsFromUrl(List<String> urls, String id) {
        setTag(id);
        // A fresh array replaces the old one at once. Drawing stops until all the new images are
        // in, and loads from earlier calls see a different array. An empty list counts as loaded
        // at once, though no image arrives to call the listener.
        final Bitmap[] layers = new Bitmap[urls.size()];
        mLayers = layers;
        invalidate();
        for (int i = 0; i < layers.length; i++) {
            final int index = i;
            // Loads finish in any order, each into its own slot. onDraw scales whatever size comes
            // back to cover the view.
            Glide.with(getContext()).asBitmap().load(urls.get(i)).into(new SimpleTarget<Bitmap>(IMAGE_SIZE, IMAGE_SIZE) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // An image for layers that a later call or release replaced is dropped.
                    if (layers != mLayers) {
                        return;
                    }
                    layers[index] = resource;
                    invalidate();
                    // The listener hears when the last slot fills, whichever image that is.
                    if (isLoaded() && mListener != null) {
                        mListener.loadFinish();
                    }
                }
            });
        }
    }

    /** The listener hears at once when the images are already in. */
    public void setLoadFinsihListener(LoadFinishListener listener) {
        mListener = listener;
        if (isLoaded()) {
            listener.loadFinish();
        }
    }

    /** Lets go of the images; setBitmapsFromUrl loads them again. */
    public void release() {
        mLayers = null;
        invalidate();
    }

    private boolean isLoaded() {
        if (mLayers == null) {
            return false;
        }
        for (Bitmap layer : mLayers) {
            if (layer == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sensor runs only while attached, so a view off screen takes no readings.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along the screen's x and y axes: tilting the device sideways or towards the user.
        mTiltX = Math.max(-1, Math.min(1, -event.values[0] / SensorManager.GRAVITY_EARTH));
        // Example: a y reading of 4.9 gives mTiltY 0.5. Readings beyond gravity, as when shaking,
        // are clamped to ±1.
        mTiltY = Math.max(-1, Math.min(1, event.values[1] / SensorManager.GRAVITY_EARTH));
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until every layer is in, so a half-loaded set never shows.
        if (!isLoaded()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < mLayers.length; i++) {
            Bitmap layer = mLayers[i];
            // Each layer covers the view, centred, and moves with the tilt by its depth.
            float scale = SCALE * Math.max(width * 1f / layer.getWidth(), height * 1f / layer.getHeight());
            // With 3 layers the depths are 1/3, 2/3 and 1, so the back layer moves a third as far
            // as the front.
            float depth = (i + 1f) / mLayers.length;
            mMatrix.setScale(scale, scale);
            // Example: at full tilt the front layer moves 0.05 × 1080 = 54 px. Along the side that
            // sets the scale, the layer overhangs by exactly that share: (2112 − 1920) / 2 = 96 =
            // 0.05 × 1920.
            mMatrix.postTranslate((width - layer.getWidth() * scale) / 2 + mTiltX * MAX_SHIFT * depth * width,
                    (height - layer.getHeight() * scale) / 2 + mTiltY * MAX_SHIFT * depth * height);
            canvas.drawBitmap(layer, mMatrix, mPaint);
        }
    }
}
