/*
 * Offers a full-screen place search. Text from the search view is passed to the
 * PlaceSearchAdapter's filter, and choosing a result hands that place's location to the
 * OnValueListener under the stored request id, then dismisses the dialog. The dialog has no
 * positive or negative button.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.adapters.PlaceSearchAdapter;
import com.cynolix.nauticalcalculationlib.adapters.PlaceSelectListener;
import com.cynolix.nauticalcalculationlib.ui.items.PlaceItem;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.SearchEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.StringCallback;

public class PlaceDialogFragment extends BaseDialogFragment implements StringCallback, PlaceSelectListener {
    private static String TAG = "PlaceDialogFragment";

    private OnValueListener callback;
    private PlaceSearchAdapter adapter;

    /**
     * Both button resources are 0, so the dialog is closed by cancelling or by choosing a place.
     */
    public PlaceDialogFragment() {
        titleRes = StringRes.find_place_coordinate;
        positiveRes = 0;
        negativeRes = 0;
        fullScreen = true;
        setCancelable(true);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutRes.dialog_place, null);
        // The search view calls back onResult with its text, and that text drives the adapter's
        // filter.
        SearchEditTextView searchView = (SearchEditTextView) view.findViewById(IdRes.searchV);
        searchView.setListener(this);
        RecyclerView listView = (RecyclerView) view.findViewById(IdRes.location_list);
        adapter = new PlaceSearchAdapter(getContext(), this);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Returns early when already added, then calls onDialogReady right after show.
     */
    public void showPlaceDialog(OnValueListener callback, long requestId) {
        if (isAdded()) return;
        this.callback = callback;
        this.requestId = requestId;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }

    @Override
    public void onPlaceSelected(PlaceItem item) {
        if (null != callback) callback.onValue(requestId, item.location);
        dismiss();
    }

    @Override
    public void onResult(String text) {
        // The adapter exists only after createContentView, so search text arriving earlier is
        // ignored.
        if (adapter != null) {
            adapter.getFilter().filter(text);
        }
    }

    @Override
    protected void onOkClicked() {
        // okAction action is not used
    }
}
