/*
 * Edits one saved place (name, country, latitude, longitude) in a form and writes it to the
 * database when the confirm action is chosen. newInstance packs the model's fields and a list
 * index into the arguments Bundle. onCreate unpacks them into a fresh model, and onCreateView
 * fills the views from it and wires listeners that lead back to checkValidity. checkValidity sets
 * the shared invalid flag and asks the activity to rebuild the options menu, so
 * onPrepareOptionsMenu shows the confirm item only while every check passes. On confirm,
 * saveDataModel inserts the model when its id is -1 and posts an IndexedUserPlace event, otherwise
 * it updates the model, and the fragment then pops itself off the back stack.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MenuIds;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.adapters.events.IndexedUserPlace;
import com.cynolix.nauticalcalculationlib.adapters.events.PositionEvent;
import com.cynolix.nauticalcalculationlib.callbacks.OnToggleListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

public class UserPlaceEditFragment extends Fragment implements OnToggleListener
{
    /**
     * Working copy built from the arguments in onCreate; saveDataModel writes the edited values
     * back into it before storing it.
     */
    private UserPlaceDataModel model;
    /**
     * Set by checkValidity and read by onPrepareOptionsMenu to hide the confirm item; it is false
     * until the first check runs.
     */
    private boolean invalid;
    /**
     * Selects which range check saveDataModel applies: whole minutes and seconds when true,
     * rounded decimal minutes when false.
     */
    private boolean secondsEnabled;
    /**
     * List position passed in through newInstance and forwarded in the IndexedUserPlace event
     * after an insert.
     */
    private int index;

    /**
     * View references are looked up in onCreateView and stay null before it runs, so checkValidity
     * can only work once the view exists.
     */
    TextInputEditText placeInput;

    TextInputLayout placeLayout;

    CustomSpinner countrySpinner;

    AngleEditView latitudeView;

    AngleEditView longitudeView;

    /**
     * check validity of input data.
     */
    final void checkValidity()
    {
        // Checks run in order and stop at the first failure: empty name, country selection 0,
        // latitude over its maximum, then longitude over its maximum. Every exit path calls
        // invalidateOptionsMenu so the confirm item's visibility is recomputed.
        AppLog.verbose("UserPlaceEditFragment checkValidy ");

        // Only the name check shows an inline error; the other failures just hide the confirm
        // action.
        if (placeInput.getText().length() == 0)
        {
            placeLayout.setError(getString(StringRes.not_empty));
            placeLayout.setErrorEnabled(true);
            invalid = true;
            AppLog.warn("UserPlaceEditFragment checkValidy place empty");
            getActivity().invalidateOptionsMenu();
            return;
        }
        else
        {
            // Clearing the error when text is present removes the message set by an earlier empty
            // check, or by onCreateView for a new place.
            placeLayout.setError("");
            placeLayout.setErrorEnabled(false);
        }

        int selection = countrySpinner.getSelection();

        // Spinner position 0 is treated as no valid country.
        if (selection == 0)
        {
            invalid = true;
            AppLog.warn("UserPlaceEditFragment checkValidy country invalid");
            getActivity().invalidateOptionsMenu();
            return;
        }

        if (latitudeView.isOverMax())
        {
            invalid = true;
            AppLog.warn("UserPlaceEditFragment checkValidy latitude error");
            getActivity().invalidateOptionsMenu();
            return;
        }

        if (longitudeView.isOverMax())
        {
            invalid = true;
            AppLog.warn("UserPlaceEditFragment checkValidy longitude error");
            getActivity().invalidateOptionsMenu();
            return;
        }

        // Reached only when all four checks pass.
        invalid = false;

        getActivity().invalidateOptionsMenu();
    }

    /**
     * Stores the model's fields under param1 to param5 rather than the model itself; onCreate
     * reads the same keys back, so both sides must change together.
     */
    public static UserPlaceEditFragment newInstance(UserPlaceDataModel model, int index)
    {
        UserPlaceEditFragment fragment = new UserPlaceEditFragment();
        Bundle args = new Bundle();

        args.putLong("param1", model.getId());
        args.putString("param2", model.getName());
        args.putString("param3", model.getCountry());
        args.putString("param4", model.getCoordinate());
        args.putInt("param5", index);

        fragment.setArguments(args);
        return fragment;
    }

    private void saveDataModel()
    {
        Coordinate coordinate = new Coordinate();
        coordinate.latitude = latitudeView.getLatitude();
        coordinate.longitude = longitudeView.getLongitude();
        // The coordinate is range-checked before any write and the method returns without saving
        // if a part is out of range. With seconds, degrees above 90 for latitude or 180 for
        // longitude, or minutes or seconds of 60 or more, reject it. Without seconds, the rounded
        // decimal minute is checked instead, so 45° 59.5' passes while 45° 60.0' is refused.
        if (secondsEnabled)
        {
            if (coordinate.latitude.getDegree() > 90 || coordinate.latitude.getMinute() >= 60 || coordinate.latitude.getSecond() >= 60 || coordinate.longitude.getDegree() > 180 || coordinate.longitude.getMinute() >= 60 || coordinate.longitude.getSecond() >= 60)
            {
                AppLog.info("UserPlaceEditFragment saveDataModel " + coordinate.formatCoordinates() + " - " + coordinate.describe() + " invalid field");
                return;
            }
        }
        else
        {
            if (coordinate.latitude.getDegree() > 90 || coordinate.latitude.getRoundedMinuteDecimal() >= 60.0 || coordinate.longitude.getDegree() > 180 || coordinate.longitude.getRoundedMinuteDecimal() >= 60.0)
            {
                AppLog.error("UserPlaceEditFragment saveDataModel " + coordinate.formatCoordinates() + " - " + coordinate.describe() + " invalid field");
                return;
            }
        }

        // Fields are copied into the model only after the range check, so a rejected coordinate
        // leaves the model unchanged.
        model.setCoordinate(coordinate.formatCoordinates());
        model.setName(placeInput.getText().toString());
        model.setCountry(countrySpinner.getSelected());

        // An id of -1 marks a place not yet stored; it is replaced with null before insert. Only
        // inserts notify the list through the event bus, carrying the original index.
        if (model.getId() == -1)
        {
            model.setId(null);
            DatabaseProvider.getDatabase(getContext()).insert(model);
            EventBus.getDefault().post(new IndexedUserPlace(model, index));
            AppLog.error("UserPlaceEditFragment saveDataModel add " + model.toString());
        }
        else
        {
            AppLog.error("UserPlaceEditFragment saveDataModel replace " + model.toString());
            DatabaseProvider.getDatabase(getContext()).update(model);
        }
    }

    /**
     * The seconds flag passed in is not used; any toggle from either angle view just reruns the
     * validation.
     */
    @Override
    public void onToggled(boolean isSeconds)
    {
        checkValidity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppLog.verbose("UserPlaceEditFragment onCreate ");

        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);

        // Without arguments the model keeps its constructor defaults.
        model = new UserPlaceDataModel();

        if (getArguments() != null)
        {
            model.setId(getArguments().getLong("param1"));
            model.setName(getArguments().getString("param2"));
            model.setCountry(getArguments().getString("param3"));
            model.setCoordinate(getArguments().getString("param4"));
            // Defaults to 0 when param5 is absent.
            index = getArguments().getInt("param5", 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.confirm, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.verbose("UserPlaceEditFragment onCreateView ");

        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.fragment_user_place_edit, container, false);

        placeInput = (TextInputEditText) view.findViewById(IdRes.placeV);
        placeLayout = (TextInputLayout) view.findViewById(IdRes.placeTILV);
        countrySpinner = (CustomSpinner) view.findViewById(IdRes.countrySelectorV);
        latitudeView = (AngleEditView) view.findViewById(IdRes.latitudeV);
        longitudeView = (AngleEditView) view.findViewById(IdRes.longitudeV);

        latitudeView.setContentDescription("latitude");
        longitudeView.setContentDescription("longitude");

        // Both angle views report toggles to onToggled, which revalidates.
        latitudeView.setListener(this);
        longitudeView.setListener(this);
        UserPlaceEditFocusListener focusListener = new UserPlaceEditFocusListener(this);
        // Only the latitude view receives the focus listener.
        latitudeView.setFocusListener(focusListener);

        String[] countryCodes = getContext().getResources().getStringArray(AttrIds.country_code);

        countrySpinner.setListener(new UserPlaceEditValueListener(this), 0L);

        placeInput.addTextChangedListener(new UserPlaceEditTextWatcher(this));

        // For an existing place, the spinner moves to the index whose entry in the country code
        // array equals the stored country; if no code matches, the selection is left as it is. A
        // new place instead starts with the empty-name error showing.
        if (model.getId() != -1)
        {
            placeInput.setText(model.getName());

            for (int i = 0; i < countryCodes.length; i++)
            {
                String country = countryCodes[i];

                if (country.equals(model.getCountry()))
                {
                    countrySpinner.setSelection(i);
                    break;
                }
            }
        }
        else
        {
            placeLayout.setError(getString(StringRes.not_empty));
            placeLayout.setErrorEnabled(true);
        }

        // The stored coordinate string is parsed for both new and existing places, and
        // checkValidity then sets the first state of the confirm item.
        Coordinate coordinate = Coordinate.parse(model.getCoordinate());

        latitudeView.setValue(coordinate.latitude);
        longitudeView.setValue(coordinate.longitude);

        checkValidity();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The home button leaves the form without saving.
        if (id == android.R.id.home)
        {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }

        if (id == IdRes.action_confirm)
        {
            saveDataModel();
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(IdRes.action_confirm);
        // Finds the confirm item inflated from MenuIds.confirm in onCreateOptionsMenu.
        item.setVisible(!invalid);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        AppLog.verbose("UserPlaceEditFragment onResume ");

        super.onResume();
        // Posts a PositionEvent with 8 on each resume; UserPlaceListFragment posts 0 in the same
        // way.
        EventBus.getDefault().post(new PositionEvent(8));
    }
}
