/*
 * Names the action a DownloadEvent carries: download, install, delete or progress.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

public enum DownloadAction {
    DOWNLOAD,
    INSTALL,
    DELETE,
    PROGRESS
}
