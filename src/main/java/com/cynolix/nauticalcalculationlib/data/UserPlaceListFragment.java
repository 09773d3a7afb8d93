/*
 * Shows all saved places in a RecyclerView with a search field that filters the list. Each
 * onResume reloads every place from the database into a new UserPlaceAdapter and reapplies the
 * current search text, so edits made in UserPlaceEditFragment show on return. Between onStart and
 * onStop the fragment is registered on the default EventBus. There it receives IndexedUserPlace
 * events that add a place and UserPlaceHolder events that delete one from the database. Text typed
 * in the search view arrives through onResult and is passed to the adapter's filter.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.adapters.UserPlaceAdapter;
import com.cynolix.nauticalcalculationlib.adapters.events.IndexedUserPlace;
import com.cynolix.nauticalcalculationlib.adapters.events.PositionEvent;
import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceHolder;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.customcomponent.View.SearchEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.StringCallback;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class UserPlaceListFragment extends Fragment implements StringCallback
{
    private RecyclerView recyclerView;
    private UserPlaceAdapter adapter;

    SearchEditTextView searchView;

    /**
     * Replaces the adapter instead of updating it, so the list always mirrors the database at the
     * time of the call.
     */
    private void loadData()
    {
        AppLog.verbose("UserPlaceListFragment loadData ");

        List<UserPlaceDataModel> places = DatabaseProvider.getDatabase(getContext()).getAll();
        adapter = new UserPlaceAdapter(places);
        recyclerView.setAdapter(adapter);

        // searchView is assigned in onCreateView, so the typed filter is reapplied to the new adapter.
        if (searchView != null)
        {
            adapter.getFilter().filter(searchView.getValue());
        }
    }

    /**
     * Adds the place to the current adapter and refilters, so the new entry follows the active
     * search text; the event's index is only logged.
     */
    @Subscribe
    public void onAddUserPlaceEvent(IndexedUserPlace event)
    {
        AppLog.verbose("UserPlaceListFragment onAddUserPlaceEvent   [" + event + "]" + event.place.toString() + " type " + event.index);

        adapter.addPlace(event.place);
        adapter.getFilter().filter(searchView.getValue());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        AppLog.verbose("UserPlaceListFragment onAttach ");
    }

    /**
     * Deletes from the database only; the displayed list is rebuilt by the next loadData.
     */
    @Subscribe
    public void onClickDeleteEvent(UserPlaceHolder event)
    {
        AppLog.verbose("UserPlaceListFragment onClickDeleteEvent   [" + event + "]" + event.place.toString());
        DatabaseProvider.getDatabase(getContext()).delete(event.place);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppLog.verbose("UserPlaceListFragment onCreate ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.verbose("UserPlaceListFragment onCreateView ");

        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutRes.fragment_user_place_list, container, false);
        // Kept in a field so loadData and onAddUserPlaceEvent can read the current search text.
        SearchEditTextView searchView1 = (SearchEditTextView) v.findViewById(IdRes.searchV);
        searchView = searchView1;
        searchView1.setListener(this);
        recyclerView = (RecyclerView) v.findViewById(IdRes.location_list);
        return v;
    }

    @Override
    public void onResume()
    {
        AppLog.verbose("UserPlaceListFragment onResume ");

        super.onResume();
        loadData();
        EventBus.getDefault().post(new PositionEvent(0));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering in onStart and unregistering in onStop limit event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResult(String result)
    {
        // Search text can arrive before onResume has built the adapter, so a null adapter is
        // skipped.
        if (adapter != null)
        {
            adapter.getFilter().filter(result);
        }
    }
}
