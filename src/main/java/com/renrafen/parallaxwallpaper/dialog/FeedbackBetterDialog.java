/*
 * Shows a fixed message in a dialog with a close icon and an OK button, both of which only dismiss
 * it.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

/**
 * Thanks the user for a rating below five stars and promises to do better.
 */
public class FeedbackBetterDialog extends BaseDialog {

    public FeedbackBetterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_better_layout);

        // Touching outside does not close the dialog; the two views wired below are its own way
        // out.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the window has no attributes, the width is left as the layout gives it.
        if (lp != null) {
            // The width is the screen width minus 60 dp; for example, on a 1080 px screen where 60
            // dp is 180 px, the width is 900 px.
            lp.width = AppUtils.getPhoneScreenWidth(mContext) - ToolUtils.dip2px(mContext, 60);
            window.setAttributes(lp);
        }

        // One listener is shared by both views, since both just close the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.fr_dialog_close_icon).setOnClickListener(close);
        findViewById(R.id.tv_feedback_ok).setOnClickListener(close);
    }
}
