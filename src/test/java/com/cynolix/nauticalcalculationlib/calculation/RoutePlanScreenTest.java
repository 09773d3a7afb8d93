/*
 * Tests the route plan screen as MainActivity opens it. Each test marks the screen bought and
 * opens it, sends inputs through the fragment's own callbacks and then waits until its loading
 * flag clears. It reads results from the row views or from planController's plan data. The
 * database is reset and the static cached result cleared before each test. Every controller
 * registered through track is destroyed afterwards, so tests share no screens or plans.
 * addEquatorPlan builds the plan, and the tests check leg distances, reloading after a restart,
 * the reverse, manage and delete menu actions, GPX import and export, and sending to execution
 * during a recalculation.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.ImportPlanActivity;
import com.cynolix.nauticalcalculationlib.ManagePlanActivity;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.RoutePlanPlannedItemElementView;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanWaypoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Route plan (Mode 9) opened as the program opens it. Waypoints along the equator at 0°, 1° and 2°
 * E: each rhumb-line leg is 60.0 NM (1° of longitude on the equator) and the total 120.0 NM.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanScreenTest {

    /** The database outlives a test in the same sandbox: each test starts from an empty one. */
    @Before
    public void emptyDatabase() {
        // The reset goes through the application context, the same one every activity in the
        // sandbox uses.
        DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).resetDatabase();
        // resultData is static, so a value left from the previous test could be shown in place of
        // what the database holds.
        RoutePlanFragment.resultData = null;
    }

    /** Activities left running would keep receiving the next test's events. */
    @After
    public void closeActivities() {
        // A controller the test already destroyed may throw here; the catch skips it so the
        // remaining controllers are still closed.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // closed by the test itself
            }
        }
    }

    /**
     * Every controller created through track, in creation order, so closeActivities can reach them
     * all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Returns the same controller so registration can sit inline where the controller is built.
     */
    private <T extends android.app.Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    private MainActivity start() {
        return track(AppTestSupport.startController()).get();
    }

    private static RoutePlanFragment open(MainActivity activity) {
        // The purchase status is keyed by the tag ModeMapper gives the RoutePlan type; it is set
        // before opening so the screen takes the typed inputs.
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(FragmentType.RoutePlan), PurchaseStatus.BUYED);
        return AppTestSupport.open(activity, FragmentType.RoutePlan);
    }

    private static void type(RoutePlanFragment screen, Runnable input) {
        // The input may start a calculation that finishes later; waiting for loading to turn false
        // makes the following reads see the updated views.
        input.run();
        AppTestSupport.waitUntil(() -> !screen.loading);
    }

    /** The plan's popup menu item, as a tap on it calls it. */
    private static void menu(RoutePlanFragment screen, int id) throws Exception {
        // onPlanMenuItemClicked is private, so it is reached by reflection; a RoboMenuItem
        // carrying only the item id is passed as the tapped item.
        Method click = RoutePlanFragment.class.getDeclaredMethod("onPlanMenuItemClicked", android.view.MenuItem.class);
        click.setAccessible(true);
        click.invoke(screen, new RoboMenuItem(id));
        // Menu actions can recalculate or reload the plan, so the same wait as in type follows.
        AppTestSupport.waitUntil(() -> !screen.loading);
    }

    private static void addEquatorPlan(RoutePlanFragment screen) {
        // Three ADD events create three empty rows first; coordinates are set in the second loop.
        for (int i = 0; i < 3; i++) {
            // The lambda needs an effectively final copy of i; the positions passed are -1, then 0
            // and 1, the index of the row added just before.
            int after = i - 1;
            type(screen, () -> screen.onRoutePlanEvent(new RouteActionEvent(RouteAction.ADD, after)));
        }
        for (int i = 0; i < 3; i++) {
            // Row 0, 1 and 2 get longitude 0°, 1° and 2° on the equator, so each of the two legs
            // spans 1° of longitude.
            long position = i;
            double lon = i;
            type(screen, () -> screen.onValue(position, new Coordinate(0.0, lon)));
        }
    }

    private static String leg(RoutePlanFragment screen, int row) {
        // Rows are children of containerV in plan order; each row's loxoDataV shows the distance
        // of that row's leg as text.
        ViewGroup list = screen.getView().findViewById(IdRes.containerV);
        return ((RoutePlanPlannedItemElementView) list.getChildAt(row).findViewById(IdRes.loxoDataV)).getDistance();
    }

    private static String total(RoutePlanFragment screen) {
        return ((CustomTextView) screen.getView().findViewById(IdRes.loxodromeTotalDistanceV)).getValue();
    }

    @Test
    public void planWithThreeWaypointsShowsLegsAndSurvivesRestart() {
        ActivityController<MainActivity> controller = track(AppTestSupport.startController());
        RoutePlanFragment screen = open(controller.get());
        addEquatorPlan(screen);
        System.out.println("LEGS " + leg(screen, 0) + " | " + leg(screen, 1) + " | " + leg(screen, 2) + " | total " + total(screen));
        // Only rows 1 and 2 are asserted, 60.0 NM each; row 0 is only printed.
        assertTrue(leg(screen, 1), leg(screen, 1).startsWith("60.0"));
        assertTrue(leg(screen, 2), leg(screen, 2).startsWith("60.0"));
        assertTrue(total(screen), total(screen).startsWith("120.0"));

        // Destroying the first activity and opening a fresh one proves the plan was stored in the
        // database, not only held by the old screen.
        controller.pause().stop().destroy();
        RoutePlanFragment.resultData = null; // a new process starts without the cached result
        RoutePlanFragment again = open(start());
        assertEquals(3, again.planController.planData.waypoints.size());
        // The reloaded plan keeps its order: the third waypoint is still at 2° E.
        assertEquals(2.0, ((RoutePlanWaypoint) again.planController.planData.waypoints.get(2)).coordinate.getLongitude(), 1e-9);
        assertTrue(total(again), total(again).startsWith("120.0"));
    }

    @Test
    public void planIsReversedManagedAndDeleted() throws Exception {
        MainActivity activity = start();
        RoutePlanFragment screen = open(activity);
        addEquatorPlan(screen);
        // The id before reversing, which the screen is expected to select again once the reversed
        // plan is deleted.
        long original = screen.planController.idPlanSelected;

        menu(screen, IdRes.plan_action_reverse_plan);
        // Reversing makes a new plan: its first waypoint is the former last one at 2° E, and its
        // description ends in " (1)".
        assertEquals(2.0, ((RoutePlanWaypoint) screen.planController.planData.waypoints.get(0)).coordinate.getLongitude(), 1e-9);
        assertTrue(screen.planController.planData.description.endsWith(" (1)"));
        long reversed = screen.planController.idPlanSelected;

        menu(screen, IdRes.plan_action_manage_plan);
        // The manage action starts ManagePlanActivity by intent; the test builds the activity from
        // that same intent so it receives the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ManagePlanActivity manage = track(Robolectric.buildActivity(ManagePlanActivity.class, intent).setup()).get();
        RecyclerView plans = manage.findViewById(IdRes.planListV);
        // Before filtering, the manage list shows every plan the route screen knows.
        assertEquals(screen.planController.planList.size(), plans.getAdapter().getItemCount());
        // The search keeps only the reversed plan, whose row delete button removes it.
        ((SearchView) manage.findViewById(IdRes.searchV)).setQuery("(1)", false);
        // The filter may apply after setQuery returns, so the test waits until one row is left.
        AppTestSupport.waitUntil(() -> plans.getAdapter().getItemCount() == 1);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.deleteV).performClick();
        // Lets the deletion finish before the model's list is read.
        AppTestSupport.idle();
        for (PlanEntry entry : manage.planModel.planList) assertTrue(entry.idPlan != reversed);

        // Reopened, the screen shows the original plan, chosen in place of the deleted one.
        RoutePlanFragment back = open(activity);
        assertEquals(original, back.planController.idPlanSelected);
        assertEquals(3, back.planController.planData.waypoints.size());
        // The first waypoint back at 0° shows the original, not the reversed, order.
        assertEquals(0.0, ((RoutePlanWaypoint) back.planController.planData.waypoints.get(0)).coordinate.getLongitude(), 1e-9);
    }

    @Test
    public void gpxWaypointsImportIntoAPlanAndExportBack() throws Exception {
        // The temporary file's name becomes the imported plan's description.
        File gpx = File.createTempFile("route", ".gpx");
        try (FileWriter out = new FileWriter(gpx)) {
            // One standalone wpt and a route of two rtept elements; the import is expected to give
            // all three, in document order, with each name as the waypoint's note.
            out.write("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><metadata><name>Trip</name></metadata>"
                    + "<wpt lat=\"44.40478\" lon=\"8.94439\"><name>Genoa</name></wpt>"
                    + "<rte><name>Leg</name><rtept lat=\"43.29695\" lon=\"5.38107\"><name>Marseille</name></rtept>"
                    + "<rtept lat=\"41.38879\" lon=\"2.15899\"><name>Barcelona</name></rtept></rte></gpx>");
        }
        MainActivity activity = start();
        RoutePlanFragment screen = open(activity);

        menu(screen, IdRes.plan_action_import_waypoint);
        // The import action starts ImportPlanActivity, which itself starts a file chooser; that
        // chooser is answered with RESULT_OK and the path under "selected_file".
        ActivityController<ImportPlanActivity> importing = track(Robolectric.buildActivity(ImportPlanActivity.class, shadowOf(activity).getNextStartedActivity()).setup());
        Intent chooser = shadowOf(importing.get()).getNextStartedActivity();
        shadowOf(importing.get()).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().putExtra("selected_file", gpx.getPath()));
        // The import activity closes itself once the file is taken.
        assertTrue(importing.get().isFinishing());

        RoutePlanFragment back = open(activity);
        assertEquals(gpx.getName(), back.planController.planData.description);
        assertEquals(3, back.planController.planData.waypoints.size());
        RoutePlanWaypoint marseille = (RoutePlanWaypoint) back.planController.planData.waypoints.get(1);
        assertEquals("Marseille", marseille.note);
        assertEquals(43.29695, marseille.coordinate.getLatitude(), 1e-5);
        assertEquals(5.38107, marseille.coordinate.getLongitude(), 1e-5);

        menu(back, IdRes.plan_action_export_waypoint);
        // The export directory may hold other .gpx files, so the most recently modified one is
        // read.
        File[] written = Utility2.getExportDir(activity).listFiles((dir, name) -> name.endsWith(".gpx"));
        File newest = Arrays.stream(written).max(Comparator.comparingLong(File::lastModified)).get();
        String text = new String(Files.readAllBytes(newest.toPath()), "UTF-8");
        System.out.println("GPX " + text);
        // The export writes every point as a wpt with six decimals, including the two that came in
        // as rtept.
        assertTrue(text, text.contains("<wpt lat=\"44.404780\" lon=\"8.944390\"><name>Genoa</name></wpt>"));
        assertTrue(text, text.contains("<wpt lat=\"43.296950\" lon=\"5.381070\"><name>Marseille</name></wpt>"));
        assertTrue(text, text.contains("<wpt lat=\"41.388790\" lon=\"2.158990\"><name>Barcelona</name></wpt>"));
    }

    /** Send in execution tapped while an edited plan is recalculated keeps its waypoints; tapped once the result is shown, it sends them. */
    @Test
    public void sendInExecutionDuringRecalculationKeepsThePlan() {
        RoutePlanFragment screen = open(start());
        addEquatorPlan(screen);
        // Not wrapped in type, so the tap below happens while this recalculation is still pending.
        screen.onValue(2, new Coordinate(0.0, 3.0)); // the recalculated result is not delivered yet
        screen.getView().findViewById(IdRes.sendInExecutionV).performClick();
        // The tap made during the recalculation leaves the three waypoints in place.
        assertEquals(3, screen.planController.planData.waypoints.size());
        AppTestSupport.waitUntil(() -> !screen.loading);
        screen.getView().findViewById(IdRes.sendInExecutionV).performClick();
        AppTestSupport.waitUntil(() -> !screen.loading);
        // The second tap, after the result is shown, switches the plan to execution mode.
        assertEquals(RouteMode.EXECUTION, screen.planController.planData.mode);
        List<Double> sent = new ArrayList<>(); // the execution plan lists its waypoints by time
        for (Object waypoint : screen.planController.planData.waypoints) sent.add(((RoutePlanWaypoint) waypoint).coordinate.getLongitude());
        // Sorting removes the time order; 0, 1 and 3 show the edited third longitude was the one
        // sent.
        sent.sort(null);
        assertEquals(Arrays.asList(0.0, 1.0, 3.0), sent);
    }
}
