/*
 * Hosts the list and edit screens for user places in a single fragment container. On first
 * creation onCreate adds UserPlaceListFragment. A UserPlaceAtIndex event swaps in
 * UserPlaceEditFragment on the back stack, and a PositionEvent shows or hides the add button and
 * switches the toolbar icon and title between list and edit mode. EventBus is registered only
 * between onStart and onStop, so these events are handled only while the activity is started.
 */
package com.cynolix.nauticalcalculationlib;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.cynolix.nauticalcalculationlib.adapters.events.PositionEvent;
import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceAtIndex;
import com.cynolix.nauticalcalculationlib.data.UserPlaceEditFragment;
import com.cynolix.nauticalcalculationlib.data.UserPlaceListFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserPlaceActivity extends AppCompatActivity {

    Toolbar toolbar;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_place);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new NewPlaceClickListener(this));
        toolbar.setTitle(getTitle());
        // Without a container in the layout, no fragment is added.
        if (findViewById(R.id.fragment_container) == null) return;
        // After recreation the FragmentManager restores the fragments itself, so adding the list
        // again would duplicate it.
        if (savedInstanceState != null)
            return;
        UserPlaceListFragment placeList = new UserPlaceListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, placeList);
        fragmentTransaction.commit();

    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onClickEvent(UserPlaceAtIndex userPlace) {
        AppLog.verbose("UserPlaceActivity onClickEvent   [" + userPlace + "]" + userPlace.place.toString());
        UserPlaceEditFragment crEdit = UserPlaceEditFragment.newInstance(userPlace.place, userPlace.index);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, crEdit);
        // Adding to the back stack lets Back return to the list instead of closing the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        toolbar.setTitle(R.string.edit_place);

    }
    @Subscribe
    public void onFabVisibilityEvent(PositionEvent pos) {
        fab.setVisibility(pos.value );
        if(pos.value == View.GONE) toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        else{
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp);
            toolbar.setTitle(getTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button finishes the activity outright; it does not pop the back
        // stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
