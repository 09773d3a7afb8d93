/*
 * Lists File objects in an ArrayAdapter, showing each file's name together with a file or folder
 * icon. Row views are reused: the first inflation stores a FileSelectorViewHolder in the view's
 * tag, so later calls skip the view lookups.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;

import java.io.File;
import java.util.List;

public class FileSelectorAdapter extends ArrayAdapter {
    /**
     * The same list that is given to the superclass, read here by position.
     */
    private List files;

    public FileSelectorAdapter(Context context, List objects) {
        super(context, LayoutRes.item_feature, objects);

        files = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileSelectorViewHolder vh;

        // A null convertView means no recycled row is available, so a new row is built and its
        // holder is cached in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_file_selector, null);

            vh = new FileSelectorViewHolder();
            vh.icon = (ImageView) convertView.findViewById(IdRes.icon);
            vh.name = (TextView) convertView.findViewById(IdRes.text1);
            convertView.setTag(vh);
        } else {
            vh = (FileSelectorViewHolder) convertView.getTag();
        }

        final File file = (File) files.get(position);
        vh.name.setText(file.getName());

        // isFile is false both for directories and for paths that do not exist, so both cases get
        // the folder icon.
        if (file.isFile()) {
            vh.icon.setImageResource(DrawableRes.file);
        } else {
            vh.icon.setImageResource(DrawableRes.folder);
        }

        return convertView;
    }
}
