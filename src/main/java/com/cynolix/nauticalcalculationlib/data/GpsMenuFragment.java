/*
 * Adds a GPS on/off pair to the options menu of any feature screen that extends it. Selecting
 * either item passes true or false to the host activity's onSettingsChanged, then invalidates the
 * menu. onPrepareOptionsMenu then shows only the item that would change SharedSettings' current
 * GPS flag.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.MenuIds;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

public abstract class GpsMenuFragment extends FeatureFragment {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.action_gps, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches cast the host to MainActivityBase and consume the event; other ids fall
        // through to FeatureFragment.
        if (id == IdRes.action_enable_gps) {
            ((MainActivityBase)getActivity()).onSettingsChanged(true);
            ((MainActivityBase) getActivity()).invalidateOptionsMenu();
            return true;
        } else if (id == IdRes.action_disable_gps) {
            ((MainActivityBase)getActivity()).onSettingsChanged(false);
            ((MainActivityBase) getActivity()).invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Enable is shown only while GPS location is off, and disable only while it is on, so
        // exactly one of them is visible.
        menu.findItem(IdRes.action_enable_gps).setVisible(!SharedSettings.getInstance().isUseGpsLocation());
        menu.findItem(IdRes.action_disable_gps).setVisible(SharedSettings.getInstance().isUseGpsLocation());
        super.onPrepareOptionsMenu(menu);
    }
}
