/*
 * Runs the whole Route screen against a generated offline map. It writes an .mbtiles file into the
 * map folder of the export directory, grants storage permission, marks Route as bought, starts
 * MainActivity and feeds in a departure and an arrival. It then reads the drawn result from the
 * map view: overlay 0 is the great-circle polyline, overlay 3 is the rhumb line, and the
 * fragment's marker list holds the labelled end points. The checks run only after loading has
 * finished and all seven overlays exist, because the drawing completes after onValue returns.
 */
package com.cynolix.nauticalcalculationlib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.MapManagerActivityTest;
import com.cynolix.nauticalcalculationlib.calculation.RouteFragment;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.constants.GeoConstants;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OsmMapFragmentTest {

    /**
     * With a map installed in map/ and the storage permission, the Route screen opens the .mbtiles
     * offline and draws 45N 40W to 20S 55E: the great circle (6446.6 NM of arc along the drawn
     * line; the rhumb line would be 6543.4) and the straight rhumb line, marked Dep. and Arr.
     */
    @Test
    public void routeScreenDrawsTheRouteOnTheInstalledMap() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the screen opens, the condition under which the screen
        // is expected to use the installed map.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File mapDir = new File(Utility2.getExportDir(app), "map");
        mapDir.mkdirs();
        // makeMbtiles writes a tile archive under the MAP name from MapManagerActivityTest. It is
        // the only file in the folder, which the archive count below relies on.
        MapManagerActivityTest.makeMbtiles(new File(mapDir, MapManagerActivityTest.MAP));

        // Route is marked BUYED under the tag ModeMapper gives it, before the activity starts.
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(FragmentType.Route), PurchaseStatus.BUYED);
        ActivityController<MainActivity> controller = AppTestSupport.startController();
        RouteFragment screen = AppTestSupport.open(controller.get(), FragmentType.Route);
        // Key 2 carries the departure and key 1 the arrival, as the Dep. and Arr. markers below
        // confirm.
        screen.onValue(2L, new Coordinate(45.0, -40.0));
        // The test waits for the first value to finish loading before the second one is fed in.
        AppTestSupport.waitUntil(() -> !screen.loading);
        screen.onValue(1L, new Coordinate(-20.0, 55.0));
        // More than two points on overlay 0 means the great circle has been drawn as many
        // segments, not just its two ends.
        AppTestSupport.waitUntil(() -> !screen.loading && screen.mapView.getOverlays().size() == 7
                && ((Polyline) screen.mapView.getOverlays().get(0)).getActualPoints().size() > 2);

        assertEquals(View.VISIBLE, screen.mapView.getVisibility());
        assertEquals(View.GONE, screen.mapButton.getVisibility());
        // Exactly one archive in the offline provider is the single .mbtiles file written above.
        assertEquals(1, ((OfflineTileProvider) screen.mapView.getTileProvider()).getArchives().length);

        List<GeoPoint> greatCircle = ((Polyline) screen.mapView.getOverlays().get(0)).getActualPoints();
        assertPoint(45.0, -40.0, greatCircle.get(0));
        assertPoint(-20.0, 55.0, greatCircle.get(greatCircle.size() - 1));
        // Each segment's length in metres divided by the earth radius gives radians. Converted to
        // degrees and multiplied by 60, that is arc minutes, which are nautical miles.
        double arcMinutes = 0;
        for (int i = 1; i < greatCircle.size(); i++)
            arcMinutes += Math.toDegrees(greatCircle.get(i - 1).distanceToAsDouble(greatCircle.get(i)) / GeoConstants.RADIUS_EARTH_METERS) * 60;
        // The summed arc matches GeoCalculator's 6446.6 Nm within 0.1, so the drawn points lie on
        // the great circle.
        assertEquals(6446.6, arcMinutes, 0.1);
        List<GeoPoint> rhumbLine = ((Polyline) screen.mapView.getOverlays().get(3)).getActualPoints();
        // Only two points: the rhumb line is drawn as a single straight segment from end to end.
        assertEquals(2, rhumbLine.size());
        assertPoint(-20.0, 55.0, rhumbLine.get(1));

        // markers is reached through the OsmMapFragment type. Its first and last entries are the
        // departure and the arrival.
        List<?> markers = ((OsmMapFragment) screen).markers;
        LabelledGeoPoint departure = (LabelledGeoPoint) markers.get(0);
        LabelledGeoPoint arrival = (LabelledGeoPoint) markers.get(markers.size() - 1);
        assertEquals("Dep.", departure.getLabel());
        assertPoint(45.0, -40.0, departure);
        assertEquals("Arr.", arrival.getLabel());
        assertPoint(-20.0, 55.0, arrival);

        // The map is drawn once onto a 600 by 400 bitmap, and the zoom level is checked only after
        // that draw.
        screen.mapView.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        assertTrue(screen.mapView.getZoomLevelDouble() >= 2);
        controller.pause().stop().destroy();
    }

    /**
     * A tolerance of 1e-6 degrees requires the end points to be placed exactly at the given
     * coordinates.
     */
    private static void assertPoint(double latitude, double longitude, GeoPoint p) {
        assertEquals(latitude, p.getLatitude(), 1e-6);
        assertEquals(longitude, p.getLongitude(), 1e-6);
    }
}
