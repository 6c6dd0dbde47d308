/*
 * Checks the VIP tip dialog under Robolectric. The first dialog shown invites activation. A dialog
 * shown after that one was closed switches to last-chance text. Its button closes the dialog and
 * posts a VipActiveEvent carrying the title the dialog was built with. The test registers itself
 * on the default EventBus around each test, so onVipActive gathers every posted title into
 * activated for the assertions.
 */
package com.renrafen.parallaxwallpaper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.event.VipActiveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipTipDialogTest {
    /**
     * Holds the title of each VipActiveEvent received during one test. JUnit builds a new instance
     * for each test method, so the list always starts empty.
     */
    private final List<String> activated = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onVipActive(VipActiveEvent event) {
        activated.add(event.title);
    }

    @Before
    public void setUp() {
        // A plain Activity is enough to host the dialog. setup() takes it through create, start
        // and resume so the dialog can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration has to come before any click, or a posted event reaches no subscriber and
        // activated stays empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the default EventBus, which lives on between tests, from holding
        // this instance.
        EventBus.getDefault().unregister(this);
    }

    private VipTipDialog show() {
        // Every dialog gets the title "Aurora", which the button test expects back in the event.
        VipTipDialog dialog = new VipTipDialog("Aurora", activity);
        dialog.show();
        return dialog;
    }

    private String text(VipTipDialog dialog, int id) {
        // Reads the current text of a TextView inside the dialog. A cast error means the id names
        // some other kind of view.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstShowingInvitesAndLaterOnesAreTheLastChance() {
        VipTipDialog first = show();
        assertEquals(activity.getString(R.string.vip_tip), text(first, R.id.vip_tip_tv));
        assertEquals(activity.getString(R.string.vip_activatenow), text(first, R.id.btn_vip_active));
        assertEquals(View.VISIBLE, first.findViewById(R.id.vip_dialog_icon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.vip_tip_last_chance).getVisibility());
        // Closing through the close image has to dismiss the dialog without posting anything,
        // which the empty check at the end confirms.
        first.findViewById(R.id.vip_img_close).performClick();
        assertFalse(first.isShowing());

        // This is a new instance, yet it shows the last-chance variant, so the record of the
        // earlier showing outlives the first dialog.
        VipTipDialog second = show();
        assertEquals(activity.getString(R.string.vip_last_chance_tip), text(second, R.id.vip_tip_tv));
        assertEquals(activity.getString(R.string.vip_try_for_free), text(second, R.id.btn_vip_active));
        assertEquals(View.VISIBLE, second.findViewById(R.id.vip_tip_last_chance).getVisibility());
        assertTrue(activated.isEmpty());
    }

    @Test
    public void itsButtonPostsVipActiveWithTheWallpapersTitle() {
        VipTipDialog dialog = show();
        // One click has to do both things: dismiss the dialog and post exactly one event.
        dialog.findViewById(R.id.btn_vip_active).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, activated.size());
        assertEquals("Aurora", activated.get(0));
    }
}
