/*
 * File filter that accepts every file and logs each path it is asked about under
 * FileSelectorActivity's log tag.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.io.File;
import java.io.FileFilter;

@SuppressWarnings("WeakerAccess")
class LoggingFileFilter implements FileFilter {


    LoggingFileFilter(FileSelectorActivity activity) {
    }

    @Override
    public boolean accept(File pathname) {
        AppLog.info(FileSelectorActivity.logTag + " FileFilter pathname " + pathname);
        return true;
    }

}
