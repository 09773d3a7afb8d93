/*
 * Holds one map row's views and fills them from a MapItem. The progress bar follows the item's
 * progress, and which buttons show depends on which of its two files are present. Enabled state
 * follows the adapter's busy flag as read at bind time, and delete visibility depends on the
 * adapter's item count.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

public class MapItemViewHolder extends RecyclerView.ViewHolder {

    public Button deleteButton;
    public Button downloadButton;
    public TextView titleView;
    public View itemView;
    public ProgressBar progressBar;
    public Button extractButton;
    public TextView installedView;
    final MapAdapter adapter;

    public MapItemViewHolder(MapAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView= itemView;

        titleView= itemView.findViewById(IdRes.descriptionV);
        installedView= itemView.findViewById(IdRes.installedV);
        deleteButton= itemView.findViewById(IdRes.deleteV);
        downloadButton= itemView.findViewById(IdRes.downloadV);
        extractButton= itemView.findViewById(IdRes.extractV);
        progressBar= itemView.findViewById(IdRes.progressBar);


    }



    /**
     * Four states follow from file presence. Both files show only delete and the installed label.
     * Only zipFile adds an extract button next to delete. Only tileFile shows delete alone.
     * Neither shows only download and hides delete. Every button shown is enabled only while the
     * adapter is not busy.
     */
    public void bind(MapItem config)
    {
        titleView.setText(config.name);

        // A progress of -1 shows an empty bar. For example, -1 gives 0 while 40 gives 40.
        if(config.progress!=-1)
        {
            progressBar.setProgress(config.progress);
        }
        else
        {
            progressBar.setProgress(0);
        }

        if(config.zipFile!=null && config.tileFile!=null)
        {
            downloadButton.setVisibility(View.GONE);
            updateDeleteVisibility();
            deleteButton.setEnabled(!adapter.busy);
            extractButton.setVisibility(View.GONE);
            installedView.setVisibility(View.VISIBLE);
        }
        else if(config.zipFile!=null)
        {
            downloadButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.VISIBLE);
            extractButton.setEnabled(!adapter.busy);
            updateDeleteVisibility();
            deleteButton.setEnabled(!adapter.busy);
            installedView.setVisibility(View.GONE);
        }
        else if(config.tileFile!=null)
        {
            downloadButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.GONE);
            updateDeleteVisibility();
            deleteButton.setEnabled(!adapter.busy);

            installedView.setVisibility(View.GONE);
        }
        else
        {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(!adapter.busy);
            deleteButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.GONE);
            installedView.setVisibility(View.GONE);
        }


    }

    /**
     * Hides delete when the adapter holds exactly one item. A list of one map shows no delete
     * button, while two or more show it on each row that has a file.
     */
    protected void updateDeleteVisibility()
    {
        if(adapter.getItemCount()==1) {
            deleteButton.setVisibility(View.GONE);
        }
        else
        {
            deleteButton.setVisibility(View.VISIBLE);
        }


    }

}
