/*
 * Implements the action-mode callback with no behaviour: creation returns false, which by the
 * platform contract cancels the action mode, and the other callbacks handle nothing.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

class ActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }
}
