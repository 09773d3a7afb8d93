/*
 * Backs a list of observation rows, one per FieldEntry, each showing the entry's name, value and
 * unit in three views. getView recycles rows through a holder stored as the view tag, so each
 * row's child views are looked up only once. getColumnTitles and getRows give the same data as
 * plain strings: titles for time, azimuth and altitude, and each entry flattened to name, unit and
 * value in that order, so title k lines up with row string 3i+k.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.inputdata.FieldEntry;
import com.cynolix.nauticalcalculationlib.customcomponent.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ObservationAdapter extends ArrayAdapter<FieldEntry> {

    /**
     * Kept so getColumnTitles can resolve its title strings.
     */
    private Context context;
    private LayoutInflater inflater;


    public ObservationAdapter(Context context, List<FieldEntry> itemList) {
        // getView inflates its own layout, so this layout only reaches inherited ArrayAdapter
        // paths such as drop-down views.
        super(context, R.layout.item_waypoint, itemList);
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public List<String> getColumnTitles(){
        List<String> titles=new ArrayList<>();

        titles.add(context.getString(R.string.time));
        titles.add(context.getString(R.string.field_title_azimuth));
        titles.add(context.getString(R.string.field_title_altitude));

        return titles;
    }

    /**
     * For two entries this returns six strings: the name, unit and value of entry 0, then those of
     * entry 1.
     */
    public List<String> getRows(){
        List<String> rows= new ArrayList<>();

        int count=getCount();
        for(int i=0; i<count; i++){
            FieldEntry wp= getItem(i);
            rows.add(wp.name);
            rows.add(wp.unit);
            rows.add(wp.value);

        }

        return  rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView=convertView;
        RoutePlanRowHolder holder=null;
        // A fresh row is inflated and gets its holder as the tag; a recycled row already carries
        // one, because every row this adapter builds gets a holder.
        if(rowView==null){

            rowView=inflater.inflate(R.layout.item_intervalled_observation, parent, false);

            holder=new RoutePlanRowHolder();
            holder.titleView=(TextView)rowView.findViewById(R.id.timeV);
            holder.primaryItemView=(ItemTextView)rowView.findViewById(R.id.altitudeV);
            holder.secondaryItemView=(ItemTextView)rowView.findViewById(R.id.azimuthV);

            rowView.setTag(holder);

        }else{
            holder= (RoutePlanRowHolder)rowView.getTag();
        }

        FieldEntry wp= getItem(position);
        // The colour flag is the inverse of visible, so a hidden entry and an empty row both pass
        // true.
        if(wp!=null){
            holder.titleView.setText(wp.name);
            holder.primaryItemView.setValue(wp.value);
            holder.primaryItemView.setTextColor(!wp.visible);
            holder.secondaryItemView.setValue(wp.unit);
        }else{
            holder.titleView.setText("");
            holder.primaryItemView.setValue("");
            holder.primaryItemView.setTextColor(true);
            holder.secondaryItemView.setValue("");

        }

        return rowView;

    }

}
