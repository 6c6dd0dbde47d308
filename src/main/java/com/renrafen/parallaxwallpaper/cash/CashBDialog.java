/*
 * Shows a secondary offer dialog as wide as the screen and 1.33 times as tall, whose two buttons
 * report accept (true) or decline (false) through CashCallback and then close it. Each show() also
 * sends an analytics event.
 */
package com.renrafen.parallaxwallpaper.cash;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.renrafen.parallaxwallpaper.utils.AppUtils;

public class CashBDialog extends Dialog {

    private Context mContext;
    /**
     * Must not be null, because both buttons call it without a check.
     */
    private CashCallback callback;

    public CashBDialog(@NonNull Context context, CashCallback callback) {
        this(context, R.style.Theme_AppCompat_Light_Dialog, callback);
    }

    public CashBDialog(@NonNull Context context, @StyleRes int themeResId, CashCallback callback) {
        super(context, themeResId);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        AmberStatistical.onSendAllEvent(getContext(), "paypage_b_show");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_b_dialog);
        initSize();
        initViews();
    }

    private void initSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppUtils.getPhoneScreenWidth(mContext);
        // For example, a 1080 px wide screen gives a height of (int)(1080 × 1.33) = 1436 px,
        // truncated from 1436.4.
        params.height = (int) (AppUtils.getPhoneScreenWidth(mContext) * 1F * 1.33F);
        getWindow().setAttributes(params);
    }

    private void initViews() {
        View try_for_free_yearly = findViewById(R.id.try_for_free_yearly);
        try_for_free_yearly.setOnClickListener((view) -> {
            // The result is reported before dismissal, so the caller acts while this dialog is
            // still showing.
            callback.onResult(true);
            dismiss();
        });
        View try_quit = findViewById(R.id.try_quit);
        try_quit.setOnClickListener((view) -> {
            callback.onResult(false);
            dismiss();
        });
    }

    /**
     * Package-private, so only classes in this package, such as CashADialog, can supply the
     * callback.
     */
    interface CashCallback {
        void onResult(boolean flag);
    }
}
