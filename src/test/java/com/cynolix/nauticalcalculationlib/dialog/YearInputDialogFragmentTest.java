/*
 * Checks two input dialogs under Robolectric. The year dialog gets a key, a year and two bounds,
 * and validates on every text change by putting a max or min message into its TextInputLayout. On
 * OK it hands the key and the entered year back through the callback. The date-time dialog
 * recomputes the allowed day range whenever the month changes. A day that no longer fits is
 * flagged and the positive button is disabled.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearInputDialogFragmentTest {

    /** With range 1900-2100, 2101 and 1899 show the max/min error, 2000 clears it and OK reports 2000. */
    @Test
    public void yearOutsideTheRangeShowsAnErrorAndOkReportsTheYear() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YearInputDialogFragment dialog = new YearInputDialogFragment();
        dialog.setFragmentManager(activity);
        // One-element arrays let the lambda write results, because captured locals must be
        // effectively final; -1 marks that nothing has been reported yet.
        final int[] reported = new int[]{-1};
        final long[] key = new long[]{-1};
        // Key 5, then 2020, then 1900 and 2100, the bounds named by the error messages checked
        // below.
        dialog.showYearDialog((k, year) -> { key[0] = k; reported[0] = year; }, 5L, 2020, 1900, 2100, StringRes.current_year);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        EditText year = shown.findViewById(IdRes.yearACET);
        TextInputLayout layout = shown.findViewById(IdRes.textInputLayout);

        // Validation runs inside each setText, so the error is read straight away without idling.
        // 2101 is above 2100, 1899 is below 1900, and 2000 lies inside and clears the error to
        // null.
        year.setText("2101");
        assertEquals("Max value is 2100", String.valueOf(layout.getError()));
        year.setText("1899");
        assertEquals("Min value is 1900", String.valueOf(layout.getError()));
        year.setText("2000");
        assertNull(layout.getError());

        // OK reports the key given to showYearDialog and the typed 2000, not the 2020 the dialog
        // was opened with.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, key[0]);
        assertEquals(2000, reported[0]);
    }

    /** The date-time dialog opened on 31 January 2023 and moved to month 2 flags day 31 (range 1-28) and disables OK. */
    @Test
    public void dateTimeDayLimitFollowsTheChangedMonth() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DateTimeDialog dialog = new DateTimeDialog();
        dialog.setFragmentManager(activity);
        Calendar opened = Calendar.getInstance();
        opened.set(2023, Calendar.JANUARY, 31, 12, 0, 0);
        // The callback ignores its result. Key 7 and the 31 January time in milliseconds are
        // passed, followed by two flags and a title resource.
        dialog.showDialog((k, time) -> { }, 7L, opened.getTimeInMillis(), false, true, StringRes.now);
        // shown here; its text fields keep re-measuring, so the main looper is not idled
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog shown = (AlertDialog) dialog.getDialog();

        ((EditText) shown.findViewById(IdRes.monthACET)).setText("2");
        // February 2023 has 28 days, so the day 31 kept from the opening date falls outside 1-28
        // once month 2 is typed.
        assertEquals("1-28", String.valueOf(((TextInputLayout) shown.findViewById(IdRes.dayTIL)).getError()));
        // While a field is in error the positive button stays disabled, so no date can be
        // reported.
        assertFalse(shown.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}
