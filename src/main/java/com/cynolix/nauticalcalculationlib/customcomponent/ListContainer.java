/*
 * Renders every row of an Adapter as a child of a vertical LinearLayout, without recycling, and
 * answers export queries about what it shows. setAdapter stores the adapter and hands the page
 * mode and tag to the two route plan adapters. It then clears old rows and adds an optional header
 * and one view per position. The header, column, row and page-mode queries dispatch on the stored
 * adapter's concrete type and return null or a default when none matches. Page mode and the
 * selected position are read inside setAdapter, so setPageTag, enableNewPage and
 * setSelectedPosition must come before it to affect the rows.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.cynolix.nauticalcalculationlib.adapters.HeaderAdapter;
import com.cynolix.nauticalcalculationlib.adapters.ItemListAdapter;
import com.cynolix.nauticalcalculationlib.adapters.ObservationAdapter;
import com.cynolix.nauticalcalculationlib.adapters.ReferenceAdapter;
import com.cynolix.nauticalcalculationlib.adapters.RoutePlanAdapter;
import com.cynolix.nauticalcalculationlib.adapters.RoutePlanExecutionAdapter;
import com.cynolix.nauticalcalculationlib.adapters.TableAdapter;
import com.cynolix.nauticalcalculationlib.adapters.TitledAdapter;

import java.util.List;
import java.util.Map;

public class ListContainer extends LinearLayout {

    private Adapter adapter;

    private String tag;
    /**
     * True until setPageTag stores a tag and clears it; enableNewPage sets it again.
     */
    private boolean inNewPage = true;

    public ListContainer(Context context, AttributeSet attr) {
        super(context, attr);
        this.setOrientation(VERTICAL);
    }

    /**
     * -1 means no selection, and setAdapter then returns null.
     */
    private int selectedPosition = -1;

    public void clearViews() {
        // removeAllViewsInLayout skips the layout request that removeAllViews makes. The later
        // addView calls request one, and invalidate forces a redraw even when nothing is added.
        this.removeAllViewsInLayout();
        this.invalidate();
    }

    public void enableNewPage(androidx.fragment.app.FragmentActivity fragmentManager) {
        this.inNewPage = true;

    }

    public View setAdapter(Adapter adapter, boolean displayHeader) {
        this.adapter = adapter;
        if (this.adapter instanceof RoutePlanExecutionAdapter)
            ((RoutePlanExecutionAdapter)this.adapter).setReadOnly(this.inNewPage, tag);
        if (this.adapter instanceof RoutePlanAdapter)
            ((RoutePlanAdapter)this.adapter).setFormat(this.inNewPage, tag);


        clearViews();

        int count =  adapter.getCount();

        View row;
        View selected = null;
        if (displayHeader)
        {
            // Position -1 asks the adapter for its header row, so an adapter shown with a header
            // must accept it. No convert view or parent is given, so each call builds a fresh
            // view.
            row = adapter.getView(-1, null, null);
            this.addView(row);
        }

        for(int i = 0; i < count; i++) {
            row = adapter.getView(i, null, null);
            // For selectedPosition 2 and five rows, the third row view is returned; a position
            // outside 0 to count-1 returns null.
            if (i == selectedPosition)
                selected = row;

            // Rows are made clickable; the header is not.
            row.setClickable(true);
            this.addView(row);
        }
        return selected;
    }

    public void setPageTag(androidx.fragment.app.FragmentActivity fm, String tag) {
        this.tag = tag;
        this.inNewPage = false;
    }

    /**
     * Header, table and reference adapters report false; any other type, or no adapter, reports
     * true.
     */
    public boolean isScrollable() {

        if (adapter instanceof HeaderAdapter) {
            return false;
        }
        else if (adapter instanceof TableAdapter) {
            return false;
        }
        else if (adapter instanceof ReferenceAdapter) {
            return false;
        }

        return true;
    }

    /**
     * The item list adapter supplies weights rather than widths; other types give null.
     */
    public List getColumnWidth() {

        if (adapter instanceof RoutePlanExecutionAdapter) {
            return ((RoutePlanExecutionAdapter) adapter).getColumnWidths();
        }
        else if (adapter instanceof RoutePlanAdapter) {
            return ((RoutePlanAdapter) adapter).getColumnWidths();
        }
        else if (adapter instanceof ItemListAdapter) {
            return ((ItemListAdapter)adapter).getColumnWeights();
        }

        return null;
    }

    /**
     * The first matching type wins; the result is null when no adapter is set or its type is not
     * listed.
     */
    public List getHeader() {

        if (adapter instanceof HeaderAdapter) {
            return ((HeaderAdapter) adapter).getColumnTitles();
        }
        else if (adapter instanceof TableAdapter) {
            return ((TableAdapter) adapter).getHeaders();
        }
        else if (adapter instanceof ReferenceAdapter) {
            return ((ReferenceAdapter) adapter).getHeaders();
        }
        else if (adapter instanceof TitledAdapter) {
            return ((TitledAdapter) adapter).getHeaders();
        }
        else if (adapter instanceof RoutePlanExecutionAdapter) {
            return ((RoutePlanExecutionAdapter) adapter).getHeaderTitles();
        }
        else if (adapter instanceof RoutePlanAdapter) {
            return ((RoutePlanAdapter)adapter).getHeaderLabels();
        }
        else if (adapter instanceof ItemListAdapter) {
            return ((ItemListAdapter)adapter).getColumnTitles();
        }
        else if (adapter instanceof ObservationAdapter) {
            return ((ObservationAdapter)adapter).getColumnTitles();
        }

        return null;
    }

    /**
     * False for the header, table, reference, titled and observation adapters. True for the route
     * plan and item list adapters, any other type, and no adapter.
     */
    public boolean getInNewPage() {
        if (adapter instanceof HeaderAdapter) {
            return false;
        }
        else if (adapter instanceof TableAdapter) {
            return false;
        }
        else if (adapter instanceof ReferenceAdapter) {
            return false;
        }
        else if (adapter instanceof TitledAdapter) {
            return false;
        }
        else if (adapter instanceof ObservationAdapter) {
            return false;
        }

        return true;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public List getValues() {

        if (adapter instanceof HeaderAdapter) {
            return ((HeaderAdapter) adapter).getRows();
        }
        else if (adapter instanceof TableAdapter) {
            return ((TableAdapter) adapter).getRows();
        }
        else if (adapter instanceof ReferenceAdapter) {
            return ((ReferenceAdapter) adapter).getRows();
        }
        else if (adapter instanceof TitledAdapter) {
            return ((TitledAdapter) adapter).getRows();
        }
        else if (adapter instanceof RoutePlanExecutionAdapter) {
            return ((RoutePlanExecutionAdapter) adapter).getRowValues();
        }
        else if (adapter instanceof RoutePlanAdapter) {
            return ((RoutePlanAdapter)adapter).getExportRows();
        }
        else if (adapter instanceof ItemListAdapter) {
            return ((ItemListAdapter)adapter).getRows();
        }
        else if (adapter instanceof ObservationAdapter) {
            return ((ObservationAdapter)adapter).getRows();
        }

        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Always null.
     */
    public Map getMainHeader() {

        return null;
    }
}
