/*
 * Search box made of a text field and a clear button, both inflated from a layout. Text changes go
 * to a SearchTextWatcher and button clicks to a ClearSearchClickListener, each built with this
 * view. listener holds the StringCallback that the caller sets.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;

public class SearchEditTextView extends LinearLayout {

    protected ImageButton actionButton;
    protected EditText searchField;
    StringCallback listener;


    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);


        layoutInflater.inflate(LayoutRes.searchable_view, this, true);
        actionButton = findViewById(IdRes.actionButtonV);
        searchField = findViewById(IdRes.searchFieldV);

        attrsArray.recycle();
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // The button may be missing from the layout; when it is present, it starts hidden.
        if(actionButton!= null) {
            actionButton.setVisibility(GONE);
            actionButton.setOnClickListener(new ClearSearchClickListener(this));
        }

    }
    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public String getValue() {
       return searchField.getText().toString();
    }
    /**
     * Setting text from code also reaches the text watcher, as any EditText text change does.
     */
    public void setValue(String searchValue) {
        searchField.setText(searchValue);
    }

}
