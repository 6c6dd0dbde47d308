/*
 * Shows a VIP offer whose wording depends on a show count read from WallPaperPreference. onCreate
 * sizes the window, then initView reads the count and builds a statistics map holding the clicked
 * item title and that count. It then binds the buttons, picks the copy, saves the count through
 * saveVipGuideDialogCount and reports a show event. The activate button dismisses, posts a
 * VipActiveEvent carrying the title on the default EventBus, and reports a click with the same
 * map.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.event.VipActiveEvent;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VipTipDialog extends BaseDialog {
    private TextView mLastChanceTipTv;
    private ImageView mVipImg;
    private Button mActiveBtn;
    private TextView mContentTipTv;
    private int showCount;
    /**
     * Built once per creation, so the click event reports the count that was read before the save
     * at the end of initView.
     */
    private HashMap<String, String> map;
    private String clickTitle;

    /**
     * clickTitle labels both the statistics events and the posted VipActiveEvent.
     */
    public VipTipDialog( String clickTitle, @NonNull Context context) {
        super(context);
        this.clickTitle = clickTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_tip);
        initWindowSize();
        initView();
        initData();
    }

    private void initView(){
        mLastChanceTipTv = findViewById(R.id.vip_tip_last_chance);
        mVipImg = findViewById(R.id.vip_dialog_icon);
        mActiveBtn = findViewById(R.id.btn_vip_active);
        mContentTipTv = findViewById(R.id.vip_tip_tv);
        // Read before saveVipGuideDialogCount runs at the end of this method.
        showCount = WallPaperPreference.getVipGuideDialogShowCount(getContext());
        map=new HashMap<>();
        map.put("item_title",clickTitle);
        map.put("showTimes",String.valueOf(showCount));
        findViewById(R.id.btn_vip_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then hands activation to EventBus subscribers of
                // VipActiveEvent.
                EventBus.getDefault().post(new VipActiveEvent(VipTipDialog.this.clickTitle));
                AmberStatistical.onSendAllEvent(getContext(),"sub_dialog_click_ok",map);
            }
        });
        findViewById(R.id.vip_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only a count of exactly 1 gets the first-time copy with the VIP icon. Any other value,
        // including 0, gets the last-chance tip and the try-for-free label.
        if (showCount==1){
            mVipImg.setVisibility(View.VISIBLE);
            mContentTipTv.setText(R.string.vip_tip);
            mActiveBtn.setText(R.string.vip_activatenow);
        }else {
            mLastChanceTipTv.setVisibility(View.VISIBLE);
            mContentTipTv.setText(R.string.vip_last_chance_tip);
            mActiveBtn.setText(R.string.vip_try_for_free);
        }
        // Runs on every creation, including ones that later end with the close button.
        WallPaperPreference.saveVipGuideDialogCount(getContext());
        AmberStatistical.onSendAllEvent(getContext(),"sub_dialog_show",map);
    }

    private void initWindowSize() {
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.width = AppUtils.getPhoneScreenWidth(mContext) - ToolUtils.dip2px(mContext, 60);
            window.setAttributes(lp);
        }
    }
    private void initData(){

    }
}
