/*
 * Shows the shared FeatureContent.items list in a RecyclerView and lets the user reorder it. The
 * options menu opens a bottom sheet with two choices. Default sort reorders the list in place with
 * ByValueComparator. Manual sort makes the adapter editable and attaches an ItemTouchHelper so
 * rows can be dragged. Tapping done leaves edit mode, detaches the helper and saves the list as
 * JSON; default sort saves the same way. The adapter's editable flag decides which of the sort and
 * done menu items is shown.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.MenuIds;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.adapters.FeaturesRecyclerViewAdapter;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureContent;
import com.cynolix.nauticalcalculationlib.ui.touch.DragStartListener;
import com.cynolix.nauticalcalculationlib.ui.touch.ItemTouchCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Collections;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link StateListener} interface.
 */
public class FeatureListFragment extends Fragment implements DragStartListener {

    /**
     * Prefix for the lifecycle log lines written in onStart and onStop.
     */
    static String TAG = "FeatureListFragment";

    /**
     * Wraps FeatureContent.items directly, so sorting or dragging changes that shared list; its
     * editable flag also drives the menu.
     */
    FeaturesRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Built in onCreateView but attached to the list only while manual sorting is on, so rows
     * cannot be dragged otherwise.
     */
    private ItemTouchHelper itemTouchHelper;
    private StateListener listener;

    /**
     * Enters edit mode; invalidating the menu makes onPrepareOptionsMenu hide the sort item and
     * show done.
     */
    private void onManualSortClicked(BottomSheetDialog dialog, View view) {
        adapter.setEditable(true);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        getActivity().invalidateOptionsMenu();
        dialog.dismiss();
    }

    /**
     * Sorts the shared list in place, redraws every row, then stores the new order as JSON under
     * the same key used when leaving edit mode.
     */
    private void onDefaultSortClicked(BottomSheetDialog dialog, View view) {
        Collections.sort(FeatureContent.items, new ByValueComparator(this));
        adapter.notifyDataSetChanged();
        DatabaseProvider.getDatabase(getActivity()).save(FeatureContent.toJson(), 999L);
        dialog.dismiss();
    }

    /**
     * Each call inflates a fresh bottom sheet; both click handlers dismiss it after acting.
     */
    private void showSortDialog() {
        View view = getLayoutInflater().inflate(LayoutRes.bottom_dialog_sort, null);
        BottomSheetDialog materialDialog = new BottomSheetDialog(getContext());
        materialDialog.setContentView(view);
        TextView manualSort = (TextView) view.findViewById(IdRes.manual_sort);
        TextView defaultSort = (TextView) view.findViewById(IdRes.default_sort);
        manualSort.setOnClickListener((v) -> onManualSortClicked(materialDialog, v));
        defaultSort.setOnClickListener((v) -> onDefaultSortClicked(materialDialog, v));
        materialDialog.show();
    }

    /**
     * Starts a new LoadItemsThread on each call, and onResume calls this every time the fragment
     * resumes.
     */
    public void loadFeatures() {
        LoadItemsThread t = new LoadItemsThread(this);
        t.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement StateListener, or attaching fails with a RuntimeException; the
        // listener is later handed to the adapter in onCreateView.
        if (context instanceof StateListener) {
            listener = (StateListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.action_sortable, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_featureitem_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
            adapter = new FeaturesRecyclerViewAdapter(FeatureContent.items, listener, this);
            recyclerView.setAdapter(adapter);
            ItemTouchCallback callback = new ItemTouchCallback(adapter);

            itemTouchHelper = new ItemTouchHelper(callback);
        }
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == IdRes.action_sortable) {
            showSortDialog();
            return true;
        } else if (id == IdRes.action_done) {
            // Leaves edit mode in order: editable off and menu refreshed, current order saved,
            // then the helper detached by passing null so rows can no longer be dragged.
            adapter.setEditable(false);
            getActivity().invalidateOptionsMenu();
            DatabaseProvider.getDatabase(getActivity()).save(FeatureContent.toJson(), 999L);
            itemTouchHelper.attachToRecyclerView(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible: sort while not editing, done while editing.
        menu.findItem(IdRes.action_sortable).setVisible(!adapter.isEditable());
        menu.findItem(IdRes.action_done).setVisible(adapter.isEditable());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MainActivityBase, so any other host fails here with a
        // ClassCastException.
        MainActivityBase mainActivityBase = (MainActivityBase) getActivity();
        mainActivityBase.checkProgress();
        mainActivityBase.showMainScreen();
        mainActivityBase.getBottomNavigation().setVisibility(View.GONE);
        mainActivityBase.invalidateOptionsMenu();
        mainActivityBase.updateFooterVisibility(FragmentType.INVALID);
        mainActivityBase.refreshFeature();
        // Loading starts only after the host screen has been set up for this fragment.
        loadFeatures();
    }

    @Override
    public void onStart() {
        AppLog.info(TAG + " " + "onStart" + " ");
        // Tags crash reports with this screen while it is started; onStop clears both values.
        Utility2.setCrashReportData("FEATURE", "");
        super.onStart();
    }

    @Override
    public void onStop() {
        AppLog.info(TAG + " " + "onStop" + " ");
        Utility2.setCrashReportData("", "");
        super.onStop();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder dragStartHolder) {
        // This fragment is passed to the adapter as its DragStartListener, and the drag is handed
        // straight to the touch helper.
        itemTouchHelper.startDrag(dragStartHolder);
    }
}
