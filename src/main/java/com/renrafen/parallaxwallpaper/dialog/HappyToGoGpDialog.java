/*
 * Shows a dialog, sized to the screen width less 60dp, whose button sends the user to this app's
 * own package through DownloadAppManager with the tag "rate_us" and then dismisses. hashMap keeps
 * one "node" entry for the latest step: "show_dialog" on each show and "click_go" after the store
 * click.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.HashMap;

public class HappyToGoGpDialog extends BaseDialog {

    private HashMap<String,String> hashMap = new HashMap<>();

    public HappyToGoGpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_happy_to_gp_layout);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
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

        // Opens the listing first, then records the click and closes the dialog.
        findViewById(R.id.tv_gp_to_play_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAppManager.getInstance().downloadApp(mContext, mContext.getPackageName(), "rate_us");
                hashMap.clear();
                hashMap.put("node","click_go");
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clearing first leaves exactly one entry, the latest node.
        hashMap.clear();
        hashMap.put("node","show_dialog");
    }
}
