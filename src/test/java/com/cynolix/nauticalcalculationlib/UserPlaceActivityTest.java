/*
 * Drives the saved-places screen through add, edit and delete, reading the database after each
 * step to count and check the rows. The editor helper finds the fragment currently in the
 * container, and the type helper fills its name and angle fields and confirms through the options
 * menu. Editing is started by posting a UserPlaceAtIndex event and deletion by posting a
 * UserPlaceHolder. The main looper is idled so that fragment transactions and saves have run
 * before the database is read.
 */
package com.cynolix.nauticalcalculationlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceAtIndex;
import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceHolder;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data.UserPlaceEditFragment;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/**
 * Saved places through UserPlaceActivity: the FAB opens an empty editor, confirm inserts;
 * a tapped row opens the editor on that place, confirm updates; the row's delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPlaceActivityTest {

    /**
     * Idling first commits the fragment transaction started by the FAB or the edit event; without
     * it the container could still hold the list fragment and the cast would fail.
     */
    private static UserPlaceEditFragment editor(UserPlaceActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (UserPlaceEditFragment) shown;
    }

    private static void type(UserPlaceEditFragment editor, String name, double lat, double lon) {
        ((EditText) editor.getView().findViewById(IdRes.placeV)).setText(name);
        ((AngleEditView) editor.getView().findViewById(IdRes.latitudeV)).setValue(new Latitude(lat));
        ((AngleEditView) editor.getView().findViewById(IdRes.longitudeV)).setValue(new Longitude(lon));
        // Confirm arrives as a menu item with the confirm id, the route the toolbar action takes;
        // idling afterwards lets the save and the return to the list complete.
        editor.onOptionsItemSelected(new RoboMenuItem(IdRes.action_confirm));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<UserPlaceDataModel> places(UserPlaceActivity activity) {
        // Rows are read straight from the database rather than from the list adapter, so the
        // counts reflect what was stored.
        return DatabaseProvider.getDatabase(activity).getAll();
    }

    @Test
    public void placeIsAddedEditedAndDeleted() {
        UserPlaceActivity activity = Robolectric.buildActivity(UserPlaceActivity.class).setup().get();
        // The database may already hold places, so every count below is checked relative to this
        // one.
        int before = places(activity).size();

        activity.findViewById(R.id.fab).performClick();
        type(editor(activity), "Home port", 44.4, 8.9);
        List<UserPlaceDataModel> after = places(activity);
        assertEquals(before + 1, after.size());
        // The new place is taken as the last row, which relies on getAll returning rows in
        // insertion order.
        UserPlaceDataModel added = after.get(after.size() - 1);
        assertEquals("Home port", added.getName());

        EventBus.getDefault().post(new UserPlaceAtIndex(added, after.size() - 1));
        // Same coordinates are typed again, so only the name changes and the coordinate check
        // below can show that the update kept it.
        type(editor(activity), "Genoa marina", 44.4, 8.9);
        after = places(activity);
        // An unchanged count shows that confirm updated the existing row instead of inserting a
        // second one.
        assertEquals(before + 1, after.size());
        assertEquals("Genoa marina", after.get(after.size() - 1).getName());
        assertEquals(added.getCoordinate(), after.get(after.size() - 1).getCoordinate());

        EventBus.getDefault().post(new UserPlaceHolder(after.get(after.size() - 1)));
        // No looper idle comes before this count, so the delete must be done by the time post
        // returns.
        assertEquals(before, places(activity).size());
    }
}
