/*
 * Shows the waypoints of a route both as list items and as table data. getColumnWeights,
 * getColumnTitles and getRows describe a six-column table whose rows form one flat list with six
 * strings per waypoint. The first entry is labelled as departure, the last as arrival and the rest
 * by their index. getView uses the same labelling and hides each of duration, timestamp, course
 * and distance when its value is null.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemListAdapter extends ArrayAdapter {

    /**
     * Kept for the getString calls; it is the same context the adapter was built with.
     */
    private Context context;

    public ItemListAdapter(Context context, List<WaypointRowItem> list) {
        super(context, LayoutRes.item_waypoint, list);
        this.context = context;
    }


    /**
     * Six weights in column order that sum to 0.10+0.30+0.07+0.13+0.2+0.2 = 1.0. Their count must
     * match the six titles and the six strings added per row.
     */
    public List<Double> getColumnWeights() {
        List<Double> weights = new ArrayList<>();
        weights.add(0.10d);
        weights.add(0.30d);
        weights.add(0.07d);
        weights.add(0.13d);
        weights.add(0.2d);
        weights.add(0.2d);

        return weights;
    }

    public List<String> getColumnTitles() {
        List<String> titles = new ArrayList<>();
        // The number column title is a literal, not a string resource, so it is not translated.
        titles.add("N°");
        titles.add(context.getString(StringRes.waypoint));
        titles.add(context.getString(StringRes.item_course));
        titles.add(context.getString(StringRes.distance));
        titles.add(context.getString(StringRes.passing_timestamp));
        titles.add(context.getString(StringRes.steaming_time));

        return titles;
    }

    /**
     * Returns one flat list: waypoint i fills indexes 6i to 6i+5. With three waypoints, index 0 is
     * labelled departure, 2 arrival and 1 "WP N° 1". A single waypoint takes the departure label
     * because that check comes first.
     */
    public List getRows() {
        List<String> dataList = new ArrayList<>();
        int rowCount = getCount();
        for (int i = 0; i < rowCount; i++) {
            WaypointRowItem item = (WaypointRowItem) getItem(i);
            if (0 == i)
                dataList.add(context.getString(StringRes.departure_abbreviation));
            else if (i == rowCount - 1)
                dataList.add(context.getString(StringRes.arrival_abbreviation));
            else
                dataList.add(String.format(Locale.ENGLISH, "WP N° %d", i));

            // Item fields are added as they are, so a null course, distance, timestamp or duration
            // stays null in the list.
            dataList.add(item.coordinates);
            dataList.add(item.course);
            dataList.add(item.distance);
            dataList.add(item.timestamp);
            dataList.add(item.duration);

        }
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemListViewHolder holder;
        // A new view gets its holder and all nine lookups once; a reused view takes the holder
        // back from its tag.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_waypoint, parent, false);
            holder = new ItemListViewHolder();
            holder.coordinatePoint = (TextView) convertView.findViewById(IdRes.coordinatePoint);
            holder.timeStampPoint = (TextView) convertView.findViewById(IdRes.timeStampPoint);
            holder.course = (TextView) convertView.findViewById(IdRes.course);
            holder.distance = (TextView) convertView.findViewById(IdRes.distance);
            holder.courseTitle = (TextView) convertView.findViewById(IdRes.courseTitle);
            holder.distanceTitle = (TextView) convertView.findViewById(IdRes.distanceTitle);
            holder.number = (TextView) convertView.findViewById(IdRes.number);
            holder.durationTitle = (TextView) convertView.findViewById(IdRes.durationTitle);
            holder.duration = (TextView) convertView.findViewById(IdRes.duration);
            convertView.setTag(holder);
        } else {
            holder = (ItemListViewHolder) convertView.getTag();
        }
        // Uses the same labelling rule as getRows, with position 0 winning when there is only one
        // item. Middle rows use " %2d", so position 3 shows as "  3".
        if (position == 0)
            holder.number.setText(" " + context.getString(StringRes.waypoint_item_departure));
        else if (position == getCount() - 1) {
            holder.number.setText(" " + context.getString(StringRes.waypoint_item_arrival));
        } else
            holder.number.setText(String.format(Locale.ENGLISH," %2d", position));

        WaypointRowItem item = (WaypointRowItem) getItem(position);
        // The null branch only clears texts and leaves each view's visibility as the recycled view
        // had it.
        if (null != item) {
            holder.coordinatePoint.setText(item.coordinates);

            // Every optional field sets its visibility in both branches because a reused row keeps
            // the state of the item shown before.
            if (null == item.duration) {
                holder.durationTitle.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
            } else {
                holder.duration.setText(item.duration);
                holder.durationTitle.setVisibility(View.VISIBLE);
                holder.duration.setVisibility(View.VISIBLE);
            }

            // Clearing the text as well as hiding the view keeps an old timestamp from showing if
            // visibility is changed elsewhere.
            if (null == item.timestamp) {
                holder.timeStampPoint.setText("");
                holder.timeStampPoint.setVisibility(View.GONE);
            } else {
                holder.timeStampPoint.setText(item.timestamp);
                holder.timeStampPoint.setVisibility(View.VISIBLE);
            }
            if (null != item.course) {
                holder.course.setText(item.course);
                holder.course.setVisibility(View.VISIBLE);
                holder.courseTitle.setVisibility(View.VISIBLE);
            } else {
                holder.course.setVisibility(View.GONE);
                holder.courseTitle.setVisibility(View.GONE);
            }
            // Distance and its title are shown or hidden together, as are course and duration with
            // their titles.
            if (null != item.distance) {
                holder.distance.setText(item.distance);
                holder.distance.setVisibility(View.VISIBLE);
                holder.distanceTitle.setVisibility(View.VISIBLE);
            } else {
                holder.distance.setText("");
                holder.distance.setVisibility(View.GONE);
                holder.distanceTitle.setVisibility(View.GONE);
            }
        } else {
            holder.coordinatePoint.setText("");
            holder.timeStampPoint.setText("");
            holder.course.setText("");
            holder.distance.setText("");
        }
        return convertView;
    }


}
