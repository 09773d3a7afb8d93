/*
 * Checks that pressing OK in the privacy disclosure dialog posts exactly one FlagHolder on the
 * default EventBus, carrying the state of the acceptance checkbox. pressOk builds a fresh activity
 * and dialog for each call, subscribes only around the click, and returns what it collected.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDisclosureDialogFragmentTest {

    public static class Receiver {
        final List<Boolean> flags = new ArrayList<>();

        @Subscribe
        public void onFlag(FlagHolder holder) {
            flags.add(holder.flag);
        }
    }

    /**
     * Builds its own activity and dialog, so the two calls in the test do not share any dialog
     * state.
     */
    private static List<Boolean> pressOk(boolean accept) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivacyDisclosureDialogFragment dialog = new PrivacyDisclosureDialogFragment();
        dialog.setFragmentManager(activity);
        dialog.showDialog();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((CheckBox) shown.findViewById(IdRes.acceptCB)).setChecked(accept);
        Receiver receiver = new Receiver();
        // The default EventBus is shared by the whole process, which is why the subscription is
        // kept this narrow.
        EventBus.getDefault().register(receiver);
        try {
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The looper is run so that any work queued by the click happens while the receiver is
            // still registered.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering sits in finally, so a failing click leaves no subscriber behind on the
            // shared bus.
            EventBus.getDefault().unregister(receiver);
        }
        return receiver.flags;
    }

    /** OK posts one FlagHolder carrying the acceptance box: true when ticked, false when not. */
    @Test
    public void okPostsTheAcceptanceState() {
        List<Boolean> accepted = pressOk(true);
        assertEquals(1, accepted.size());
        assertTrue(accepted.get(0));
        // A size of 1 for the second call also shows that the first call's receiver no longer
        // collects events.
        List<Boolean> refused = pressOk(false);
        assertEquals(1, refused.size());
        assertEquals(Boolean.FALSE, refused.get(0));
    }
}
