/*
 * Installs a downloaded map archive on a background thread. It first empties the "map" folder
 * under the export directory, then unzips the archive into it. If unzip reports failure, whatever
 * landed there is removed again. The "cache" folder is emptied last, whatever the outcome. The
 * activity only supplies the export directory, and position and index are handed straight to
 * UnzipUtil.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.ui.items.MapItem;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.UnzipUtil;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.io.File;

class MapInstallThread extends Thread {
    final File archive;
    final MapItem mapFile;
    final int position;
    final int index;
    final MapManagerActivity activity;

    MapInstallThread(MapManagerActivity activity, File archive, MapItem mapFile, int position, int index) {
        this.activity = activity;
        this.archive = archive;
        this.mapFile = mapFile;
        this.position = position;
        this.index = index;
    }

    @Override
    public void run() {
        UnzipUtil unzip = new UnzipUtil();
        // delete existing map files
        File targetDirectoryFine = new File(Utility2.getExportDir(activity), "map");
        // listFiles returns null when the folder does not exist or cannot be read, hence the null
        // checks. Only direct entries are deleted, and File.delete does not remove a non-empty
        // subfolder.
        File[] existsMbTiles = targetDirectoryFine.listFiles();
        if (existsMbTiles != null) {
            for (File f : existsMbTiles) {
                AppLog.debug("MapManagerActivity installMap delete map file " + f.getName());
                f.delete();
            }
        }
        if (!unzip.unzip(archive.getAbsolutePath(), targetDirectoryFine.getAbsolutePath(), mapFile, position, index)) {
            // A failed extraction leaves no partial map behind to be listed as installed.
            File[] partialFiles = targetDirectoryFine.listFiles();
            if (partialFiles != null) {
                for (File f : partialFiles) f.delete();
            }
        }
        // delete if exists cache
        File targetDirectoryCache = new File(Utility2.getExportDir(activity), "cache");
        File[] cacheFiles = targetDirectoryCache.listFiles();
        if (cacheFiles != null) {

            for (File f : cacheFiles) {
                AppLog.debug("MapManagerActivity installMap delete cache file " + f.getName());
                f.delete();
            }
        }
    }
}
