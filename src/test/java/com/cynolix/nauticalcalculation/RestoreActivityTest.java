/*
 * Runs a full backup and restore round trip under Robolectric, and checks that a file which is not
 * a backup is rejected. The first test fills the database, triggers the drawer's backup and takes
 * the newest matching file from the export folder. It then empties the database and launches
 * RestoreActivity with a VIEW intent on that file's Uri. Backup, reset, restore and the checks all
 * go through one DatabaseManager handle, so they must run in that order.
 */
package com.cynolix.nauticalcalculation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.database.DatabaseManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Backup and restore: the drawer's backup writes nc.<time>.dbv<n>.json.txt into the export
 * folder; RestoreActivity, opened on that file, brings the screens' inputs, the plans and every
 * saved place back into an emptied database, then reopens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

    /**
     * Builds a place with a null id, the fixed country IT and the coordinate in the text form of
     * Coordinate.formatCoordinates, which the restore checks compare as strings.
     */
    private static UserPlaceDataModel place(String name, double lat, double lon) {
        UserPlaceDataModel place = new UserPlaceDataModel();
        place.setId(null);
        place.setName(name);
        place.setCountry("IT");
        place.setCoordinate(new Coordinate(lat, lon).formatCoordinates());
        return place;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backupMadeByTheAppRestoresIntoAnEmptyDatabase() {
        MainActivity activity = AppTestSupport.start();
        DatabaseManager db = DatabaseProvider.getDatabase(activity);
        db.resetDatabase();
        db.insert(place("Home port", 44.4, 8.9));
        db.insert(place("Anchorage", 43.3, 5.4));
        // A screen entry for the plan screen, a plan stored under id 501 and the Route feature
        // data are the three kinds of saved content the backup must carry besides the places.
        long plan = FragmentType.RoutePlan.getId();
        db.saveEntry("{\"idPlanSelected\":1}", plan);
        db.savePlan("{\"id_plan\":1,\"description\":\"Trip\"}", 501L);
        db.saveFeatureData("{\"speed\":7.7}", FragmentType.Route.getContentDbId());

        activity.onNavigationItemSelected(new RoboMenuItem(IdRes.nav_backup));
        // Several backups can match the nc. prefix and .json.txt suffix, so the newest by
        // lastModified is taken as the one just written.
        File[] backups = Utility2.getExportDir(activity).listFiles((dir, name) -> name.startsWith("nc.") && name.endsWith(".json.txt"));
        File backup = Arrays.stream(backups).max(Comparator.comparingLong(File::lastModified)).get();

        // Emptying again means only the restore can supply the data checked later; a missing entry
        // loads as "", as the next assertion relies on.
        db.resetDatabase();
        assertEquals(0, db.getAll().size());
        assertEquals("", db.loadEntry(501L));

        // setup() runs create, start and resume, and the assertions that follow read restored
        // rows, so the restore has finished by the time this call returns.
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(backup))).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());

        List<UserPlaceDataModel> places = db.getAll();
        assertEquals(2, places.size());
        // Anchorage comes back first although Home port was inserted first, so the order checked
        // here is not insertion order.
        assertEquals("Anchorage", places.get(0).getName());
        assertEquals(new Coordinate(43.3, 5.4).formatCoordinates(), places.get(0).getCoordinate());
        assertEquals("IT", places.get(0).getCountry());
        assertEquals("Home port", places.get(1).getName());
        assertEquals("{\"idPlanSelected\":1}", db.loadEntry(plan));
        assertEquals("{\"id_plan\":1,\"description\":\"Trip\"}", db.loadEntry(501L));
        assertEquals("{\"speed\":7.7}", db.loadEntry(FragmentType.Route.getContentDbId()));
    }

    /** A backup-named file that is not JSON is reported as an invalid file, not as a completed restore. */
    @Test
    public void fileThatIsNotJsonIsReportedInvalid() throws IOException {
        AppTestSupport.start();
        // createTempFile puts random digits between prefix and suffix, giving a backup-style name
        // so that only the content is wrong.
        File file = File.createTempFile("nc.", ".dbv6.json.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("this is not a backup");
        }
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        assertEquals(restore.getString(StringRes.invalid_file), ShadowToast.getTextOfLatestToast());
    }
}
