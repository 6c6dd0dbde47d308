/*
 * Shows the About screen: a toolbar and back image that close it, the version text, and a
 * privacy-consent row that the injected presenter shows or hides and whose switch graphic follows
 * the stored data-collection refusal. onCreate sets the layout, injects mPresenter, runs initView
 * to bind the views, and only then asks the presenter to decide the row's visibility. Tapping the
 * row opens the privacy dialog, and closing that dialog redraws the switch from the current state.
 */
package com.renrafen.parallaxwallpaper.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.base.BaseActivity;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.StatusBarUtil;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import javax.inject.Inject;

public class AboutActivity extends BaseActivity implements AboutContract.BaseView{

    private Context mContext;
    @Inject
    AboutPresenter mPresenter;
    private LinearLayout mWpAboutLlGdprLayout;
    private ImageView mWpAboutIvGdprLine;
    private ImageView mWpAboutIvGdprCircle;

    public static void launchActivity(Context context){
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_about);
        // Injection must come before mPresenter.initGDPR below, or mPresenter is still null there;
        // the AboutModule built here passes this activity in as the BaseView that the presenter
        // calls back.
        DaggerAboutComponent.builder().amberAppComponent(ParallaxApplication.get().getAppComponent()).aboutModule(new AboutModule(this)).build().inject(this);
        initView();


        // Runs after initView because showGDPRView and dismissGDPRView set visibility on
        // mWpAboutLlGdprLayout, which initView looks up.
        mPresenter.initGDPR();
    }

    private void initView() {
        LinearLayout toolBar = findViewById(R.id.tl_about_toolbar);
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.tv_about_list_title);
        titleView.setText(mContext.getString(R.string.about_title));

        int color = getResources().getColor(R.color.color_main_bg);
        StatusBarUtil.setColor(this,color,0);

        findViewById(R.id.iv_about_detail_back_image).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //版本号
        TextView versionView = findViewById(R.id.wp_about_tv_version);
        versionView.setText(AppUtils.getVName(mContext));

        //GDPR
        mWpAboutLlGdprLayout = findViewById(R.id.wp_about_ll_gdpr_layout);
        mWpAboutLlGdprLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGDPRDialog();
            }
        });
        mWpAboutIvGdprLine = findViewById(R.id.wp_about_iv_gdpr_line);
        mWpAboutIvGdprCircle = findViewById(R.id.wp_about_iv_gdpr_circle);
        // Draws the switch once at startup so it matches the stored consent state before any
        // dialog is opened.
        onCheckGdprShown();
    }

    @Override
    public void showGDPRView() {
        mWpAboutLlGdprLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissGDPRView() {
        mWpAboutLlGdprLayout.setVisibility(View.GONE);
    }

    private void showGDPRDialog() {
        // The cast to Activity holds because onCreate sets mContext to this activity.
        PrivacyManager.getInstance().showGDPRDialogNow((Activity) mContext, new PrivacyManager.IPrivacyDialogListener() {
            @Override
            public void onShow() { }
            @Override
            public void onDismissed(int result) {
                // Redraws the switch whatever the result code, since the user may have changed
                // consent in the dialog.
                onCheckGdprShown();
            }
        });
    }

    /**
     * A refusal gives a grey line and the off circle at translation 0; otherwise the line turns
     * green and the on circle moves 14 dp to the right, converted through ToolUtils.dip2px. Both
     * branches reset the image and the offset, so calling this again after a change leaves no
     * stale state.
     */
    private void onCheckGdprShown() {
        if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
            mWpAboutIvGdprLine.setColorFilter(Color.parseColor("#FF9A9A9A"));

            mWpAboutIvGdprCircle.setImageResource(R.mipmap.ic_about_gdpr_off_circle);
            mWpAboutIvGdprCircle.setTranslationX(0);
        } else {
            mWpAboutIvGdprLine.setColorFilter(Color.parseColor("#FF3BFFAD"));

            mWpAboutIvGdprCircle.setImageResource(R.mipmap.ic_about_gdpr_on_circle);
            mWpAboutIvGdprCircle.setTranslationX(ToolUtils.dip2px(mContext, 14));

        }
    }

}
