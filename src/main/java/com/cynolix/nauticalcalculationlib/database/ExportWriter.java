/*
 * Holds the buffered stream of one export so DatabaseBackupManager can close it; closing a
 * BufferedOutputStream flushes it and closes the stream underneath.
 */
package com.cynolix.nauticalcalculationlib.database;

import java.io.BufferedOutputStream;
import java.io.IOException;

class ExportWriter{
    private BufferedOutputStream stream;

    public ExportWriter(DatabaseBackupManager databaseBackupManager, BufferedOutputStream stream) {
        this.stream = stream;
    }


    public void close() throws IOException {
        if (this.stream != null) {
            this.stream.close();
        }
    }
}
