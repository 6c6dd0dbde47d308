/*
 * Shows a download button whose body also serves as a progress bar. updateCurrentProgress clamps
 * the percentage, records the status, swaps the centred label's text and starts a shake on error.
 * drawChild then paints, beneath the label, an optional stretched background bitmap and a rounded
 * bar as wide as the progress share of the measured width. It also paints a translucent highlight
 * while the view is pressed. onTouchEvent swallows touches during an active download so clicks
 * cannot fire, and otherwise toggles the highlight.
 */
package com.renrafen.parallaxwallpaper.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

public class DownloadProgressLayout extends RelativeLayout{


    private Context mContext;
    private Paint progressPaint;
    private Paint bitMapPaint;
    private Paint touchPaint;

    private Bitmap bgBitmap = null;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Percentage held between 0 and 100 by updateCurrentProgress; it sets the bar width and
     * decides whether touches are blocked.
     */
    private int currentProgress = 0;

    private boolean isDrawTouchArea = false;

    /**
     * Cached in onMeasure and used by drawChild for every painted rectangle.
     */
    private int measureWidth;
    private int measureHeight;

    private TextView tvDescTxt;

    private String downloadStatusTxt;

    private int downloadStatus;

    /**
     * Bound to the looper of the thread that builds the view; startErrorAnimator posts to it.
     */
    private Handler mHandler = new Handler();

    /**
     * Shake amplitude: 10 dp, converted to pixels once in the constructor.
     */
    private int TEXT_TRANSLATION_X;


    public DownloadProgressLayout(Context context) {
        this(context,null);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TEXT_TRANSLATION_X = ToolUtils.dip2px(mContext,10);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bitMapPaint = new Paint();
        bitMapPaint.setAntiAlias(true);
        bitMapPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        touchPaint = new Paint();
        touchPaint.setAntiAlias(true);
        touchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        touchPaint.setColor(Color.parseColor("#1AFFFFFF"));

        LayoutParams relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(CENTER_IN_PARENT);
        tvDescTxt = new TextView(getContext());
        addView(tvDescTxt,relativeParams);
        // The label shows the downloading text until the first updateCurrentProgress call.
        downloadStatusTxt = getResources().getString(R.string.download_loading);
        tvDescTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        tvDescTxt.setTextColor(getResources().getColor(R.color.download_color));
        tvDescTxt.setText(downloadStatusTxt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are the measured result, so under WRAP_CONTENT they are the view's own size,
        // not the parent's limits.
        measureWidth = getMeasuredWidth();
        measureHeight = getMeasuredHeight();

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // drawChild runs once per child per frame; with the single label child, these layers are
        // painted just before the text, so they sit under it.
        if (bgBitmap != null){
            srcRect.set(0,0,bgBitmap.getWidth(),bgBitmap.getHeight());
            // The bitmap is stretched to the full view size, with no aspect ratio kept.
            dstRect.set(0,0,measureWidth,measureHeight);
            canvas.drawBitmap(bgBitmap,srcRect,dstRect,bitMapPaint);
        }

        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.download_progress_ft_color));
        // Example: progress 40 on a 500 px wide view gives a bar 500 × 0.4 = 200 px wide.
        RectF pro = new RectF(0,0,measureWidth * (currentProgress * 1.f / 100),measureHeight);
        // At 100 the bar is skipped, leaving any background bitmap uncovered.
        if (currentProgress < 100){
            canvas.drawRoundRect(pro,ToolUtils.dip2px(mContext,5),ToolUtils.dip2px(mContext,5),progressPaint);
        }

        if (isDrawTouchArea){
            canvas.drawRect(0,0,measureWidth,measureHeight,touchPaint);
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed without calling super, so click listeners never fire, while a
        // download is in flight: progress 1 to 99 in any status, or 0 while DOWNLOAD_ING. Progress
        // 0 in any other status, or 100, passes through.
        if (currentProgress < 100 && (currentProgress != 0 || downloadStatus == DownloadPicStatus.DOWNLOAD_ING)){
            return true;
        }


        if (event.getAction() == MotionEvent.ACTION_DOWN){
            isDrawTouchArea = true;
            invalidate();
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            isDrawTouchArea = false;
            invalidate();
        }
        return super.onTouchEvent(event);
    }


    /**
     * Replaces only the label text; progress, status and the stored status text stay as they are,
     * so the next updateCurrentProgress overwrites it.
     */
    public void updateCurrentText(String text){
        if (tvDescTxt != null) {
            tvDescTxt.setText(text);
        }
        postInvalidate();
    }
    public void updateCurrentProgress(int progress ,@DownloadPicStatus int status){
        currentProgress = progress;

        // Out-of-range input is pinned: -5 becomes 0 and 150 becomes 100.
        if (currentProgress < 0){
            currentProgress = 0;
        }else if(currentProgress > 100){
            currentProgress = 100;
        }
        downloadStatus = status;
        switch (status){
            case DownloadPicStatus.UN_DOWNLOAD:
                downloadStatusTxt = getResources().getString(R.string.wallpaper_download);
                break;
            case DownloadPicStatus.DOWNLOAD_ING:
                downloadStatusTxt = getResources().getString(R.string.download_loading);
                break;
            case DownloadPicStatus.DOWNLOAD_COMPLETE:
                downloadStatusTxt = getResources().getString(R.string.wallpaper_set);
                break;
            case DownloadPicStatus.DOWNLOAD_ERROR:
                downloadStatusTxt = getResources().getString(R.string.download_load_failed);
                startErrorAnimator();
                break;

            // An unrecognised status is still stored but keeps the previous label text.
            default:
                break;
        }
        try{

            if (tvDescTxt != null) {
                tvDescTxt.setText(downloadStatusTxt);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 错误时，平移动画
     */
    private void startErrorAnimator() {
        try {
            // Posting runs the animation on mHandler's thread, after any work already queued
            // there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Keyframes -10, +10, -10, +10 and 0 dp, spread evenly over 500 ms, leave the
                    // label back at rest.
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(tvDescTxt, "translationX",
                            -TEXT_TRANSLATION_X, TEXT_TRANSLATION_X, -TEXT_TRANSLATION_X,
                            TEXT_TRANSLATION_X, 0);
                    translationX.setDuration(500);
                    translationX.start();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Uses invalidate, so call it on the UI thread; a null bitmap removes the background layer.
     */
    public void setBgBitmap(Bitmap bitmap){
        this.bgBitmap = bitmap;
        invalidate();
    }
}
