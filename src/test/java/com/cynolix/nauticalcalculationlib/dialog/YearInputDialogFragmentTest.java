package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearInputDialogFragmentTest {

    /** With range 1900-2100, 2101 and 1899 show the max/min error, 2000 clears it and OK reports 2000. */
    @Test
    public void yearOutsideTheRangeShowsAnErrorAndOkReportsTheYear() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YearInputDialogFragment dialog = new YearInputDialogFragment();
        dialog.setFragmentManager(activity);
        final int[] reported = new int[]{-1};
        final long[] key = new long[]{-1};
        dialog.showYearDialog((k, year) -> { key[0] = k; reported[0] = year; }, 5L, 2020, 1900, 2100, StringRes.current_year);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        EditText year = shown.findViewById(IdRes.yearACET);
        TextInputLayout layout = shown.findViewById(IdRes.textInputLayout);

        year.setText("2101");
        assertEquals("Max value is 2100", String.valueOf(layout.getError()));
        year.setText("1899");
        assertEquals("Min value is 1900", String.valueOf(layout.getError()));
        year.setText("2000");
        assertNull(layout.getError());

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, key[0]);
        assertEquals(2000, reported[0]);
    }
}
