/*
 * Groups a title, a subtitle, a bisectors line and a fixed set of result rows for display.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.graph.BisectorsLine;

public class ResultSection {

    public String title;

    public String subtitle;
    public ResultRow[] rows;
    public BisectorsLine bisectors;

    public ResultSection() {
        super();
        // There are always four rows, each created here, so rows[0] to rows[3] are never null
        // after construction.
        this.rows= new ResultRow[4];
        this.bisectors= new BisectorsLine();
          for (int i = 0; i < 4; i++) {
            this.rows[i] = new ResultRow(this);
        }
    }
    public void setTitle(final String section){
        this.title= section;
    }
}
