/*
 * Robolectric tests that run the map manager screen from start to finish against files written by
 * the tests themselves. Before the activity is built, each test points the bucket folder at a
 * temporary directory through a system property and sets the accept flag in the shared settings.
 * The helpers make one-tile MBTiles databases and zip them into the layout the screen reads. Work
 * that runs off the main thread is awaited with a polling loop that also drains the main looper.
 * The tests cover the bucket download into download/, the install into map/, deleting an archive
 * and a truncated archive.
 */
package com.cynolix.nauticalcalculationlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.cynolix.nauticalcalculationlib.adapters.MapItemViewHolder;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.service.StorageFileDownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The map manager: the bucket's reference.txt names the map offered, download fetches
 * ncmap/&lt;name&gt;.zip into download/, install unpacks it into map/, delete removes the archive.
 */
@RunWith(RobolectricTestRunner.class)
public class MapManagerActivityTest {

    /** The zoom range (.z) and version (.v) parts are read from the name by the map screens and the sort. */
    public static final String MAP = "testsea.z2-14.v1.mbtiles";

    /**
     * Each test gets a fresh root for the bucket and the source databases. The export directory
     * from Utility2 is a separate location that this rule does not clear.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File exportDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted on the application shadow before any activity is built, so any
        // check of it made while the screen starts already sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        exportDir = Utility2.getExportDir(app);
    }

    /** An MBTiles file: the metadata and tiles tables of the MBTiles 1.3 layout, with one tile. */
    public static File makeMbtiles(File file) {
        // The file is created if it is absent. Calling this twice on the same file would fail at
        // CREATE TABLE, so every caller passes a distinct name or a fresh temporary root.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("INSERT INTO metadata VALUES (?, ?)", new Object[]{"name", "testsea"});
        db.execSQL("INSERT INTO metadata VALUES (?, ?)", new Object[]{"format", "png"});
        db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[]{0, 0, 0, new byte[]{(byte) 0x89, 'P', 'N', 'G'}});
        // The database is closed before returning, so the file is complete on disk when zip reads
        // its bytes.
        db.close();
        return file;
    }

    static File zip(File content, File zipFile) throws Exception {
        // The try-with-resources close writes the zip's central directory. Without it the archive
        // could not be read back.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // The entry is named after the content file alone, so unpacking
            // testsea.z2-14.v1.mbtiles.zip yields map/testsea.z2-14.v1.mbtiles.
            out.putNextEntry(new ZipEntry(content.getName()));
            out.write(Files.readAllBytes(content.toPath()));
            out.closeEntry();
        }
        return zipFile;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // There are at most 500 rounds with a 20 ms sleep each, so the wait gives up after roughly
        // 10 seconds plus the work done while idling.
        for (int i = 0; i < 500; i++) {
            // Idling runs every task posted to the main looper in this round. This way, results
            // handed back from worker threads are applied before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static MapItemViewHolder row(MapManagerActivity activity, int position) {
        RecyclerView list = activity.findViewById(IdRes.mapListV);
        // The list is given an exact 1080x1920 size and laid out so that it binds its rows.
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (MapItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Ticking the accept box lists the map named in the bucket's reference.txt; its download button
     * starts the service, which copies the zip into download/, broadcasts download_completed with
     * the size and posts the "downloaded" notification; the single archive is then installed.
     */
    @Test
    public void acceptListsTheBucketMapAndDownloadFetchesItsZip() throws Exception {
        File bucket = tmp.newFolder("bucket");
        new File(bucket, "ncmap").mkdirs();
        // reference.txt holds just the archive name, which the download then fetches from ncmap/
        // in the same bucket.
        Files.write(new File(bucket, "ncmap/reference.txt").toPath(), (MAP + ".zip").getBytes());
        File remoteZip = zip(makeMbtiles(new File(tmp.getRoot(), MAP)), new File(bucket, "ncmap/" + MAP + ".zip"));
        System.setProperty("NC_MAP_BUCKET_DIR", bucket.getAbsolutePath());
        // With acceptance off, the list must start hidden. The first assertion after setup checks
        // exactly this.
        SharedSettings.getInstance().setAcceptMapUsage(false);

        ActivityController<MapManagerActivity> controller = Robolectric.buildActivity(MapManagerActivity.class).setup();
        MapManagerActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(IdRes.mapListV).getVisibility());
        ((CheckBox) activity.findViewById(IdRes.acceptV)).setChecked(true);
        // Ticking the box starts loading the list, and its items arrive later. The test therefore
        // polls for the single item instead of asserting straight away.
        waitUntil(() -> activity.mapAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.mapListV).getVisibility());
        MapItemViewHolder row = row(activity, 0);
        assertEquals(MAP, row.titleView.getText().toString());
        assertEquals(View.VISIBLE, row.downloadButton.getVisibility());

        List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the click, so a completion broadcast sent quickly
        // cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, StorageFileDownloadService.createIntentFilter());
        row.downloadButton.performClick();
        // Under Robolectric, the click only records the start request. The test takes that intent
        // and runs the service itself with create and startCommand.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(MAP, start.getStringExtra(StorageFileDownloadService.EXTRA_DOWNLOAD_PATH));
        Robolectric.buildService(StorageFileDownloadService.class, start).create().startCommand(0, 1);

        File localZip = new File(exportDir, "download/" + MAP + ".zip");
        waitUntil(() -> !broadcasts.isEmpty());
        assertEquals(StorageFileDownloadService.DOWNLOAD_COMPLETED, broadcasts.get(0).getAction());
        assertEquals(remoteZip.length(), broadcasts.get(0).getLongExtra(StorageFileDownloadService.EXTRA_BYTES_DOWNLOADED, -1));
        assertArrayEquals(Files.readAllBytes(remoteZip.toPath()), Files.readAllBytes(localZip.toPath()));
        // Once the download completes, only the final .zip remains and no .temp file is left
        // beside it.
        assertFalse(new File(exportDir, "download/" + MAP + ".temp").exists());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(1);
        assertNotNull(done);
        assertEquals("Map downloaded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel name is checked exactly as the service spells it.
        assertNotNull(nm.getNotificationChannel("nc_channed"));

        // One item with an archive and no map yet is installed at once.
        waitUntil(() -> new File(exportDir, "map/" + MAP).exists() && !activity.mapAdapter.busy);
        // The activity is torn down so that it does not outlive this test.
        controller.pause().stop().destroy();
    }

    /**
     * Install unpacks the chosen archive into map/ (the row then shows "installed"); delete removes
     * the other archive from download/.
     */
    @Test
    public void installUnpacksIntoMapAndDeleteRemovesTheArchive() throws Exception {
        // This archive differs from MAP only in its version part, v0 against v1, so the sort
        // places MAP at position 0 and this one at position 1.
        String older = "testsea.z2-14.v0.mbtiles";
        File mbtiles = makeMbtiles(new File(tmp.getRoot(), MAP));
        File download = new File(exportDir, "download");
        download.mkdirs();
        zip(mbtiles, new File(download, MAP + ".zip"));
        File olderZip = zip(makeMbtiles(new File(tmp.getRoot(), older)), new File(download, older + ".zip"));
        // With an empty bucket, only the two archives already in download/ can be listed.
        System.setProperty("NC_MAP_BUCKET_DIR", tmp.newFolder("empty").getAbsolutePath());
        SharedSettings.getInstance().setAcceptMapUsage(true);

        ActivityController<MapManagerActivity> controller = Robolectric.buildActivity(MapManagerActivity.class).setup();
        MapManagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // One idle pass is enough here, since both items are present right after it.
        assertEquals(2, activity.mapAdapter.getItemCount());
        MapItemViewHolder newest = row(activity, 0);
        assertEquals(MAP, newest.titleView.getText().toString());
        newest.extractButton.performClick();

        File installed = new File(exportDir, "map/" + MAP);
        // The install is complete only once the file exists and the adapter is no longer busy.
        // Checking only for the file could race with a partial write.
        waitUntil(() -> installed.exists() && !activity.mapAdapter.busy);
        assertArrayEquals(Files.readAllBytes(mbtiles.toPath()), Files.readAllBytes(installed.toPath()));
        assertEquals(View.VISIBLE, row(activity, 0).installedView.getVisibility());

        MapItemViewHolder other = row(activity, 1);
        assertEquals(older, other.titleView.getText().toString());
        other.deleteButton.performClick();
        // The deletion and the list update happen on the main looper, so it is idled before the
        // file and the count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(olderZip.exists());
        assertTrue(installed.exists());
        // One row is left after the delete, because the installed map still has its own row.
        assertEquals(1, activity.mapAdapter.getItemCount());
        controller.pause().stop().destroy();
    }

    /** A single archive cut short (an incomplete copy) is installed at once, but leaves no partial map in map/. */
    @Test
    public void truncatedArchiveLeavesNoPartialMap() throws Exception {
        File download = new File(exportDir, "download");
        download.mkdirs();
        File archive = zip(makeMbtiles(new File(tmp.getRoot(), MAP)), new File(download, MAP + ".zip"));
        byte[] bytes = Files.readAllBytes(archive.toPath());
        // The archive keeps only its first half. For example, a 1000-byte zip keeps bytes 0 to
        // 499, so its entry and its central directory are cut.
        Files.write(archive.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        System.setProperty("NC_MAP_BUCKET_DIR", tmp.newFolder("empty").getAbsolutePath());
        SharedSettings.getInstance().setAcceptMapUsage(true);

        ActivityController<MapManagerActivity> controller = Robolectric.buildActivity(MapManagerActivity.class).setup();
        // Instead of polling for a file, this waits until no MapInstallThread is alive, which
        // means the automatic install has ended.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MapInstallThread));
        // The failed install must not leave a partial map in map/.
        assertFalse(new File(exportDir, "map/" + MAP).exists());
        controller.pause().stop().destroy();
    }
}
