/*
 * Decides whether the About screen shows the privacy row: users whom PrivacyManager reports as EEA
 * users see it, and everyone else has it set to GONE. It keeps the Context and view from its
 * injected constructor and calls exactly one of the two view methods per initGDPR call.
 */
package com.renrafen.parallaxwallpaper.about;

import android.content.Context;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

import javax.inject.Inject;

public class AboutPresenter implements AboutContract.Presenter {

    private Context mContext;
    private AboutContract.BaseView mBaseView;

    @Inject
    public AboutPresenter (Context mContext, AboutContract.BaseView mBaseView) {
        this.mContext = mContext;
        this.mBaseView = mBaseView;
    }

    @Override
    public void initGDPR() {
        // Uses the injected Context, which comes from the app component's provideContext rather
        // than from the activity.
        if (PrivacyManager.getInstance().isEEAUser(mContext)){
            mBaseView.showGDPRView();
        } else {
            mBaseView.dismissGDPRView();
        }
    }
}
