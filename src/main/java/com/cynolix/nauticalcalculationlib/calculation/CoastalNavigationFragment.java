/*
 * Collects the inputs for a coastal navigation fix: Ve, Rv and up to three fixed-point detections,
 * each carrying one or more bearings. It shows them in three fixed detection views and draws fixed
 * points, transported points, bearing lines and a running fix on a graph. Input changes come in
 * through onDouble and ObservationWrapper events; each one updates detectionData and then calls
 * resetAndRefresh. showResult fills the views and calls setEditable(false), which either
 * redisplays a cached calculationResult or starts a FixCalculationThread. A result arrives as a
 * SegmentWrapper event on the main thread, and events reach the fragment only between onStart and
 * onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CoastalDetectionView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.CoastalGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.animation.ScaleAnimationGroup;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.ObservationWrapper;
import com.cynolix.nauticalcalculationlib.data.event.SegmentWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.CoastalNavigationInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.TrackedTarget;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.celestial.RunningFixCalculator;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixBearingPair;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoastalNavigationFragment extends GpsMenuFragment implements OnDoubleListener
{

    /**
     * Ids 60 and 61 are the ones given to veInput and rvInput in onCreateView. Any other id leaves
     * the data unchanged but still calls resetAndRefresh.
     */
    @Override
    public void onDouble(long dataChangeId, Double value)
    {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + value);
        // 60 = Ve input, 61 = Rv input
        if(dataChangeId == 60L)
            detectionData.Ve = value;
        else if(dataChangeId == 61L)
            detectionData.Rv = value;

        resetAndRefresh();
    }

    /**
     * Holds all input state: Ve, Rv and the detection list. getState returns this same object.
     */
    public CoastalNavigationInputData detectionData = new CoastalNavigationInputData();
    /**
     * Null means no result exists for the current input. setEditable tests this to choose between
     * redisplaying the result and starting a new calculation.
     */
    public TrackedTarget calculationResult = null;
    /**
     * Used only by drawGraph, to measure rhumb-line distances when looking for the furthest
     * associated point.
     */
    protected GeoCalculator distanceCalculator = new GeoCalculator();
    RunningFixCalculator runningFixCalculator = new RunningFixCalculator();

    CoastalGraphView coastalGraphView;
    /**
     * Colour of the running fix point, resolved in onCreateView.
     */
    int pointColor;
    public CoastalDetectionView detection1View;
    public CoastalDetectionView detection2View;
    public CoastalDetectionView detection3View;
    ScaleAnimationGroup addDetectionAnimation;
    private Button addButton;

    /**
     * Holds detection1View, detection2View and detection3View in that order. showResult pairs them
     * with detections by position.
     */
    List<CoastalDetectionView> detectionViews = new ArrayList<>();

    CustomDoubleEditTextView veInput;
    CustomDoubleEditTextView rvInput;
    CustomCoordinateTextView runningFixCoordinateView;

    static String TAG = "CoastalNavigationFragment";
    /**
     * Blue, red and green, indexed by a bearing counter that runs across all detections. The total
     * number of bearings must therefore stay at three or fewer.
     */
    Integer[] pointColors = new Integer[3];

    /**
     * Sets the inherited feature tag and type that identify this screen.
     */
    public CoastalNavigationFragment()
    {
        featureData = NauticalConstants.COASTAL_NAVIGATION_TAG;
        featureType = FragmentType.CoastalNavigation;
    }




    /**
     * Rebuilds the graph from scratch: the running fix point first, then every bearing of every
     * detection, each coloured by its overall bearing index. It redraws once at the end.
     */
    private void drawGraph(TrackedTarget result)
    {

        AppLog.info(TAG + " drawGraph ");
        coastalGraphView.clearData();
        // Becomes 1 once a running fix point is drawn. Bearing lines with no associated points are
        // drawn only while this is still 0.
        int nFixes = 0;





        if(result.reading != null)
        {
            Coordinate runningFixPoint = result.reading.fourthCoordinate;
            if(runningFixPoint != null)
            {
                coastalGraphView.addFixPoint(runningFixPoint, getString(StringRes.runnig_fix), pointColor);
                nFixes++;
            }

        }
        else
        {
            AppLog.verbose(TAG + " drawGraph no runningFixCalculationData");
        }


        // nBearing picks the colour across detections. nDetection numbers the default labels.
        int nBearing = 0;
        int nDetection = 0;
        for(PointFixDetection pointFixDetection: detectionData.pointFixDetections)
        {
            // When one detection has several bearings, each label gets that bearing's time
            // appended so the points can be told apart.
            boolean hasMultipleBearings = pointFixDetection.bearingFields.size() > 1;
            String fixedLabel;

            for(BearingField bearingField: pointFixDetection.bearingFields)
            {
                PointFixBearingPair pointFixBearingPair = new PointFixBearingPair(pointFixDetection.fixedPoint, bearingField);

                AppLog.verbose(TAG + " drawGraph add pointFixDetection[" + nBearing + "] " + pointFixBearingPair.toString());
                Coordinate fixedPoint = pointFixBearingPair.fixedPoint;

                fixedLabel = fixedPoint.description;
                Coordinate transportedPoint = pointFixBearingPair.bearingField.transportedPoint;

                // An unnamed point gets a numbered default label, e.g. the second detection
                // becomes the fixed_point_n text followed by "2".
                if(fixedLabel == null || fixedLabel.equals(""))
                    fixedLabel = getString(StringRes.fixed_point_n) + (nDetection + 1);

                if(hasMultipleBearings)
                    fixedLabel += " " + Utility2.formatOrDash(bearingField.time);

                // With a transported point, the original point is drawn unlabelled, the
                // transported point carries the label, and a line joins the two. Without one, only
                // the labelled fixed point is drawn.
                if(transportedPoint != null)
                {
                    coastalGraphView.addFixedPoint(fixedPoint, "", pointColors[nBearing]);
                    coastalGraphView.addFixedPoint(transportedPoint, fixedLabel, pointColors[nBearing]);
                    coastalGraphView.addTransportedLine(fixedPoint, transportedPoint, "", pointColors[nBearing],pointFixBearingPair.bearingField.trueBearing);
                }
                else {
                    coastalGraphView.addFixedPoint(fixedPoint, fixedLabel, pointColors[nBearing]);
                }

                // Finds the associated point furthest from the transported point, or from the
                // fixed point if there is none. For distances 1.2 and 3.5 the 3.5 point is chosen.
                // Null entries are skipped, and a point at distance 0 is never chosen because
                // maxDistance starts at 0.
                double maxDistance = 0;
                Coordinate furthestPoint = null;


                for(Coordinate associatedCoordinate : pointFixBearingPair.bearingField.associatedPoints)
                {
                    if(associatedCoordinate != null)
                    {
                        double distance;

                        if(transportedPoint != null)
                            distance = distanceCalculator.getLoxodromicData(associatedCoordinate,transportedPoint).distance;
                        else
                            distance = distanceCalculator.getLoxodromicData(associatedCoordinate,fixedPoint).distance;

                        if(maxDistance < distance)
                        {
                            maxDistance = distance;
                            furthestPoint = associatedCoordinate;
                        }
                    }
                }

                String bearingLabel = getString(StringRes.true_bearing_value) + pointFixBearingPair.bearingField.trueBearing;


                // The bearing line starts from the transported point when one exists.
                if(transportedPoint != null)
                    fixedPoint = transportedPoint;


                // A coastal line goes to the furthest point if one was found. Otherwise a bare
                // bearing line is drawn only when no running fix is shown, so with a fix present
                // such a bearing draws no line.
                if(furthestPoint != null)
                    coastalGraphView.addCoastalLine(fixedPoint, furthestPoint, bearingLabel, pointColors[nBearing], pointFixBearingPair.bearingField.trueBearing);
                else if(nFixes==0) {
                    coastalGraphView.addBearingLine(fixedPoint, bearingLabel, pointColors[nBearing], pointFixBearingPair.bearingField.trueBearing);
                }
                nBearing++;
            }

            nDetection++;
        }
        coastalGraphView.redraw();

    }



    /**
     * Does nothing unless the fragment is attached. Otherwise it sets the title from the result
     * label, shows the result note as the running fix coordinate and redraws the graph.
     */
    private void showResult7()
    {
        AppLog.verbose(TAG + " showResult ");

        if(isAdded())
        {
            if(calculationResult != null)
            {
                setCurrentTitle(calculationResult.label);

                AppLog.verbose(TAG + " showResult start");
                runningFixCoordinateView.setValue(calculationResult.note);
                drawGraph(calculationResult);
                AppLog.verbose(TAG + " showResult finish");

            }
            else {
                AppLog.verbose(TAG + " showResult no data");
            }
        }
        else {
            AppLog.verbose(TAG + " showResult ignore");
        }
    }


    /**
     * Stores the delivered model as the current result, stops the loading state and displays it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(SegmentWrapper eventData)
    {
        AppLog.info(TAG + " onResultDataEvent  ");
        calculationResult = eventData.model;
        finishLoading();
        showResult7();
    }

    /**
     * A cached result is shown at once. Without one, loading starts and a FixCalculationThread is
     * launched with this fragment.
     */
    @Override
    protected void setEditable(boolean editable)
    {
        AppLog.verbose(TAG + " calcolate ");

        if(calculationResult != null)
        {
            AppLog.info(TAG + " calcolate ignore");

            showResult7();
            finishLoading();
        }
        else
        {
            startLoading();
            new FixCalculationThread(this).start();
        }

    }

    /**
     * Appends an empty detection and refreshes the screen.
     */
    protected void addDetection()
    {
        detectionData.pointFixDetections.add(new PointFixDetection());
        resetAndRefresh();

    }

    /**
     * Clearing the result makes the next setEditable call start a new calculation.
     */
    @Override
    public void clearResultData()
    {
        calculationResult = null;
    }

    /**
     * Guarantees at least one detection after a restore, so the first detection view always has
     * data.
     */
    @Override
    public void onStateRestored()
    {

        if(detectionData.pointFixDetections.isEmpty())
            detectionData.pointFixDetections.add(new PointFixDetection());

    }


    @Override
    protected InputData getState()
    {
        return detectionData;
    }


    /**
     * Stops early until the input state has been restored.
     */
    @Override
    public void showResult()
    {
        if (!detectionData.isRestored())
            return;
            AppLog.info(TAG + " show ");


        syncResults(detectionData.extras);


        veInput.setValue(detectionData.Ve);
        rvInput.setValue(detectionData.Rv);

        // nBearing totals the bearings over all detections. Three is the cap that hides the add
        // controls.
        int nDetection = detectionData.pointFixDetections.size();
        int nBearing = 0;
        for(PointFixDetection pointFixDetection: detectionData.pointFixDetections)
            nBearing += pointFixDetection.bearingFields.size();


        AppLog.debug(TAG  + " show nDetection " + nDetection );


        // Walks detections and views together. A fourth detection would call next() on the
        // exhausted view iterator and throw NoSuchElementException, so the list must stay at three
        // or fewer. Views left over are hidden.
        Iterator<PointFixDetection> detectionIterator = detectionData.pointFixDetections.iterator();
        Iterator<CoastalDetectionView> detectionViewIterator = detectionViews.iterator();
        while(detectionIterator.hasNext()) {
            PointFixDetection pointFixDetection = detectionIterator.next();
            AppLog.debug(TAG + " show " + pointFixDetection.toString());
            CoastalDetectionView coastalDetectionView = detectionViewIterator.next();
            coastalDetectionView.setData(pointFixDetection);
            coastalDetectionView.setVisibility(true);
            // Delete appears only when more than one detection exists, and bearing removal only
            // when that detection has more than one bearing.
            coastalDetectionView.setDeleteVisible(nDetection > 1);
            coastalDetectionView.setBearingCancellable(pointFixDetection.bearingFields.size()>1);
        }
        while(detectionViewIterator.hasNext())
        {
            detectionViewIterator.next().setVisibility(false);
        }

        // Example: detections with 1 and 2 bearings give 3, so every add button and the add
        // animation are hidden.
        for(CoastalDetectionView coastalDetectionView: detectionViews)
        {
            coastalDetectionView.setAddButtonHidden(nBearing == 3);
        }

        AppLog.verbose(TAG + " show nBearingDetection " + nBearing);

        if(nBearing != 3) {
            AppLog.verbose(TAG + " show  addDetectionAnimation.show ");
            addDetectionAnimation.show();
        }
        else {
            AppLog.verbose(TAG + " show  addDetectionAnimation.hide ");
            addDetectionAnimation.hide();
        }
        // Triggers either a redisplay of the cached result or a new calculation.
        setEditable(false);
    }


    /**
     * Resets all input through the data object, then refreshes.
     */
    @Override
    public void clearData()
    {
        AppLog.info(TAG + " reset ");
        detectionData.reset();
        resetAndRefresh();
    }



    /**
     * Inflates the layout, resolves the colours and binds the views. It then registers the inputs
     * with the inherited customViews list and wires the add button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.info(TAG + " onCreateView " + featureType);

        setHasOptionsMenu(true);


        View fragmentRootView = inflater.inflate(LayoutRes.fragment_coastal_navigation, container, false);
        initializeFragment(fragmentRootView);

        pointColors[0] = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        pointColors[1] = ContextCompat.getColor(getContext(), ColorRes.point_red);
        pointColors[2] = ContextCompat.getColor(getContext(), ColorRes.point_green);
        pointColor = ContextCompat.getColor(getContext(), ColorRes.point);




        coastalGraphView = (CoastalGraphView) fragmentRootView.findViewById(IdRes.graphView);

        veInput = (CustomDoubleEditTextView) fragmentRootView.findViewById(IdRes.veTV);
        // The ids 60 and 61 passed here come back as dataChangeId in onDouble.
        veInput.init(getActivity(),this,60L);



        rvInput = (CustomDoubleEditTextView) fragmentRootView.findViewById(IdRes.rvTV);
        rvInput.init(getActivity(),this,61L);


        addButton = (Button) fragmentRootView.findViewById(IdRes.addDetectionV);

        detection1View = (CoastalDetectionView) fragmentRootView.findViewById(IdRes.detection1V);
        detection2View = (CoastalDetectionView) fragmentRootView.findViewById(IdRes.detection2V);
        detection3View = (CoastalDetectionView) fragmentRootView.findViewById(IdRes.detection3V);

        runningFixCoordinateView = (CustomCoordinateTextView) fragmentRootView.findViewById(IdRes.runningFixTV);




        customViews.add(veInput);
        customViews.add(rvInput);

        customViews.add(detection1View.fixedPointView);
        customViews.add(detection2View.fixedPointView);
        customViews.add(detection3View.fixedPointView);

        // Cleared first so that recreating the view does not keep references to views from an
        // earlier inflation.
        detectionViews.clear();
        detectionViews.add(detection1View);
        detectionViews.add(detection2View);
        detectionViews.add(detection3View);


        setActivityCustomEditTextView();


        detection1View.setActivity(getActivity());
        detection2View.setActivity(getActivity());
        detection3View.setActivity(getActivity());


        runningFixCoordinateView.setFragmentManager(getActivity());


        addDetectionAnimation = new ScaleAnimationGroup(addButton);




        // The add button is handled by a ResultClickListener that holds this fragment.
        addButton.setOnClickListener(new ResultClickListener(this));






        return fragmentRootView;
    }

    /**
     * event.index is 1-based, so index 2 addresses element 1. A null model removes that detection;
     * otherwise its fixed point and bearings are replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionChangedEvent(ObservationWrapper event)
    {
        if(event.model == null)
        {
            detectionData.pointFixDetections.remove(event.index-1);
            AppLog.verbose(TAG + " onDetectionChangedEvent  [" + event.index + "] deleted ");
        }
        else {
            AppLog.verbose(TAG + " onDetectionChangedEvent  [" + event.index + "] " + event.model.toString());
            detectionData.pointFixDetections.get(event.index-1).fixedPoint = event.model.fixedPoint;
            detectionData.pointFixDetections.get(event.index-1).bearingFields = event.model.bearingFields;
        }

        resetAndRefresh();
    }


    /**
     * Registration lasts only while the fragment is started; onStop unregisters before calling
     * super, so no events are handled once it stops.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
