/*
 * Shows a star-rating prompt whose width is the screen width less 60dp, with a submit button that
 * looks grayed until a rating above zero is set. Submitting a positive rating opens
 * HappyToGoGpDialog for five stars or FeedbackBetterDialog for a lower rating, marks in
 * WallPaperPreference that the rating prompt was shown, and closes this dialog. The close icon
 * only dismisses and records nothing.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

public class Evaluation5StarDialog extends BaseDialog {


    private TextView evaluationTv;
    private AppCompatRatingBar mRatingBarView;

    public Evaluation5StarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evalution_5_star_layout);

        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            // The width is the screen width minus ToolUtils.dip2px(60) pixels, and the height
            // keeps the theme's value.
            lp.width = AppUtils.getPhoneScreenWidth(mContext) - ToolUtils.dip2px(mContext, 60);
            window.setAttributes(lp);
        }

        FrameLayout mCloseFrameLayout = findViewById(R.id.fr_dialog_close_icon);
        mCloseFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mRatingBarView = findViewById(R.id.ratingBarView);

        // The listener reads evaluationTv, which is assigned a few lines below, so no rating
        // change may fire before that assignment.
        mRatingBarView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating above zero gives the submit button its active style, and zero puts
                // back the gray style set at startup.
                if (rating > 0) {
                    evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_selector));
                    evaluationTv.setTextColor(Color.parseColor("#2E3434"));
                } else {
                    evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_gray));
                    evaluationTv.setTextColor(Color.parseColor("#E0E0E0"));
                }
            }
        });

        evaluationTv = findViewById(R.id.tv_submit_evaluation_star);
        // The button starts in the gray style, matching the zero-rating branch of the listener.
        evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_gray));
        evaluationTv.setTextColor(Color.parseColor("#E0E0E0"));
        evaluationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating skips this block, so only the preference write at the end runs.
                if (mRatingBarView.getRating() > 0) {
                    // Stops when the host Activity is finishing or destroyed, so no follow-up
                    // dialog is attached to it. isDestroyed exists only from API 17, hence the
                    // version check. On this early return neither preference write nor dismiss
                    // runs.
                    if (mContext instanceof Activity
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && (((Activity) mContext).isFinishing()
                            || ((Activity) mContext).isDestroyed())) {
                        return;
                    }


                    // getRating returns a float, so only exactly 5 picks the store dialog. For
                    // example, 4.5 or 4 opens the feedback dialog.
                    if (mRatingBarView.getRating() == 5){
                        HappyToGoGpDialog happyToGoGpDialog = new HappyToGoGpDialog(mContext);
                        happyToGoGpDialog.show();
                    } else {
                        FeedbackBetterDialog feedbackBetterDialog = new FeedbackBetterDialog(mContext);
                        feedbackBetterDialog.show();
                    }
                    ParallaxApplication.get().getAppComponent().provideWallPaperPreference().setHasShown5Star(true);
                    dismiss();
                }
                // Runs on every click that gets past the early return, including clicks with a
                // zero rating.
                ParallaxApplication.get().getAppComponent().provideWallPaperPreference().setHasShown5Star(true);
            }
        });
    }
}
