/*
 * Shows a subscription paywall dialog with two plan buttons and a looping preview video drawn on a
 * translucent SurfaceView. onCreate inflates the layout, wires the buttons and then prepares the
 * MediaPlayer, and the SurfaceHolder callback attaches that player once the surface exists. A plan
 * button hands a product ID to the BillingManager and reports the plan through ACastCallback.
 * Purchase outcomes arrive as CastResultEvent posts on the EventBus, which the dialog joins in its
 * constructor, and an OKAY event closes it. A back press either closes the dialog or, once per
 * day, opens CashBDialog with a fallback offer.
 */
package com.renrafen.parallaxwallpaper.cash;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.billing.BillingManager;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;

import java.io.IOException;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashADialog extends Dialog implements SurfaceHolder.Callback {

    private static final String TAG = "CashBilling";
    private Context context;
    /**
     * May be null, since the two-argument constructor passes none, so every castResult call is
     * null-checked.
     */
    private ACastCallback callback;
    private SurfaceView cashSurface;
    /**
     * Null when the video asset could not be loaded or after release on back press; surfaceCreated
     * and onBackPressed both check it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Static image made visible only when the video cannot be loaded.
     */
    private ImageView parallaxPreview;
    private Handler handler;
    private BillingManager billingManager;

    public CashADialog(@NonNull Context context, BillingManager billingManager) {
        this(context, R.style.CashDialogTheme, billingManager, null);
    }

    public CashADialog(@NonNull Context context, BillingManager billingManager, @Nullable ACastCallback callback) {
        this(context, R.style.CashDialogTheme, billingManager, callback);
    }

    /**
     * Registers with the EventBus here, not in onCreate, so onCastEvent can receive results from
     * the moment the dialog exists.
     */
    public CashADialog(@NonNull Context context, @StyleRes int themeResId, BillingManager billingManager, @Nullable ACastCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
        this.billingManager = billingManager;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_a_dialog);
        handler = new Handler(Looper.getMainLooper());
        // initView must run before initMedia, because the failure path in initMedia sets
        // parallaxPreview visible and that field is only assigned in initView.
        initView();
        initMedia();
    }

    @Override
    public void show() {
        super.show();
        AmberStatistical.onSendAllEvent(getContext(), "paypage_a_show");
    }

    private void initView() {
        View monthly = findViewById(R.id.monthly_mode);
        View yearly = findViewById(R.id.yearly_mode);
        // Each button starts a purchase and reports its plan to the callback straight away, before
        // any purchase result arrives.
        monthly.setOnClickListener(v -> {
            billingManager.subscribe(CashContants.SKU_MONTHLY_ID);
            AmberStatistical.onSendAllEvent(getContext(), "paypage_a_button_a_click");
            if (callback != null) {
                callback.castResult(ACastCallback.MONTHLY);
            }
        });
        yearly.setOnClickListener(v -> {
            billingManager.subscribe(CashContants.SKU_YEARLY_ID);
            AmberStatistical.onSendAllEvent(getContext(), "paypage_a_button_b_click");
            if (callback != null) {
                callback.castResult(ACastCallback.YEARLY);
            }
        });
        cashSurface = findViewById(R.id.cash_parallax_surface);
        // Putting the surface above the dialog window, with a translucent pixel format, lets the
        // video show over the layout while transparent pixels reveal what lies beneath.
        cashSurface.setZOrderOnTop(true);
        // The holder callback is how surfaceCreated later receives the surface to draw the video
        // on.
        cashSurface.getHolder().addCallback(this);
        cashSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        parallaxPreview = findViewById(R.id.cash_parallax_preview);

    }

    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        try {
            // openFd only works for assets stored uncompressed in the package; otherwise it throws
            // an IOException and the catch block falls back to the static preview.
            AssetFileDescriptor afd = context.getAssets().openFd("parallax_preview.mp4");
            // Start offset and length are needed because the asset is a slice of the package file,
            // not a file of its own.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(true);
            // Playback starts and the descriptor is closed only once the player reports it is
            // prepared.
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();

                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "onError: what:" + what + "   extra:" + extra);
                // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
                // completion listener, of which none is set here.
                return false;
            });
            // prepare() is synchronous and blocks the main thread, since onCreate runs there,
            // until the video is ready.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "initMedia: " + e.getMessage());
            // Any I/O failure shows the still image and drops the player, so the null checks
            // elsewhere skip all video work.
            parallaxPreview.setVisibility(View.VISIBLE);
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The player is already prepared by this point, because the surface is created only
            // after onCreate has run initMedia.
            mediaPlayer.setDisplay(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * The first back press of a day shows CashBDialog instead of closing, and a later press on
     * that same day closes the dialog.
     */
    @Override
    public void onBackPressed() {

        // Keyed by day of year only, so the check resets each day; a day's key stays until a back
        // press on another day, so the same day number a year later counts as shown only if
        // none came in between.
        if (WallPaperPreference.isBCashHasShown(context, Calendar.getInstance().get(Calendar.DAY_OF_YEAR))) {
            super.onBackPressed();
            // The player is stopped and released only if it is currently playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Leaving the EventBus happens only on this closing path.
            EventBus.getDefault().unregister(this);
        } else {
            WallPaperPreference.setBCashHasShown(context, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            CashBDialog cashBDialog = new CashBDialog(context, (flag) -> {
                // Accepting the offer starts a monthly subscription and reports MONTHLY; declining
                // reports NONE and closes this dialog.
                if (flag) {
                    if (callback != null) {
                        callback.castResult(ACastCallback.MONTHLY);
                    }
                    billingManager.subscribe(CashContants.SKU_MONTHLY_ID);
                } else {
                    if (callback != null) {
                        callback.castResult(ACastCallback.NONE);
                    }
                    dismiss();
                }

            });
            // Touches outside cannot cancel the offer, so only one of its two buttons ends it.
            cashBDialog.setCanceledOnTouchOutside(false);
            cashBDialog.show();
        }
        // Runs in both branches, so every back press records today's day of year as the day the
        // paywall was shown.
        WallPaperPreference.setDailyCashHasShown(context, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so
     * dismiss() may be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastEvent(CastResultEvent event) {
        switch (event.eventType) {
            case CastResultEvent.OKAY:
                Log.d(TAG, "onCastEvent: cast OKAY");
                // Only a successful purchase closes the dialog; the cancel cases only log and
                // leave it open for another try.
                dismiss();
                break;
            case CastResultEvent.USER_CANCEL:
                Log.d(TAG, "onCastEvent: USER_CANCEL");
                break;
            case CastResultEvent.UNKUOWN_CANCEL:
                Log.d(TAG, "onCastEvent: UNKUOWN_CANCEL");
                break;
        }
    }

    /**
     * Payload posted on the EventBus and read by onCastEvent; eventType holds one of the constants
     * below.
     */
    public static class CastResultEvent {
        public static final int OKAY = 1;
        public static final int FAILED = 1;
        public static final int USER_CANCEL = 2;
        public static final int UNKUOWN_CANCEL = 3;
        public int eventType;

        public CastResultEvent(int eventType) {
            this.eventType = eventType;
        }
    }

    /**
     * Plan codes passed to castResult: MONTHLY or YEARLY from the buttons or from accepting
     * CashBDialog, and NONE when that offer is declined.
     */
    public interface ACastCallback {
        int MONTHLY = 1;
        int YEARLY = 2;
        int NONE = 3;

        void castResult(int type);
    }
}
