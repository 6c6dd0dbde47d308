/*
 * Holds the subscription product IDs that the paywall buttons pass to BillingManager.subscribe.
 */
package com.renrafen.parallaxwallpaper.cash;

public class CashContants {

    public static final String SKU_MONTHLY_ID = "all_content_subscription_monthly";
    public static final String SKU_YEARLY_ID = "all_content_subscription_yearly";
}
