/*
 * setFragmentManager must be called before show, because show hands the stored activity to each
 * new dialog. Every call creates a fresh YearInputDialogFragment limited to the years 1900 to
 * 2100. A lambda adapts that dialog's OnCountListener callback to ValueListener.onSetValue.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.callbacks.OnCountListener;
import com.cynolix.nauticalcalculationlib.dialog.listener.ValueListener;

/**
 * Shows the year input dialog for a view and hands the chosen year back to its ValueListener.
 */
public class DatePickerHelper {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private FragmentActivity fragmentManager;

    public void setFragmentManager(FragmentActivity fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show(final ValueListener listener, long id, int value, String title) {
        YearInputDialogFragment dialog = new YearInputDialogFragment();
        dialog.setFragmentManager(fragmentManager);
        // The key is passed through unchanged, so the listener receives the same id that was given
        // to show.
        OnCountListener callback = (key, year) -> listener.onSetValue(key, year);
        dialog.showYearDialog(callback, id, value, MIN_YEAR, MAX_YEAR, 0);
        dialog.titleText = title;
    }
}
