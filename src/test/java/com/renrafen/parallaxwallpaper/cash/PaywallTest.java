/*
 * Exercises the CashADialog paywall and its CashBDialog exit offer against a BillingManager on a
 * plain activity. The test registers itself on the default EventBus to collect each
 * CastResultEvent type, and the callback handed to the paywall records each plan chosen.
 * BillingClient.answerNextPurchase sets the store's reply to the next purchase, and click() idles
 * the main looper so posted results arrive before the assertions. Tear-down unregisters the test
 * and any shown dialog still on the bus, since the default bus outlives each test.
 */
package com.renrafen.parallaxwallpaper.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.billing.BillingManager;
import com.renrafen.parallaxwallpaper.cash.CashADialog.CastResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    private final List<Integer> results = new ArrayList<>();
    private final List<Integer> plans = new ArrayList<>();
    private Activity activity;
    private BillingManager billingManager;

    @Subscribe
    public void onCastEvent(CastResultEvent event) {
        // Keeps only the event type, in the order posted.
        results.add(event.eventType);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        billingManager = new BillingManager(activity);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Dialogs may register themselves on the bus; leaving them registered would feed this
        // test's dialogs into later tests' events.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (EventBus.getDefault().isRegistered(dialog)) {
                EventBus.getDefault().unregister(dialog);
            }
        }
    }

    private CashADialog openPaywall() {
        // plans::add is the plan callback, so every choice the paywall reports lands in plans.
        CashADialog paywall = new CashADialog(activity, billingManager, plans::add);
        paywall.show();
        return paywall;
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling delivers results posted after the click before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPurchaseReportedByTheStoreMakesASubscriberAndClosesThePaywall() {
        CashADialog paywall = openPaywall();
        // parallax_preview.mp4 is not shipped: the still preview shows instead.
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.cash_parallax_preview).getVisibility());

        // With no store answer set, the yearly purchase reports UNKUOWN_CANCEL and leaves the user
        // unsubscribed.
        click(paywall, R.id.yearly_mode);
        assertFalse(WallPaperPreference.isCashVipUser(activity));
        assertTrue(paywall.isShowing());
        assertEquals(Arrays.asList(CastResultEvent.UNKUOWN_CANCEL), results);

        // A cancel by the user keeps the paywall open and the user out too.
        BillingClient.answerNextPurchase(BillingResponse.USER_CANCELED);
        click(paywall, R.id.monthly_mode);
        assertFalse(WallPaperPreference.isCashVipUser(activity));
        assertTrue(paywall.isShowing());
        assertEquals(Arrays.asList(CastResultEvent.UNKUOWN_CANCEL, CastResultEvent.USER_CANCEL), results);

        BillingClient.answerNextPurchase(BillingResponse.OK);
        click(paywall, R.id.monthly_mode);
        // Only an OK answer makes a subscriber and closes the paywall.
        assertTrue(WallPaperPreference.isCashVipUser(activity));
        assertFalse(paywall.isShowing());
        assertEquals(Arrays.asList(CastResultEvent.UNKUOWN_CANCEL, CastResultEvent.USER_CANCEL, CastResultEvent.OKAY), results);
        // Each click reports its plan whatever the store answered.
        assertEquals(Arrays.asList(CashADialog.ACastCallback.YEARLY, CashADialog.ACastCallback.MONTHLY,
                CashADialog.ACastCallback.MONTHLY), plans);
    }

    @Test
    public void theFirstBackPressOfADayOffersTheExitOfferAndALaterOneCloses() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Marks the exit offer as last shown the day before today, so today's first back press
        // offers it.
        WallPaperPreference.setBCashHasShown(activity, today - 1);
        CashADialog paywall = openPaywall();
        paywall.onBackPressed();
        Dialog exitOffer = ShadowDialog.getLatestDialog();
        assertTrue(exitOffer instanceof CashBDialog);
        assertTrue(paywall.isShowing() && exitOffer.isShowing());

        // Quitting the exit offer closes both dialogs and reports NONE as the plan.
        click(exitOffer, R.id.try_quit);
        assertFalse(paywall.isShowing() || exitOffer.isShowing());
        assertEquals(Arrays.asList(CashADialog.ACastCallback.NONE), plans);

        CashADialog again = openPaywall();
        // The offer was shown today, so this back press closes the paywall without opening another
        // dialog.
        again.onBackPressed();
        assertFalse(again.isShowing());
        assertSame(again, ShadowDialog.getLatestDialog());
        // Today is now recorded as the day the offer was shown.
        assertTrue(WallPaperPreference.isDailyCashHasShown(activity, today));
    }

    @Test
    public void theExitOffersTrySubscribesMonthly() {
        CashADialog paywall = openPaywall();
        paywall.onBackPressed();
        Dialog exitOffer = ShadowDialog.getLatestDialog();
        BillingClient.answerNextPurchase(BillingResponse.OK);

        // This button buys the monthly plan, as plans shows.
        click(exitOffer, R.id.try_for_free_yearly);
        assertEquals(Arrays.asList(CashADialog.ACastCallback.MONTHLY), plans);
        assertTrue(WallPaperPreference.isCashVipUser(activity));
        assertFalse(paywall.isShowing() || exitOffer.isShowing());
    }
}
