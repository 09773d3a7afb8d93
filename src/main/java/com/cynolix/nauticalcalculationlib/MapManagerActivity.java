/*
 * Screen that lists, downloads, installs and deletes offline map packages. Until map usage is
 * accepted it shows an acceptance checkbox, then a permission button until write-storage
 * permission is granted, and only then the list. reloadMaps rebuilds the list from local files,
 * adds the remote reference name fetched from Firebase Storage through analyzeList, sorts it and
 * binds a fresh MapAdapter. DownloadEvents from EventBus start service downloads, background
 * installs, deletions and progress updates, and MapDownloadReceiver reports the service's results.
 * hasPermission gates these paths, and the receiver and EventBus are only registered between
 * onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.event.MapPermissionGrantedEvent;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cynolix.nauticalcalculationlib.adapters.MapAdapter;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.service.StorageFileDownloadService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapManagerActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView mapList;
    private Button permissionButton;
    /**
     * Package-private so MapDownloadReceiver can reach it; every reloadMaps replaces it with a new
     * instance.
     */
    MapAdapter mapAdapter;
    private BroadcastReceiver downloadReceiver;
    /**
     * Shared with the current adapter; replaced wholesale by each reloadMaps.
     */
    private List<MapItem> maps;
    /**
     * Stays null until reference.txt has been fetched; analyzeList does nothing while it is null.
     */
    private String referenceText = null;
    private StorageReference  referenceRef;
    private CheckBox acceptCheckBox;
    private TextView acceptDescription;
    /**
     * Package-private because MapDownloadReceiver checks it before touching the list.
     */
    boolean hasPermission = false;
    private boolean permissionRequested = false;
    private FirebaseAnalytics analytics;

    /**
     * Runs when the acceptance box is ticked. It stores the acceptance and then follows the same
     * sequence as onResume.
     */
    private void refreshState(){
        SharedSettings.getInstance().setAcceptMapUsage(true);
        SharedSettings.getInstance().save(this);
        checkPermission();
        updateVisibility();
        if (!hasPermission) {
            AppLog.debug("MapManagerActivity onResume no permission ");
            return;
        }
        reloadMaps(false);
        checkVersion();
        checkAutoExtract();

    }
    /**
     * Makes sure the remote reference map appears in the list. For example, "chart.v3.zip" becomes
     * the name "chart.v3"; if no local item has exactly that name, a new MapItem is inserted at
     * index 0. Within reloadMaps the sort runs afterwards and can move it.
     */
    private void analyzeList(){
        if(referenceText==null){
            AppLog.debug("MapManagerActivity analizeList no reference ");
            return;
        }
        logMapFiles();
        String referenceName=referenceText.replace(".zip","");
        boolean found=false;
        for (MapItem f : maps ) {
            if(f.name.equals(referenceName)){ found=true;break;}
        }
        if(found)return;
        AppLog.debug("MapManagerActivity analizeList add "+referenceName);
        maps.add(0,new MapItem(referenceName));
        mapAdapter.notifyItemInserted(0);
        logMapFiles();
    }

     /**
      * Fires only when the list holds exactly one item that has an archive but no tile file. It
      * then sends an install through the same path as a user's INSTALL event.
      */
     final void checkAutoExtract() {
        AppLog.debug("MapManagerActivity checkAutoExtract ");
        if (maps.size() == 1) {
            MapItem file = maps.get(0);
            if (file.tileFile != null) return;
            if (file.zipFile == null) return;
            // Position and index are both 0 because the lone item is at the top.
            DownloadEvent event = new DownloadEvent(file, 0, 0, DownloadAction.INSTALL);
            onManageMapEvent(event);
        }
    }
    private void checkVersion() {
        AppLog.debug("MapManagerActivity checkVersion" );
        downloadReference();
    }
    /**
     * Three states: not accepted shows the checkbox and text; accepted without permission shows
     * only the permission button; accepted with permission shows only the list.
     */
    private void updateVisibility() {
        if(SharedSettings.getInstance().isAcceptMapUsage()){
            acceptCheckBox.setVisibility(View.GONE);
            acceptDescription.setVisibility(View.GONE);
            if(hasPermission) {
                mapList.setVisibility(View.VISIBLE);
                permissionButton.setVisibility(View.GONE);
            }else{
                // showing permission button to grant WRITE permission
                mapList.setVisibility(View.GONE);
                permissionButton.setVisibility(View.VISIBLE);
            }
        }else{
            acceptCheckBox.setVisibility(View.VISIBLE);
            acceptDescription.setVisibility(View.VISIBLE);
            mapList.setVisibility(View.GONE);
            permissionButton.setVisibility(View.GONE);
        }

    }


    /**
     * The item name is sent as the download path. The service's result arrives as a local
     * broadcast to MapDownloadReceiver.
     */
    private void downloadMap(String mapUrl,int position, int index) {
        AppLog.debug("MapManagerActivity downloadMap "+mapUrl);
        Intent intent = new Intent(this, StorageFileDownloadService.class)
                .putExtra("extra_download_path", mapUrl)
                .putExtra("extra_download_position", position)
                .putExtra("extra_download_index", index)
                .setAction("action_download");
        startService(intent);
    }

    private void downloadReference(){
        AppLog.debug("MapManagerActivity downloadReference");
        // getBytes fails when the file is larger than 1024 bytes. Task listeners added this way
        // run on the main thread, so onReferenceDownloaded may touch the adapter.
        referenceRef.child("reference.txt").getBytes(1024L).addOnSuccessListener(bytes -> onReferenceDownloaded(bytes)).addOnFailureListener(e -> AppLog.warn("MapManagerActivity downloadReference FAILURE" + e.getMessage()));
    }
    private void requestStoragePermission() {
        // Request code 119 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                119);
    }
    /**
     * Returns at once; extraction continues on the new thread.
     */
    private void installMap(File zipped,MapItem file, int position, int index) {
        MapInstallThread mapInstallThread = new MapInstallThread(this, zipped, file, position, index);
        mapInstallThread.start();
    }

    private void onReferenceDownloaded(byte[] bytes) {

        // Decoded with the platform default charset, which is UTF-8 on Android.
        referenceText= new String(bytes);
        AppLog.debug("MapManagerActivity downloadReference SUCCESS "+referenceText);
        analyzeList();
    }

    private void onAcceptChanged(CompoundButton buttonView, boolean b) {
        // Unticking the box does not revoke an acceptance already saved.
        if(b==false)return;
        refreshState();

    }

    private void onPermissionButtonClick(View view) {
        requestStoragePermission();
    }

    /**
     * The order matters: list the files, add the reference entry, sort, then bind a new adapter. A
     * true argument keeps the new adapter busy, for example while an install runs.
     */
    final void reloadMaps(boolean downloading) {
        maps = Utility2.listMapFiles(this);
        analyzeList();
        Collections.sort(maps, new MapFileComparator(this));
        mapAdapter = new MapAdapter(maps);
        mapAdapter.setBusy(downloading);
        mapList.setAdapter(mapAdapter);
    }

    private void logMapFiles(){
        for (MapItem f : maps ) AppLog.debug("MapManagerActivity mapFile "+f);
    }
    protected void checkPermission() {
        hasPermission = Utility2.checkWritePermission(this);
        AppLog.info("MapManagerActivity checkPermission " + hasPermission);
        // Asks only once per activity instance while permission is missing; the permission button
        // can ask again. The answer comes back through onRequestPermissionsResult with the same
        // request code, 119.
        if (!hasPermission && !permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 119);
        }
    }

    /**
     * Only builds views and the storage reference. Permission and list loading wait for onResume,
     * and the receiver is registered in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_map_manager);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.manage_plans);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mapList = findViewById(R.id.mapListV);
        permissionButton = findViewById(R.id.getPermissionV);
        acceptDescription = findViewById(R.id.acceptDescriptionV);
        acceptCheckBox = findViewById(R.id.acceptV);
        acceptCheckBox.setOnCheckedChangeListener((buttonView, b) -> onAcceptChanged(buttonView, b));
        permissionButton.setOnClickListener(view -> onPermissionButtonClick(view));
        downloadReceiver=new MapDownloadReceiver(this);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Lets Firebase Storage keep retrying a download for up to 120 seconds.
        storage.setMaxDownloadRetryTimeMillis(120000L);
        referenceRef = storage.getReferenceFromUrl("gs://YOUR_FIREBASE_BUCKET/ncmap");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Delivered on the main thread by EventBus. checkAutoExtract also calls it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManageMapEvent(DownloadEvent event) {
        if (!hasPermission) {
            AppLog.debug("MapManagerActivity onManageMapEvent no permission ");
            return;
        }
        AppLog.info("MapManagerActivity onManageMapEvent " + event.action + "  position " + event.position + "  index " + event.index + " item " + event.item);
        switch (event.action) {
            case DOWNLOAD:
                analytics.logEvent("download_map", new Bundle());
                // The adapter stays busy until a broadcast or a PROGRESS value of -1 triggers a
                // reload with busy off.
                mapAdapter.setBusy(true);
                downloadMap(event.item.name, event.position, event.index);
                break;
            case INSTALL:
                mapAdapter.setBusy(true);
                mapAdapter.notifyDataSetChanged();
                // Because installMap returns immediately, the reload below lists the files as they
                // were before extraction and marks the new adapter busy.
                installMap( event.item.zipFile, event.item, event.position, event.index);
                reloadMaps(true);
                break;
            case DELETE:
                if(event.item.zipFile!=null ) event.item.zipFile.delete();
                if(event.item.tileFile!=null ) event.item.tileFile.delete();
                // MapDeleteClickListener has already removed the entry from the shared maps list;
                // a reload only follows once the adapter reports zero items.
                mapAdapter.notifyItemRemoved(event.position);
                if ( mapAdapter.getItemCount() == 0)
                    reloadMaps(false);
                checkAutoExtract();
                break;
            case PROGRESS:
                ((SimpleItemAnimator) mapList.getItemAnimator()).setSupportsChangeAnimations(false);
                // index addresses the maps list, while position addresses the adapter row.
                maps.get(event.index).progress = event.item.progress;
                mapAdapter.notifyItemChanged(event.position);
                // A progress of -1 marks the end of a download. The list is rebuilt and an
                // automatic install may follow.
                if (event.item.progress == -1) {
                    mapAdapter.setBusy(false);
                    reloadMaps(false);
                    checkAutoExtract();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id==R.id.action_refresh){
            if (!hasPermission) {
                AppLog.debug("MapManagerActivity onOptionsItemSelected no permission ");
                return true;
            }
            reloadMaps(false);
            checkVersion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 119 matches the code used in checkPermission and requestStoragePermission.
        if (requestCode == 119) {
            AppLog.info("MapManagerActivity onRequestPermissionsResult WRITE MAP PERMISSION ");
            // grantResults is empty when the request was interrupted, so the length check comes
            // first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.info("MapManagerActivity onRequestPermissionsResult WRITE MAP  PERMISSION GRANTED");
                hasPermission=true;
                updateVisibility();
                reloadMaps(false);
                checkVersion();
                checkAutoExtract();
                // Lets other EventBus subscribers react to the new permission.
                EventBus.getDefault().post(new MapPermissionGrantedEvent());

            } else {
                AppLog.info("MapManagerActivity onRequestPermissionsResult WRITE MAP  PERMISSION DENY");
            }
        }

    }
    /**
     * Runs the same sequence as refreshState, but without saving acceptance, and only once usage
     * has been accepted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(SharedSettings.getInstance().isAcceptMapUsage()){
            checkPermission();
            updateVisibility();
            if (!hasPermission) {
                AppLog.debug("MapManagerActivity onResume no permission ");
                return;
            }
            reloadMaps(false);
            checkVersion();
            checkAutoExtract();
        }else{
            updateVisibility();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, StorageFileDownloadService.createIntentFilter());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering from EventBus first stops events that would touch this screen once it is
        // no longer visible.
        EventBus.getDefault().unregister(this);
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }
}
