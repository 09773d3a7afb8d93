/*
 * Runs the full app start, which seeds the place table, then opens PlaceDialogFragment. It types a
 * name into the search field, waits for the result list to fill and clicks the first row. The
 * callback must then receive the request key and that place's coordinates.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Place search: the start seeds the place table from raw cities; the place dialog finds a
 * port by name and returns its position (Genoa, 44.40478 N 8.94439 E in the city list).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Test
    public void seededPortIsFoundAndPicked() {
        MainActivity activity = AppTestSupport.start();
        // One-element arrays let the callback lambda store values that the test reads afterwards.
        Coordinate[] picked = new Coordinate[1];
        long[] request = new long[1];
        PlaceDialogFragment dialog = new PlaceDialogFragment();
        dialog.setFragmentManager(activity);
        dialog.showPlaceDialog((id, place) -> { request[0] = id; picked[0] = place; }, 7L);
        // The looper is run so the dialog is shown before its fields are looked up.
        AppTestSupport.idle();

        ((EditText) dialog.getDialog().findViewById(IdRes.searchFieldV)).setText("Genoa");
        RecyclerView list = dialog.getDialog().findViewById(IdRes.location_list);
        // Results arrive after typing, so the test waits until the adapter has items and at least
        // one row has been laid out, because only a row view can be clicked.
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // The first row is taken as the match. The tolerance of 1e-5 suits the five-decimal
        // coordinates of the city list.
        list.getChildAt(0).performClick();

        assertEquals(7L, request[0]);
        assertEquals(44.40478, picked[0].getLatitude(), 1e-5);
        assertEquals(8.94439, picked[0].getLongitude(), 1e-5);
    }
}
