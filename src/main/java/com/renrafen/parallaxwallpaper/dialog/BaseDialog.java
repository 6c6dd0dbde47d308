/*
 * Common dialog base that applies the DialogTheme style and keeps the constructing Context so
 * subclasses can use it as mContext.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.renrafen.parallaxwallpaper.R;

class BaseDialog extends Dialog {
    Context mContext;

    BaseDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }
}
