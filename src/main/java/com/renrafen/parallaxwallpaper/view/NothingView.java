/*
 * A placeholder panel whose content is the layout_nothingwork layout. All constructors chain to
 * the three-argument one, which inflates that layout and attaches it to this view, so creation
 * from code or XML gives identical content.
 */
package com.renrafen.parallaxwallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renrafen.parallaxwallpaper.R;

public class NothingView extends RelativeLayout {
    public NothingView(Context context) {
        this(context, null);
    }

    public NothingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NothingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_nothingwork,this,true);
    }
}
