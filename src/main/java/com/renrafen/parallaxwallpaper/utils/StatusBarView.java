/*
 * A plain View subclass that adds no behaviour; its two constructors cover creation from code and
 * from XML layouts.
 */
package com.renrafen.parallaxwallpaper.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
