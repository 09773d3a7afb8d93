package com.cynolix.nauticalcalculationlib.adapters;

import android.view.Menu;
import android.view.MenuItem;

import d.a.o.b;
import d.a.o.c_2;

/**
 * Action mode callback that does nothing: it returns false from create, so no action mode is
 * started.
 */
class ActionModeCallback implements b {

    @Override
    public boolean onCreateActionMode(c_2 actionMode, Menu menu) {

        return false;
    }

    @Override
    public boolean onPrepareActionMode(c_2 actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(c_2 actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(c_2 actionMode) {
    }
}
