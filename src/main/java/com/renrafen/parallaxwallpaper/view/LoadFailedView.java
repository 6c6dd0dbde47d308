/*
 * A full-area error panel. The constructor reads the failedBackground attribute, black when unset,
 * inflates view_load_failed into itself and applies that colour as the background. A click on the
 * retry element goes to the listener registered with setLoadFailedListener and is ignored while
 * none is set.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.R;

public class LoadFailedView extends ConstraintLayout {
    private int bgColor;

    private Context mContext;

    private TextView mRetryLayout;

    private LoadFailedListener mListener;

    public interface LoadFailedListener {

        void reload();

    }

    public void setLoadFailedListener(LoadFailedListener listener) {
        this.mListener = listener;
    }

    public LoadFailedView(Context context) {
        this(context, null);
    }

    public LoadFailedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadFailedView);

        bgColor = typedArray.getColor(R.styleable.LoadFailedView_failedBackground,Color.BLACK);

        // Recycling returns the TypedArray to the shared pool; the colour has already been copied
        // out.
        typedArray .recycle();

        initView(context);

        setBackgroundColor(bgColor);

    }


    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's views directly to it, so
        // findViewById on the result searches them.
        View inflate = View.inflate(mContext, R.layout.view_load_failed, this);
        mRetryLayout = inflate.findViewById(R.id.main_ll_store_retry);
        mRetryLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.reload();
            }
        });
    }


}
