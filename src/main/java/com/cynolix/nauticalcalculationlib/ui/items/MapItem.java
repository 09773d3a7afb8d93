/*
 * Describes one offline map entry: a display name, its zip archive, a tile file and a progress
 * percentage, where -1 means not started.
 */
package com.cynolix.nauticalcalculationlib.ui.items;

import java.io.File;

public class MapItem {
    public String name;
    public File zipFile;
    public File tileFile;
    public int progress; // -1 while waiting

    public MapItem(String name) {
        this.name = name;
        this.tileFile = null;
        this.zipFile = null;
        this.progress = -1;
    }

    /**
     * The name is the file name with every ".zip" removed, so charts.zip gives charts.
     */
    public MapItem(File zipFile) {
        this.zipFile = zipFile;
        this.name = zipFile.getName().replace(".zip", "");
        this.tileFile = null;
        this.progress = -1;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MapItem{");
        sb.append("name='").append(this.name).append('\'');
        if(this.progress != -1){
            sb.append(", progress=").append(this.progress).append('%');
        }
        if(this.zipFile != null){
            sb.append(", zipFile=").append(zipFile.getName());
        }
        if(this.tileFile != null){
            sb.append(", tileFile=").append(tileFile.getName());
        }
        sb.append('}');
        return sb.toString();
    }
}
