/*
 * Base fragment for the calculation screens, which reads the form, keeps its state and routes a
 * supplied location into it. Each subclass supplies its input state through getState(). This class
 * saves that state to the instance-state bundle and the database and restores it, and it tracks
 * which expandable reference views are open in getState().extras. On resume it rebuilds the host's
 * bottom navigation. It can turn the visible form into plain text or a PDF for sharing. @Subscribe
 * handlers react to StateFlags, LoadDataMarker and LabelIndex events. The loading flag is shared
 * with the host activity through checkProgress().
 */
package com.cynolix.nauticalcalculationlib.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnFactorListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ExpandibleReferenceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.MeridianObservationView;
import com.cynolix.nauticalcalculationlib.customcomponent.RadioGroupComposed;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialBodyView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialNavigationObservationView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CoastalDetectionView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.calculation.AbcTablesFragment;
import com.cynolix.nauticalcalculationlib.calculation.CoastalNavigationFragment;
import com.cynolix.nauticalcalculationlib.calculation.CoordinateUtilityCalculation;
import com.cynolix.nauticalcalculationlib.calculation.RoutePlanFragment;
import com.cynolix.nauticalcalculationlib.data.event.LoadDataMarker;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.model.LabelIndex;
import com.cynolix.nauticalcalculationlib.model.StateFlags;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.SailingProblem;
import com.cynolix.nauticalcalculationlib.model.CalculationMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data2.PdfExporter;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply the state object, editability, clearing and result display. Custom views
 * are registered through the add/bind helpers after initializeFragment() has reset the lists.
 */
public abstract class FeatureFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Used only by applyTimeStampFromLocation() to turn a longitude into a time zone offset.
     */
    public final TravelTimeCalculator timeZoneHelper = new TravelTimeCalculator();
    public FragmentType featureType;
    public Context context;
    public String currentTitle = "";
    protected NestedScrollView scrollView;
    /**
     * True from startLoading() until finishLoading(); the host reads it when either calls
     * checkProgress().
     */
    public boolean loading;
    /**
     * Set in onAttach() only when the context is an Activity, so it stays null for other contexts;
     * startLoading() and finishLoading() check for null.
     */
    protected MainActivityBase mainActivity;
    /**
     * Decides whether registered custom views are locked or unlocked; see setBuyed() and
     * refreshCustomComponents().
     */
    protected boolean buyed = false;
    static String TAG = "FeatureFragment";
    /**
     * Passed to each view's lock() call and returned by getFeatureData().
     */
    protected String featureData = "";

    /**
     * Filled by addExpandibleTextView() and bindExpandibleTextView(), and emptied by
     * initializeFragment(); the open/closed state of each entry lives in getState().extras under
     * its idTag.
     */
    protected List expandibleViews = new ArrayList<ExpandibleReferenceTextView>();
    /**
     * Editable views registered by addCoordinateView(); lock, unlock and setActivity loop over
     * them, and applyLocation() picks the coordinate views out of them.
     */
    protected List customViews = new ArrayList<CustomEditableView>();

    /**
     * Depth-first walk that writes the visible form as text. Null or invisible views end the
     * branch, so a hidden container hides its whole subtree. Plain ViewGroups are entered, and
     * every other view goes to appendViewData(). Example: a RelativeLayout holding TextViews "A"
     * and "B" yields "\nA B ".
     */
    private void appendVisibleChildren(StringBuilder why, View currentView, Boolean inline) {
        AppLog.debug(TAG + " " + featureType + " getAllChildren " + currentView);
        if (currentView == null)
            return;

        AppLog.debug(TAG + " " + featureType + " getAllChildren  " + currentView.getClass().getSimpleName() + " - " + currentView.getId());
        // An invisible view returns here before its children are visited.
        if (currentView.getVisibility() != View.VISIBLE)
            return;

        // Composite custom views are formatted as a whole instead of being walked child by child
        if ((currentView instanceof ViewGroup) && !(currentView instanceof CustomEditableView) && !(currentView instanceof RadioGroupComposed) &&
                !(currentView instanceof CustomTextView) && !(currentView instanceof MeridianObservationView) &&
                !(currentView instanceof CelestialNavigationObservationView) && !(currentView instanceof CelestialBodyView) &&
                !(currentView instanceof ExpandibleReferenceTextView)) {

            // Once any RelativeLayout ancestor is passed, inline stays true for every view below
            // it, so nested TextViews go on one line separated by spaces.
            Boolean isInline = inline || (currentView instanceof RelativeLayout);
            // Each RelativeLayout starts a new output line before its children.
            if (currentView instanceof RelativeLayout)
                why.append("\n");

            ViewGroup viewGroup = (ViewGroup) currentView;

            // Children are visited by index, so the text follows layout order.
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                appendVisibleChildren(why, viewGroup.getChildAt(i), isInline);
        } else {
            appendViewData(why, currentView, inline);
        }
    }

    /**
     * Called by reloadData() with its clear flag.
     */
    protected abstract void setEditable(boolean editable);

    /**
     * applyLocation() does nothing when this returns false; the base version always returns true.
     */
    protected boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Fills getState().extras from a JSON object that maps view tags to integers. An empty string
     * instead marks every registered non-null expandable view as 1 (open). If the JSON is
     * malformed, the stack trace is printed and extras is left unchanged.
     */
    final void restoreVisibilityMap(String jsn) {

        // The empty case seeds the keys so that onExpandibleEvent() later accepts changes for
        // these views.
        if (jsn.isEmpty()) {

            for (ExpandibleReferenceTextView expandeble : (List<ExpandibleReferenceTextView>)expandibleViews) {
                if (expandeble != null) {
                    getState().extras.put(expandeble.getIdTag(), 1);
                }
            }

            return;
        }

        try {
            JSONObject valueJson = new JSONObject(jsn);
            AppLog.info(TAG + " restoreVisibilityMap " + featureType + "  valueJson" + valueJson);
            Iterator<String> keys =  valueJson.keys();
            // Each key is read in its own try block, so a non-integer value skips only that key
            // and the rest are still copied.
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    getState().extras.put(key, valueJson.getInt(key));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The state shared by save, restore, visibility tracking and loading; it is read from
     * onActivityCreated() onward and from the event handlers.
     */
    protected abstract InputData getState();

    /**
     * UTC clears the offset, LOCAL_AUTO uses offsetAuto, and both manual formats use offsetManual.
     * Any other format keeps the view's current zone. The zone is chosen first, then the timestamp
     * is set whatever the format, unless the view is null.
     */
    protected void applyTimeStampWithTimezone(CustomTimeStampEditTextView editTextView, TimeFormat format, long currTimestamp, UtcOffset offsetManual, UtcOffset offsetAuto) {

        if (editTextView == null)
            return;

        if (format == TimeFormat.UTC) {
            editTextView.setTimeZone(true, null);
        } else if (format ==  TimeFormat.LOCAL_AUTO) {
            editTextView.setTimeZone(false, offsetAuto);
        }
        else if (format == TimeFormat.LOCAL_MANUAL_1H  ||
                    format == TimeFormat.LOCAL_MANUAL_15M) {
            editTextView.setTimeZone(false, offsetManual);
        }

        editTextView.setValue(currTimestamp);
    }

    /**
     * For any format other than UTC, the offset comes from the longitude of currLocation through
     * timeZoneHelper, so currLocation must be non-null on that path.
     */
    protected void applyTimeStampFromLocation(CustomTimeStampEditTextView editTextView, TimeFormat format, long currTimestamp, Coordinate currLocation) {

        if (editTextView == null)
            return;

        if (format == TimeFormat.UTC) {
            editTextView.setTimeZone(true, null);
        } else
            editTextView.setTimeZone(false, timeZoneHelper.getTimeZoneFromDegrees(currLocation.getLongitude()));

        editTextView.setValue(currTimestamp);
    }

    /**
     * Used by reloadData(), resetAndRefresh() and onFragmentEvent() to drop computed results.
     */
    public abstract void clearResultData();
    /**
     * Run when the clean action is chosen in the bottom navigation.
     */
    public abstract void clearData();

    /**
     * Hook called last in onActivityCreated(), after both the content and the visibility map are
     * restored.
     */
    public void onStateRestored() {

    }

    /**
     * Writes one leaf view as text. The instanceof checks run in this order and the first match
     * wins. RadioButton is tested before TextView because a RadioButton is a TextView on Android.
     * A view that matches none of the types adds nothing.
     */
    protected void appendViewData(StringBuilder out, View currView, Boolean inline) {

        if (currView.getVisibility() != View.VISIBLE)
            return;

        // Only this branch adds no newline after the formatted data.
        if (currView instanceof MeridianObservationView) {
            MeridianObservationView meridianObservationView = (MeridianObservationView) currView;
            out.append(meridianObservationView.getFormattedData());
        } else if (currView instanceof CustomSpinner) {

            CustomSpinner customSpinner = (CustomSpinner) currView;
            out.append(customSpinner.getFormattedData());
            out.append("\n");

        } else if (currView instanceof CustomEditableView) {

            CustomEditableView customEditTextView = (CustomEditableView) currView;
            out.append(customEditTextView.getFormattedData());
            out.append("\n");

        }   else if (currView instanceof CelestialNavigationObservationView) {

            CelestialNavigationObservationView navigatorObservationView = (CelestialNavigationObservationView) currView;
            out.append(navigatorObservationView.getFormattedData());
            out.append("\n");

        } else if (currView instanceof RadioGroupComposed) {

            RadioGroupComposed radioGroupSpinner = (RadioGroupComposed) currView;

            // Written as "title : selected" on one line.
            out.append(radioGroupSpinner.getTitle());
            out.append(" : ");
            out.append(radioGroupSpinner.getSelected());

            out.append("\n");
        } else if (currView instanceof ExpandibleReferenceTextView) {

            ExpandibleReferenceTextView expandibleReferenceTextView = (ExpandibleReferenceTextView) currView;
            out.append(expandibleReferenceTextView.getText());
            out.append("\n");
        } else if (currView instanceof CustomTextView) {

            CustomTextView customTextView = (CustomTextView) currView;

            out.append(customTextView.getFormattedData());
            out.append("\n");
        } else if (currView instanceof CelestialBodyView) {

            CelestialBodyView customTextView = (CelestialBodyView) currView;

            out.append(customTextView.getFormattedData());
            out.append("\n");
        }  else if (currView instanceof RadioButton) {

            RadioButton customTextView = (RadioButton) currView;
            // Unchecked radio buttons add nothing, so only the chosen option of a plain RadioGroup
            // appears.
            if (customTextView.isChecked()) {

                out.append(customTextView.getText().toString());
                out.append("\n");
            }

        }   else if (currView instanceof TextView) {

            TextView textView = (TextView) currView;

            // Inline text, found under a RelativeLayout, is joined with spaces; otherwise the text
            // stands alone between newlines.
            if (inline) {

                out.append(textView.getText().toString());
                out.append(" ");
            } else {
                out.append("\n");
                out.append(textView.getText().toString());
                out.append("\n");
            }
        }
    }

    /**
     * Applies the current buyed flag to all registered views without reloading data, unlike
     * setBuyed().
     */
    public void refreshCustomComponents() {
        if (!buyed)
            lockViews();
        else
            unlockViews();
    }

    /**
     * Builds the text from the scroll view root with inline off. The result is empty until
     * initializeFragment() has set scrollView, because a null root returns at once. shareData()
     * uses it in text mode.
     */
    public String getDataAndResult() {

        AppLog.debug(TAG + " " + featureType + " getDataAndResult  ");

        StringBuilder out = new StringBuilder();
        // The walk starts at scrollView, so views outside it never appear.
        appendVisibleChildren(out, scrollView, false);

        return out.toString();
    }

    public FragmentType getFeatureType() {
        return featureType;
    }


    public String getFeatureData() {
        return featureData;
    }

    /**
     * Looks up the coordinate view, sets it up with the activity, callback and id, and registers
     * it. Registration is what makes it take part in locking and in applyLocation(). The view must
     * exist in the layout, or setup fails on null.
     */
    protected CustomCoordinateEditTextView addCoordinateView(View view, long id, int resId, OnValueListener callback) {

        CustomCoordinateEditTextView value = view.findViewById(resId);
        value.setup(getActivity(), callback, id);
        customViews.add(value);

        return value;
    }

    /**
     * Fills the view through setContentFrom() with prefKey and registers it so that syncResults()
     * and restoreVisibilityMap() manage its open state.
     */
    protected ExpandibleReferenceTextView addExpandibleTextView(View view, int resId, String prefKey) {
        ExpandibleReferenceTextView value = view.findViewById(resId);
        value.setContentFrom(view, prefKey);
        expandibleViews.add(value);
        return value;
    }

    /**
     * Same as addExpandibleTextView() for callers that do not need the view back.
     */
    protected void bindExpandibleTextView(View view, int resId, String prefKey) {
        ExpandibleReferenceTextView value = view.findViewById(resId);
        value.setContentFrom(view, prefKey);
        expandibleViews.add(value);
    }


    public abstract void showResult();

    /**
     * Must run on each new view hierarchy before views are registered again. Clearing both lists
     * drops references to views from an earlier hierarchy, which would otherwise be locked, shown
     * or filled twice.
     */
    public void initializeFragment(View view) {

        AppLog.info(TAG + " " + featureType + " initializeFragment ");
        scrollView = view.findViewById(IdRes.mainScrollView);

        expandibleViews.clear();
        customViews.clear();
    }

    /**
     * Does nothing while detached.
     */
    protected void refreshOptionsMenu() {
        FragmentActivity act = getActivity();
        if (act != null)
            act.invalidateOptionsMenu();
    }

    public boolean isBuyed() {
        return buyed;
    }

    /**
     * Restored state needs no reload, so results are just shown again. Otherwise the loading flag
     * is raised and the work is handed to a LoadInputDataThread started on a new thread. loading
     * stays true until finishLoading() runs.
     */
    public void loadFeatureData() {

        if (getState().isRestored()) {
            showResult();

            return;
        }

        startLoading();

        new LoadInputDataThread(this).start();
    }

    /**
     * Only the "DATA" argument is read and handed to parseArguments().
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("DATA")) {
            String data = arguments.getString("DATA");
            parseArguments(data);
        }
    }

    /**
     * Asks the host to switch to this feature's type; it needs an attached MainActivityBase host.
     */
    public void openInActivity() {
        MainActivityBase mainActivity = (MainActivityBase) getActivity();
        mainActivity.selectCalculation(this.featureType);
    }

    /**
     * Default only logs the unparsed data; subclasses override it to read their arguments.
     */
    protected void parseArguments(String data) {
        AppLog.warn(TAG + " parseArguments NOT PARSED data: " + data);
    }

    /**
     * Results are always cleared and editability follows clear. Only when clear is false is the
     * state saved to the database.
     */
    public void reloadData(boolean clear) {

        clearResultData();
        setEditable(clear);

        if (!clear)
            saveVisibilityMap();
    }

    /**
     * Clears results, redraws, then saves, so the stored state matches what is shown.
     */
    public void resetAndRefresh() {
        clearResultData();
        showResult();
        saveVisibilityMap();
    }

    /**
     * Clears the title and the error line the host shows for it, if attached.
     */
    public void resetCurrentTitle() {
        currentTitle = "";

        MainActivityBase act = (MainActivityBase) getActivity();
        if (act != null) {
            act.resetError();
        }
    }

    /**
     * Lowers the flag before checkProgress() so the host sees loading as finished.
     */
    protected void finishLoading() {
        loading = false;
        if (mainActivity != null)
            mainActivity.checkProgress();
    }

    /**
     * Applies stored open states to each registered expandable view. A missing tag is opened and
     * recorded as 1, a value of 1 opens the view and any other value closes it. Example: with map
     * {"a":0}, view a is hidden, view b is shown and the map gains b=1. The map is changed in
     * place.
     */
    protected void syncResults(Map visibilityMap) {
        AppLog.verbose(TAG + " " + featureType + " resultSync");

        for (ExpandibleReferenceTextView expandeble : (List<ExpandibleReferenceTextView>)expandibleViews) {
            if (expandeble != null) {

                // 1 means expanded; views without a stored state start expanded
                Integer currentVisib;
                if ((currentVisib = (Integer) visibilityMap.get(expandeble.getIdTag())) == null) {
                    expandeble.showContent();

                    visibilityMap.put(expandeble.getIdTag(), 1);
                } else {
                    if (currentVisib == 1) {
                        expandeble.showContent();
                    } else
                        expandeble.hideContent();
                }
            }
        }
    }

    /**
     * Stores getState().toJson() under the feature's content database id and records the same JSON
     * as crash-report data for this feature. It needs an attached activity for the database
     * lookup.
     */
    public void saveVisibilityMap() {

        String visibilityMapJsonData = getState().toJson();

        DatabaseProvider.getDatabase(getActivity()).saveFeatureData(visibilityMapJsonData, featureType.getContentDbId());
        Utility2.setCrashReportData(featureType.name(), visibilityMapJsonData);
    }

    /**
     * Runs only when there is saved state and reads the two keys written by onSaveInstanceState().
     * The content is restored first, then the visibility map, then onStateRestored() is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.debug(TAG + " onActivityCreated " + featureType);

        if (savedInstanceState == null)
            return;

        String jsonContent = savedInstanceState.getString("FEAT_CONTENT");
        AppLog.debug(TAG + " onActivityCreated " + featureType + " jsonContent " + jsonContent);
        getState().restoreFromString(jsonContent);

        String jsonResult = savedInstanceState.getString("FEAT_RESULT");
        AppLog.debug(TAG + " onActivityCreated " + featureType + " jsonResult " + jsonResult);

        restoreVisibilityMap(jsonResult);
        onStateRestored();
    }

    /**
     * Any Activity context is cast to MainActivityBase, so the host must be one. The context is
     * stored before super.onAttach().
     */
    @Override
    public void onAttach(Context context) {
        AppLog.info(TAG + " " + featureType + " onAttach");

        if (context instanceof Activity) {
            this.mainActivity = (MainActivityBase) context;
        }

        this.context = context;
        super.onAttach(context);
        // Points views already in customViews at the newly attached activity.
        setActivityCustomEditTextView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.info(TAG + " " + featureType + " onCreate ");
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG + " onDestroy " + featureType);

        super.onDestroy();
    }

    /**
     * Runs on the main thread. A change is recorded only when the state is restored and the label
     * is already in extras, so labels never seeded by restoreVisibilityMap() or syncResults() are
     * ignored. The whole map is then saved under the visibility database id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpandibleEvent(LabelIndex labelIndex) {
        AppLog.info(TAG + " onExpandibleEvent " + featureType + " id " + labelIndex.label + " visible " + labelIndex.index);

        if (getState().isRestored() && getState().extras.containsKey(labelIndex.label)) {
            getState().extras.put(labelIndex.label, labelIndex.index);

            String visibilityMapJsonData = getState().toJsonMap();
            DatabaseProvider.getDatabase(getActivity()).saveFeatureData(visibilityMapJsonData, featureType.getVisibilityDbId());

            AppLog.debug(TAG + " onExpandibleEvent " + featureType + " dbId " + featureType.getVisibilityDbId() + " visibilityMapJsonData " + visibilityMapJsonData + " SAVE ");
        }
    }


    /**
     * Uses the default thread mode, so it runs on the posting thread. A marker applies when its
     * state is INVALID, which reaches every fragment, or when it equals this feature. The flags
     * act independently in a fixed order: clear results, load, then show.
     */
    @Subscribe()
    public void onFragmentEvent(StateFlags stateMarker) {

        if (stateMarker.state != FragmentType.INVALID && stateMarker.state != featureType)
            return;

        if (stateMarker.isSelected) {
            AppLog.debug(TAG + " analizeFragmentEvent " + featureType + " nullResult ");
            clearResultData();
        }

        if (stateMarker.isEnabled) {
            AppLog.debug(TAG + " analizeFragmentEvent " + featureType + " load ");
            loadFeatureData();
        }

        if (stateMarker.isVisible) {
            AppLog.debug(TAG + " analizeFragmentEvent " + featureType + " show ");
            showResult();
        }
    }

    /**
     * Runs on the main thread for any LoadDataMarker, whatever feature it came from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEvent(LoadDataMarker loadResult) {
        AppLog.info(TAG + " onLoadDataEvent  " + featureType);

        showResult();
    }

    /**
     * Share and settings are handed to the host when attached, and clean clears this feature's
     * data. These three return true as handled; any other item returns false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        FragmentActivity activity = getActivity();

        if (id == IdRes.main_action_share) {
            if (activity != null)
                ((MainActivityBase) activity).exportData();
            return true;
        } else if (id == IdRes.main_action_clean) {


            clearData();

            return true;
        } else if (id == IdRes.main_action_setting) {

            if (activity != null)
                ((MainActivityBase) activity).openSettings();
            return true;
        }


        return false;
    }

    @Override
    public void onPause() {
        AppLog.info(TAG + " onPause " + featureType);
        super.onPause();
    }

    @Override
    public void onResume() {

        // The feature title is resolved from the feature type before super.onResume() and is
        // passed to the host when the drawer is disabled.
        String featName = getString(ModeMapper.titleFor(featureType));
        AppLog.info(TAG +  " " + featureType + " onResume featName " + featName);

        super.onResume();

        resetCurrentTitle();

        // Data is loaded only after the shared settings have loaded and the host is initialized;
        // until then this only logs.
        if (SharedSettings.getInstance().isLoaded() && MainActivityBase.initialized) {

            loadFeatureData();
            getActivity().invalidateOptionsMenu();

        } else {
            AppLog.warn(TAG + " " + featureType + " onResume  wait initialization");
        }

        // Assumes the fragment is attached to a MainActivityBase; a null activity would fail here.
        MainActivityBase mainActivity = (MainActivityBase) getActivity();
        mainActivity.disableDrawer(featName);


        // Bottom menu bar
        BottomNavigationView bottomNavigation = mainActivity.getBottomNavigation();
        bottomNavigation.setVisibility(View.VISIBLE);
        // The menu is cleared before inflating, since inflateMenu() adds items and the previous
        // feature's items would otherwise stay.
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(ModeMapper.menuFor(featureType));
        bottomNavigation.setSelectedItemId(0);
        // This fragment becomes the handler for the menu it just inflated.
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        mainActivity.updateFooterVisibility(featureType);
        mainActivity.refreshFeature();
    }

    /**
     * Writes the content JSON and the visibility-map JSON under the two keys onActivityCreated()
     * reads.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        String jsonContent = getState().toJson();
        AppLog.debug(TAG + " onSaveInstanceState " + featureType + " jsonContent " + jsonContent);

        String jsonResult = getState().toJsonMap();
        AppLog.debug(TAG + " onSaveInstanceState " + featureType + " jsonResult " + jsonResult);

        savedInstanceState.putString("FEAT_CONTENT", jsonContent);
        savedInstanceState.putString("FEAT_RESULT", jsonResult);
    }

    /**
     * Marks this feature in crash-report data with empty content; saveVisibilityMap() later fills
     * in the JSON.
     */
    @Override
    public void onStart() {
        AppLog.info(TAG + " onStart " + featureType);
        super.onStart();

        Utility2.setCrashReportData(featureType.name(), "");
    }

    /**
     * Clears the crash-report entry before stopping.
     */
    @Override
    public void onStop() {
        AppLog.info(TAG + " onStop " + featureType);

        Utility2.setCrashReportData("", "");
        super.onStop();
    }


    /**
     * Posts a ScrollToRowRunnable on scrollView after 100 ms instead of scrolling at once.
     */
    protected void scrollToView(LinearLayout layoutToScroll, View view2scroll) {
        scrollView.postDelayed(new ScrollToRowRunnable(this, view2scroll, layoutToScroll), 100);
    }

    /**
     * A non-empty title is shown as an error by the host, and an empty one clears it; nothing is
     * shown while detached.
     */
    protected void setCurrentTitle(String title) {

        this.currentTitle = title;
        MainActivityBase act = (MainActivityBase) getActivity();
        if (act != null) {
            if (this.currentTitle.equals(""))
                act.resetError();
            else
                act.showError(title);
        }
    }

    /**
     * Called from onAttach(); views registered later get their activity through
     * addCoordinateView() instead.
     */
    public void setActivityCustomEditTextView() {

        AppLog.verbose(TAG + " " + featureType + " setActivityCustomEditTextView");

        for (CustomEditableView view : (List<CustomEditableView>) customViews) {
            view.setActivity(getActivity());
        }
    }


    /**
     * Raises the flag before checkProgress() so the host sees loading as started.
     */
    protected void startLoading() {
        loading = true;

        if (mainActivity != null)
            mainActivity.checkProgress();
    }

    /**
     * Returns early when the value is unchanged. When not added, the flag is only stored, and
     * refreshCustomComponents() can apply it later. When added, the views are locked or unlocked
     * and the data is reloaded.
     */
    public void setBuyed(boolean isBuyed) {
        AppLog.verbose(TAG + " " + featureType + " setIsBuyed " + isBuyed);

        if (buyed == isBuyed)
            return;

        buyed = isBuyed;

        if (!this.isAdded())
            return;

        if (isBuyed)
            unlockViews();
        else
            lockViews();

        loadFeatureData();
    }

    /**
     * Text mode sends the title, a newline and the form text through a chooser. PDF mode renders
     * the root view through PdfExporter and opens the file in a PDF viewer.
     */
    public void shareData(String title, boolean forceShareAsText) {

        if (forceShareAsText) {
            String message = title + "\n" + getDataAndResult();

            //Share Code
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            myIntent.putExtra(Intent.EXTRA_TEXT, message);

            AppLog.debug(TAG + " shareTextData  " + message);
            startActivity(Intent.createChooser(myIntent, getString(StringRes.main_action_share_title)));
        } else {

            // The version suffix stays empty if the package info cannot be found.
            String version = "";
            try {
                version = " v" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            PdfExporter profile = new PdfExporter(getContext());

            // The compass-detections feature is flagged to the exporter separately.
            boolean isCompass = featureType == FragmentType.CompassDetections;

            File pdfFile = profile.takePdf((ViewGroup) getView(), title, version, featureType, isCompass, getContext());

            // A null file means the export failed; a toast is shown and nothing is opened.
            if (pdfFile == null) {

                Toast.makeText(context, context.getString(StringRes.pdf_export_fail), Toast.LENGTH_LONG).show();
                AppLog.warn(TAG + " shareTextData  export pdf fail");
                return;
            }

            // The directory is the absolute path with the file name removed; the message is only
            // logged.
            String textToShow = getString(StringRes.pdf_export_file, pdfFile.getName(), pdfFile.getAbsolutePath().replace(pdfFile.getName(), ""));
            AppLog.info(TAG + " " + textToShow);

            try {
                // Below API 24 a file URI is used. From API 24 a content URI comes from the
                // FileProvider with authority packageName + ".provider", which must be declared
                // for the app.
                if (Build.VERSION.SDK_INT < 24) {
                    AppLog.info(TAG + " shareTextData pdf file " + pdfFile.getAbsolutePath());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_TITLE, pdfFile.getName());

                    Uri path = FileProvider.getUriForFile(getActivity(), (getActivity().getPackageName() + ".provider"), pdfFile);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                AppLog.warn(TAG + getString(StringRes.show_pdf_fail));
            }
        }
    }

    /**
     * Always shows the timestamp as UTC; a null view is skipped.
     */
    protected void showTimeStampWithoutTimezone(CustomTimeStampEditTextView editTextView, long currTimestamp) {

        if (editTextView != null) {

            editTextView.setTimeZone(true, null);
            editTextView.setValue(currTimestamp);

            AppLog.verbose(TAG + " " + featureType + " showTimeStampWithoutTimezone " + editTextView.getFormattedData() + " timestamp " + currTimestamp);
        }
    }

    /**
     * Unlocks each registered view with the current activity.
     */
    protected void unlockViews() {

        for (CustomEditableView view : (List<CustomEditableView>) customViews) {
            view.unlock(getActivity());
        }
    }

    /**
     * Locks each registered view, passing featureData along.
     */
    protected void lockViews() {

        for (CustomEditableView view : (List<CustomEditableView>) customViews) {
            view.lock(getActivity(), featureData);
        }
    }

    /**
     * Dialog choice 0, the departure entry, sends id 1L and any other choice sends 2L. The
     * latitude comes from a clone of coord, and the dialog is cancelled after the value is
     * applied.
     */
    private void applyLatitudeChoice(Coordinate coord, String[] options,
                                     OnMeasureUnitListener listener,
                                     DialogInterface dialog, int which) {
        AppLog.verbose(TAG + " " + featureType + " setLocation " + coord.formatCoordinates() + " apply to " + options[which]);
        if (which == 0)
            listener.onMeasureUnit(1L, coord.clone().latitude);
        else
            listener.onMeasureUnit(2L, coord.clone().latitude);

        dialog.cancel();
    }

    /**
     * Same mapping as applyLatitudeChoice() (0 to 1L, else 2L), but passes longitude through
     * onFactor().
     */
    private void applyLongitudeChoice(Coordinate coord, String[] options,
                                      OnFactorListener listener,
                                      DialogInterface dialog, int which) {
        AppLog.verbose(TAG + " " + featureType + " setLocation " + coord.formatCoordinates() + " apply to " + options[which]);
        if (which == 0)
            listener.onFactor(1L, coord.clone().longitude);
        else
            listener.onFactor(2L, coord.clone().longitude);

        dialog.cancel();
    }

    /**
     * Routes a location into the form according to the concrete subclass. The first matching
     * instanceof branch wins, so AbcTablesFragment and CoordinateUtilityCalculation are handled
     * before the generic OnModeListener and OnValueListener checks, even if they implement those
     * interfaces. A null mode or an unlisted mode does nothing.
     */
    public void applyLocation(Coordinate coord) {

        if (!isFeatureEnabled())
            return;

        if (this instanceof AbcTablesFragment) {

            AbcTablesFragment abcTableFragment = (AbcTablesFragment)this;

            CalculationMode mode = abcTableFragment.getSelectedType();
            if (mode != null) {
                switch (mode) {
                    // Observation data is prepared first, then a copy of the location is set as
                    // its coordinate and the change is reported with id 3L.
                    case AZIMUTH_FROM_ASTRO: {

                        AbcTablesFragment parent = (AbcTablesFragment) this;
                        parent.prepareObservationData();

                        ObservationInputData data = parent.currentMode();
                        data.coordinate = coord.clone();
                        parent.onModeChanged(3L, data, true);

                        break;
                    }
                    case AZIMUTH:
                        abcTableFragment.onMeasureUnit(46L, coord.clone().latitude);
                        break;

                    case RIGHT_ASCENSION:
                        abcTableFragment.onMeasureUnit(50L, coord.clone().latitude);
                        break;

                    // Lists the titles of the registered coordinate views; ApplyLocationListener
                    // handles the user's pick. The cast requires AbcTablesFragment to implement
                    // OnValueListener.
                    case INITIAL_COURSE: {
                        OnValueListener parent = (OnValueListener)this;

                        List coordViews = new ArrayList<CustomCoordinateEditTextView>();

                        for (CustomEditableView editable : (List<CustomEditableView>) customViews) {
                            if (editable instanceof CustomCoordinateEditTextView)
                                coordViews.add(editable);
                        }

                        int size = coordViews.size();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);

                        builder.setTitle(StringRes.apply_current_location_to);

                        final String[] options = new String[size];

                        for (int a = 0; a < size; a++)
                            options[a] = ((CustomCoordinateEditTextView) coordViews.get(a)).getTitle();

                        builder.setSingleChoiceItems(options, -1, new ApplyLocationListener(this, coord, options, parent, coordViews));

                        AlertDialog alert = builder.create();
                        alert.show();

                        break;
                    }
                }
            }
        } else if (this instanceof CoordinateUtilityCalculation) {
            CoordinateUtilityCalculation coordUtilityFragment = (CoordinateUtilityCalculation)this;

            SailingProblem mode = coordUtilityFragment.getMainMode();
            if (mode != null) {
                switch (mode) {
                    // Single-target modes write straight to a fixed id with no dialog.
                    case MERIDIONALS_PARTS:
                        coordUtilityFragment.onMeasureUnit(3L, coord.clone().latitude);
                        break;

                    case GHA_TO_LHA:
                        coordUtilityFragment.onFactor(4L, coord.clone().longitude);
                        break;

                    // Asks whether the longitude is the departure or the arrival;
                    // applyLongitudeChoice() maps the pick.
                    case LONGITUDE_DIFFERENCE:{
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);
                        builder.setTitle(StringRes.apply_current_location_to);
                        final String[] options = new String[2];
                        options[0] = getString(StringRes.departure_longitude);
                        options[1] = getString(StringRes.arrival_longitude);

                        builder.setSingleChoiceItems(options, -1, (dialog,
                                                                   which) -> applyLongitudeChoice(coord, options, coordUtilityFragment, dialog, which));

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                    // Same as the longitude case, but for latitude through applyLatitudeChoice().
                    case LATITUDE_DIFFERENCE: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);
                        builder.setTitle(StringRes.apply_current_location_to);
                        final String[] options = new String[2];
                        options[0] = getString(StringRes.departure_latitude);
                        options[1] = getString(StringRes.arrival_latitude);

                        builder.setSingleChoiceItems(options, -1, (dialog,
                                                                   which) -> applyLatitudeChoice(coord, options, coordUtilityFragment, dialog, which));

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                }
            }
        } else if (this instanceof OnModeListener) {
            // Sets a copy of the location on the current observation data and reports it with id
            // 3L.
            OnModeListener parent = (OnModeListener)this;
            ObservationInputData data = parent.currentMode();
            data.coordinate = coord.clone();
            parent.onModeChanged(3L, data, true);

        } else if (this instanceof RoutePlanFragment) {

            // Route planning appends the location as a new position through an event instead of
            // writing a field.
            EventBus.getDefault().post(new RouteActionEvent(RouteAction.ADD_POSITION, coord.clone()));

        } else if (this instanceof OnValueListener) {
            // With exactly one coordinate view the value goes straight to its change id. With
            // several, the user picks from a dialog. With none, nothing happens.
            OnValueListener parent = (OnValueListener)this;

            List coordViews = new ArrayList<CustomCoordinateEditTextView>();

            for (CustomEditableView editable : (List<CustomEditableView>) customViews) {
                if (editable instanceof CustomCoordinateEditTextView)
                    coordViews.add(editable);
            }

            int size = coordViews.size();
            AppLog.verbose(TAG + " " + featureType + " setLocation " + coord.formatCoordinates() + " size " + size);
            if (size == 1) {
                parent.onValue(((CustomCoordinateEditTextView) coordViews.get(0)).getDataChangeId(), coord.clone());

            } else if (size > 1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);

                builder.setTitle(StringRes.apply_current_location_to);

                final String[] options = new String[size];

                for (int a = 0; a < size; a++)
                    options[a] = ((CustomCoordinateEditTextView) coordViews.get(a)).getTitle();

                builder.setSingleChoiceItems(options, -1, new ApplyLocationDialogListener(this, coord, options, parent, coordViews));

                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (this instanceof CoastalNavigationFragment) {

            // Only detection views being shown are candidates. If exactly one is shown, the
            // location goes to its fixed-point field; otherwise the user picks from a dialog
            // listing their titles.
            CoastalNavigationFragment self = (CoastalNavigationFragment)this;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);
            builder.setTitle(StringRes.apply_current_location_to);

            AppLog.verbose(TAG + " " + featureType + " setLocation " +  coord.formatCoordinates());

            final List list = new ArrayList<CoastalDetectionView>();
            if (self.detection1View.isShowing())
                list.add(self.detection1View);
            if (self.detection2View.isShowing())
                list.add(self.detection2View);
            if (self.detection3View.isShowing())
                list.add(self.detection3View);

            if (list.size() == 1) {
                CoastalDetectionView coastalDetectionView = (CoastalDetectionView)list.get(0);
                coastalDetectionView.onValue(coastalDetectionView.fixedPointView.getDataChangeId(), coord.clone());
            } else {
                String[] options = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                    options[i] = ((CoastalDetectionView)list.get(i)).titleView.getText().toString();

                builder.setSingleChoiceItems(options, -1, new ApplyLocationToViewListener(this, coord, options, list));

                AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }
}
