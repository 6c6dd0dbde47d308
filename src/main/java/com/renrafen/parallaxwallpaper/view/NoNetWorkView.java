/*
 * A placeholder panel for the no-network state. All constructors chain to the three-argument one,
 * which inflates layout_no_net_work and attaches it to this view, so creation from code or XML
 * yields the same content.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renrafen.parallaxwallpaper.R;

public class NoNetWorkView extends RelativeLayout {
    public NoNetWorkView(Context context) {
        this(context, null);
    }

    public NoNetWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_no_net_work,this,true);
    }
}
