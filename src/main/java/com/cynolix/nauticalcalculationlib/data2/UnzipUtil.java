/*
 * Extracts a zip archive into a target directory, entry by entry, and reports each file's write
 * progress as EventBus DownloadEvents carrying the given MapItem, pos and total. unzip first
 * stores the target in destDir so that ensureDirectory can create it. It then resolves every entry
 * name through entryFile, which rejects names that land outside the target, and streams each file
 * entry through an 8 KB buffer. Any exception ends the whole run, and unzip returns false.
 */
package com.cynolix.nauticalcalculationlib.data2;

import com.cynolix.nauticalcalculationlib.adapters.events.DownloadEvent;
import com.cynolix.nauticalcalculationlib.adapters.events.DownloadAction;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    private static String TAG = "UnzipUtil";
    /**
     * Set by unzip before ensureDirectory runs; ensureDirectory appends its argument with no
     * separator, so ensureDirectory("") targets onPath itself.
     */
    private String destDir;

    private void ensureDirectory(String dir) {
        File file = new File(destDir + dir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Both paths are canonicalized, so "..", "." and symlinks are resolved before the check. For
     * example, with base /data/maps the name "../x" resolves to /data/x and throws; comparing
     * against base plus separator also stops a sibling such as /data/maps2 from passing a plain
     * prefix test.
     */
    private static File entryFile(String onPath, String name) throws IOException {
        String basePath = new File(onPath).getCanonicalPath();
        File target = new File(onPath, name).getCanonicalFile();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().equals(basePath) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return target;
    }

    /**
     * Returns false when the extraction failed, so the caller can drop what was written.
     */
    public boolean unzip(String zipFile, String onPath, MapItem mapItem,
                      int pos, int total) {
        int len;
        destDir = onPath;
        AppLog.debug(TAG+" unzip zipFile  " + zipFile + " in "+onPath);

        ensureDirectory("");

        try {
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                long cur = 0;
                long size = ze.getSize();
                AppLog.debug(TAG+" Unzipping " + ze.getName() + " size "+size/1024);

                // The check runs before the directory/file split, so a directory entry that
                // escapes the target aborts the run too.
                File entryTarget = entryFile(onPath, ze.getName());
                if (ze.isDirectory()) {
                    if (!entryTarget.isDirectory()) {
                        entryTarget.mkdirs();
                    }
                } else {
                    File parentDir = entryTarget.getParentFile();
                    // Parents are created here because archives may list a file before, or
                    // without, its directory entry.
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(entryTarget);
                    byte[] buffer = new byte[8192];
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        cur = cur + (long) len;
                        // Percent of the current entry only, e.g. 4096 of 81920 bytes gives 5.
                        int progress = (int) (((double) cur * (double) 100) / (double) size);
                        // only notify when progress advanced by more than 5 percent
                        if (progress > mapItem.progress + 5) {
                            mapItem.progress = progress;
                            EventBus.getDefault().post(new DownloadEvent(mapItem, pos, total, DownloadAction.PROGRESS));
                        }
                    }
                    // Signals that the entry is finished and resets the threshold, so the next
                    // entry posts as soon as it passes 4 percent.
                    mapItem.progress = -1;
                    EventBus.getDefault().post(new DownloadEvent(mapItem, pos, total, DownloadAction.PROGRESS));
                    fos.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (Exception e) {
            AppLog.error(TAG+" unzip "+e.getMessage());
            return false;
        }
        return true;
    }
}
