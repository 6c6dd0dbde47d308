/*
 * Shows text over a rounded, left-to-right gradient and draws press feedback over it. onTouchEvent
 * records the press point and a state, and onDraw acts on that state, using postInvalidateDelayed
 * to request the next frame while a press or ripple runs. While the view is pressed, a spreadColor
 * overlay fades in. On release, the overlay is redrawn with a hole around the press point that
 * grows by 20 px each frame until it passes toRadius. All drawing is clipped to the same rounded
 * rectangle as the background.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SpreadTextView extends AppCompatTextView {
    private Region rectRegion;
    private Region ovelRegion;

    private List<Path> circlePathList;
    private final Context mContext;
    private int spreadColor;
    private int spreadDuration;
    private int fromRadius;
    private int toRadius;
    private int maxCircleNumber;
    private int spreadDelayMill;
    private int spreadAlpha;

    private Path roundPath;
    private int round = 10;
    private RectF rectF;

    private int rgb;

    private List<Circle> circleList;

    private Paint spreadPaint;

    private boolean notNeedRedraw = false;
    /**
     * Reused for every background draw; drawBackground sets its colours and bounds each time.
     */
    private GradientDrawable mIndicatorDrawable = new GradientDrawable();
    private int mIndicatorColorLeft;
    private int mIndicatorColorRight;
    /**
     * Set while the view is pressed and reused by drawOnRange, so a short press leaves a faint
     * ripple overlay.
     */
    private int mCurrentForegroundAlpha = 0;


    /**
     * Set by onTouchEvent and read by onDraw; only the end of the ripple moves the state back to
     * NOTHING.
     */
    private static final int NOTHING   = 0;
    private static final int DOWN      = 1;
    private static final int UP        = 2;
    private static final int CANCEL    = 3;

    private int state = NOTHING;

    /**
     * Press point, set on ACTION_DOWN only; the ripple is centred here.
     */
    private float x;
    private float y;

    private Region currentRegion;
    public SpreadTextView(Context context) {
        this(context, null);
    }

    public SpreadTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadTextView(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);

        this.mContext = mContext;
        initAttrs(attrs);
        initPaint();
        // The view has no layout yet at this point; onDraw sets this rect from the current size on
        // every frame.
        rectF = new RectF(getLeft(), getTop(), getRight(), getBottom());
        roundPath = new Path();
        rectRegion=new Region();
        ovelRegion=new Region();
    }

    private int[] gradientColors;
    private void initAttrs(AttributeSet attrs) {
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.SpreadTextView);
        mIndicatorColorLeft = t.getColor(R.styleable.SpreadTextView_indicatorLeft, Color.parseColor("#4B6A87"));
        mIndicatorColorRight = t.getColor(R.styleable.SpreadTextView_indicatorRight, Color.parseColor("#4B6A87"));
        round = t.getInteger(R.styleable.SpreadTextView_roundValue, 10);
        // With the default black, spreadAlpha below is 255 and rgb is 0, so the overlay fades in
        // to opaque black.
        spreadColor = t.getColor(R.styleable.SpreadTextView_spreadColor, Color.BLACK);
        spreadDuration = t.getInteger(R.styleable.SpreadTextView_spreadDuration, 1000);
        spreadDelayMill = t.getInteger(R.styleable.SpreadTextView_spreadDelayMill, 300);     //三百毫秒
        fromRadius = ToolUtils.dip2px(mContext, t.getInteger(R.styleable.SpreadTextView_fromRadius, 5));
        toRadius = ToolUtils.dip2px(mContext, t.getInteger(R.styleable.SpreadTextView_toRadius, 100));
        // Only the first circle is ever drawn. A value of 0 leaves the lists empty, and
        // circleList.get(0) in onDraw then throws on release.
        maxCircleNumber = t.getInteger(R.styleable.SpreadTextView_maxCircleNum, 1);
        // The unsigned shift gives the colour's alpha, 0 to 255, which the overlay fades in to.
        spreadAlpha = spreadColor >>> 24;
        // The colour's RGB; the overlay's alpha is set apart while drawing.
        rgb = spreadColor & 0x00FFFFFF;
        t.recycle();
        gradientColors = new int[]{mIndicatorColorLeft, mIndicatorColorRight};
        initCircle();
    }

    private void initCircle() {
        circleList = new ArrayList<>(maxCircleNumber);
        circlePathList = new ArrayList<>(maxCircleNumber);
        for (int i = 0; i < maxCircleNumber; i++) {
            // Width and height are still 0 here, so the centre starts at 0, 0; drawOnRange
            // replaces it with the press point.
            circleList.add(new Circle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, fromRadius, 1));
            circlePathList.add(new Path());
        }
    }

    private void initPaint() {
        spreadPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        spreadPaint.setStyle(Paint.Style.FILL);
        // SRC_ATOP paints only where the canvas already has pixels, so the overlay tints the drawn
        // background without spilling past it.
        spreadPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("GFZYZZ", "onDraw: " );
        // The canvas uses view coordinates, so the rect starts at 0, 0 wherever the view sits.
        rectF.set(0, 0, getWidth(), getHeight());
        // Reset so the rounded rect is not added to the path once more on every frame.
        roundPath.reset();
        roundPath.addRoundRect(rectF, ToolUtils.dip2px(mContext, round), ToolUtils.dip2px(mContext, round), Path.Direction.CW);
        // Clipping to the rounded path keeps the overlay and the ripple inside the rounded
        // corners.
        canvas.clipPath(roundPath);
        drawBackground(canvas);


        switch (state){
            case DOWN:

                // The overlay gains 5 alpha per frame; with a spreadAlpha of 255 it is full after
                // 51 frames.
                if (mCurrentForegroundAlpha < spreadAlpha) {
                    mCurrentForegroundAlpha += 5;
                }
                spreadPaint.setColor(rgb);
                spreadPaint.setAlpha(mCurrentForegroundAlpha);
                canvas.drawRect(0, 0, getWidth(), getHeight(), spreadPaint);

                // Redraws keep running for as long as the press lasts, not only until the target
                // alpha is reached.
                postInvalidateDelayed(1);
                break;
            case UP:

                Circle circle = circleList.get(0);
                // One ripple step per frame: each drawOnRange call grows the radius by 20 and the
                // next frame is asked for until the radius passes toRadius. The radius is then
                // reset for the next press and the overlay is gone.
                if (circle.radius<=toRadius) {
                    Log.e("GFZYZz", "onDraw: UP" + circle.radius);
                    drawBackground(canvas);
                    drawOnRange(canvas);
                    postInvalidateDelayed(1);
                } else {
                    circle.radius = fromRadius;
                    state = NOTHING;
                }
                break;
            case CANCEL:
                Log.e("GFZYZz", "onDraw: USER_CANCEL" );
                // Only the background is drawn, and the state stays CANCEL until the next press.
                drawBackground(canvas);
                break;

        }

        // The text is drawn last, so it stays above the background and the overlay.
        super.onDraw(canvas);
    }

    /**
     * Draws the overlay with a hole of the circle's current radius around the press point, then
     * grows the radius by 20 for the next frame.
     */
    private void drawOnRange(Canvas canvas) {
        Circle circle = circleList.get(0);
        circle.x = x;
        circle.y = y;
        Path path=circlePathList.get(0);
        path.reset();
        path.addCircle(x,y, circle.radius, Path.Direction.CW);
        rectRegion.set(0,0,getWidth(),getHeight());
        ovelRegion.set((int)(x-circle.radius),(int)(y-circle.radius),(int)(x+circle.radius),(int)(y+circle.radius));
        // setPath replaces the region with the circle, cut to the view bounds.
        ovelRegion.setPath(path,rectRegion);
        // XOR with the full view rectangle leaves the view minus the circle, which is where the
        // overlay is painted.
        ovelRegion.op(ovelRegion,rectRegion, Region.Op.XOR);

        spreadPaint.setColor(rgb);
        spreadPaint.setAlpha(mCurrentForegroundAlpha);
        circle.radius = circle.radius + 20;
        // The region is walked as rectangles, and each one is drawn with the overlay paint.
        RegionIterator regionIterator=new RegionIterator(ovelRegion);
        Rect r = new Rect();
        while (regionIterator.next(r)) {
            canvas.drawRect(r, spreadPaint);
        }
    }


    /**
     * A press fades the overlay in and keeps the touch point; a release spreads the ripple from
     * there. The whole gesture is taken so that each press ends in a release or a cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            state = DOWN;
            x = event.getX();
            y = event.getY();
            // Resetting the alpha makes every press fade in from transparent.
            mCurrentForegroundAlpha = 0;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            state = UP;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            state = CANCEL;
        }
        invalidate();
        // The text view still gets the event, so click listeners fire; its return value is
        // ignored.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {



        super.setOnClickListener(l);


    }
    /**
     * The colours and corner radius are set each time; the radius matches the clip in onDraw.
     */
    private void drawBackground(Canvas canvas) {
        mIndicatorDrawable.setColors(gradientColors);
        mIndicatorDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mIndicatorDrawable.setBounds(0, 0, getWidth(), getHeight());
        mIndicatorDrawable.setCornerRadius(ToolUtils.dip2px(mContext, round));

        mIndicatorDrawable.draw(canvas);
    }
    /**
     * Holds a ripple's centre and radius. The alpha field is stored but not used.
     */
    class Circle {
        private float x;
        private float y;

        public Circle(float x, float y, float radius, float alpha) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.alpha = alpha;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        private float radius;
        private float alpha;
    }
}
