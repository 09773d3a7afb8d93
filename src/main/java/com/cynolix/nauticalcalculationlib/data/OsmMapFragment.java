/*
 * Shows nautical routes on an osmdroid map that uses only a local MBTiles file. The show methods
 * fill point lists and a marker list, and showRouteInMap turns them into polylines and a labelled
 * point overlay, then fits the view to the route. Drawing depends on shared state: routeReady
 * (cleared in onAttach, set by markRouteReady), havePermission, mapFound and mapReady. addOverlays
 * runs on every resume and when a permission event arrives; it checks write permission, points
 * osmdroid at the export directory, finds the map file and sets zoom limits before drawing. The
 * map view, map button and permission button are toggled so that exactly one of them shows.
 */
package com.cynolix.nauticalcalculationlib.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.MapManagerActivity;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.View.WorldMapView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.map.MapPoint;
import com.cynolix.nauticalcalculationlib.inputdata.ComputedResults;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.event.MapPermissionGrantedEvent;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.views.overlay.Polyline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

/**
 * Base fragment that shows routes and labelled points on an offline osmdroid map.
 */
public abstract class OsmMapFragment extends GpsMenuFragment {


    private static String TAG = "OsmMapFragment";
    /**
     * Found in initializeFragment and set to null in onDetach; updateMapVisibility and
     * showRouteInMap return early while it is null.
     */
    protected WorldMapView mapView;
    protected boolean mapFound = false;
    protected boolean viewInitialized = false;
    /**
     * Holds a scale bar in nautical units, built once in initializeFragment and added back after
     * every overlay clear in showRouteInMap.
     */
    private org.osmdroid.views.overlay.ScaleBarOverlay myLocationOverlay;
    protected Button mapButton;
    protected Button permissionButton;
    protected BoundingBox boundingBox;
    /**
     * Raw lists of MapPoint built by the show methods; each feeds one polyline, except markers,
     * which feed the point overlay. fitOutline casts their elements to GeoPoint, so only
     * GeoPoint-compatible items may be stored.
     */
    List firstLinePoints = new ArrayList<>();
    List secondLinePoints = new ArrayList<>();
    List routePoints = new ArrayList<>();
    List leftPoints = new ArrayList<>();
    List rightPoints = new ArrayList<>();
    /**
     * After any show method this refers to the same list object as routePoints, so the view is
     * fitted to the route line and clearing one clears the other.
     */
    List fitPoints = new ArrayList<>();
    List markers = new ArrayList<>();
    /**
     * Defaults in force until parseZoomRange runs for a loaded map file.
     */
    private int maxZoom = 8;
    private int minZoom = 1;
    /**
     * Set only once an MBTiles tile provider has been attached in initMap.
     */
    protected boolean mapReady = false;
    /**
     * Built once in onAttach and reused for each new point overlay.
     */
    private org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions pointStyle = null;
    private org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlay pointOverlay;

    private Polyline routeLine;
    private Polyline leftLine;
    private Polyline rightLine;
    private Polyline firstLine;
    private Polyline secondLine;

    /**
     * Refreshed by checkPermission from the write-permission check.
     */
    private boolean havePermission;

    /**
     * Marker texts; these defaults are replaced by localized strings in onAttach.
     */
    private String vertexLabel = "V";
    private String observationLabel = "PS";
    private String currentLabel = "CP";
    private String departureLabel = "D";
    private String mixVertex1Label = "V1";
    private String mixVertex2Label = "V2";
    private String arrivalLabel = "A";

    /**
     * Gate for showRouteInMap: false after each onAttach, so the show methods only fill the lists
     * until markRouteReady is called.
     */
    private boolean routeReady = false;

    /**
     * Opens the gate and draws whatever the show methods have already stored.
     */
    final void markRouteReady() {
        this.routeReady = true;

        this.showRouteInMap();
    }

    /**
     * Fits the camera to the given points: two or more get a bounding box, one point is centred at
     * zoom 4, and none centres on 0,0 at zoom 4.
     */
    private void fitOutline(List refLinePoints) {
        AppLog.info(TAG + " " + this.featureType + " fitOutline refLinePoints size " + refLinePoints.size());
        if (refLinePoints.size() >= 2) {

            for (Object olp : refLinePoints) {
                GeoPoint geop = (GeoPoint) olp;
                AppLog.verbose(TAG + " " + this.featureType + " fitOutline refLinePoint lat " + geop.getLatitude() + " long " + geop.getLongitude());
            }

            // Example: points at 10N 20E and 20N 40E give a box 10 by 20 degrees, which the 1.1
            // factor widens to about 11 by 22.
            this.boundingBox = BoundingBox.fromGeoPoints(refLinePoints);
            this.boundingBox = this.boundingBox.increaseByScale(1.1f);

            double latSpan = boundingBox.getLatitudeSpan();
            double lonSpan = boundingBox.getLongitudeSpan();

            // Spans as fractions of near-world extents; with the example, 11/176 = 0.0625 and
            // 22/358 ≈ 0.061. A zero maximum means every point shares one position, so there is no
            // box to zoom to and the map is centred on 0,0 instead, with the zoom left unchanged.
            float latScale = (float) (latSpan / 176.00);
            float lonScale = (float) (lonSpan / 358.00);

            float maxScale = Math.max(latScale, lonScale);

            // getCenterWithDateLine gives a centre that allows for a box crossing the 180 degree
            // meridian, so recentring after zoomToBoundingBox stays on the route's side of the
            // globe.
            GeoPoint center2 = this.boundingBox.getCenterWithDateLine();

            if (maxScale == 0) {
                GeoPoint center0 = new GeoPoint(0.0, 0.0);
                this.mapView.getController().setCenter(center0);
            } else {
                this.mapView.zoomToBoundingBox(boundingBox, false);
                this.mapView.getController().setCenter(center2);
                this.mapView.getZoomLevel();
            }
        } else if (refLinePoints.size() == 1) {
            IGeoPoint center = (IGeoPoint) refLinePoints.get(0);
            this.mapView.getController().setCenter(center);
            this.mapView.getController().setZoom(4);
        } else {
            GeoPoint center0 = new GeoPoint(0.0, 0.0);
            this.mapView.getController().setCenter(center0);
            this.mapView.getController().setZoom(4);
        }
    }

    final void openMapManager() {
        Intent i = new Intent(getContext(), MapManagerActivity.class);

        startActivity(i);
    }

    /**
     * Asks for external write access; the answer comes back to the activity's permission callback
     * under request code 119.
     */
    final void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                119);
    }

    // The zoom range is read from the file name, then fixed to 2..14.
    private void parseZoomRange(File mapfile) {
        // Example: chart.z2-8.v1.mbtiles gives the text between .z and .v, 2-8, which splits into
        // 2 and 8. Without .z, indexOf returns -1, so start is 1 and the empty string is used;
        // splitting it yields one element, so the 0..8 defaults apply. A non-numeric part throws
        // NumberFormatException, which initMap's catch logs.
        String fileName = mapfile.getName();
        int start = fileName.indexOf(".z") + 2;
        int end = fileName.indexOf(".v");
        String zoomRangeString = (start >= 2 && end >= start) ? fileName.substring(start, end) : "";
        String[] zoomRange = zoomRangeString.split("-");
        if (zoomRange.length == 2) {
            minZoom = Integer.valueOf(zoomRange[0]);
            maxZoom = Integer.valueOf(zoomRange[1]);
        } else {
            minZoom = 0;
            maxZoom = 8;
        }

        minZoom = 2;
        maxZoom = 14;


    }

    /**
     * Brings the map up to date: it checks permission, configures osmdroid storage and loads the
     * map file, and only when a provider is ready does it reset centre and zoom and redraw.
     */
    protected void addOverlays() {


        this.checkPermission(getContext());

        if (!this.havePermission) {
            AppLog.warn(TAG + " " + this.featureType + " addOverlays no permission ");
            return;
        }



        // The base path and tile cache are set before initMap builds the tile provider, so the
        // provider uses the export directory.
        org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(Utility2.getExportDir(getContext()));
        org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(new File(Utility2.getExportDir(getContext()), "/cache/"));

        this.initMap();

        // Runs after initMap so that the map or the map button is shown according to the fresh
        // mapFound.
        this.updateMapVisibility();

        if (!this.mapReady) {
            AppLog.warn(TAG + " " + this.featureType + " addOverlays mapReady false ");
            return;
        }



        // Starts at 0,0 and zoom 6; showRouteInMap then refits the view if the route is ready.
        GeoPoint center0 = new GeoPoint(0.0, 0.0);

        this.mapView.getController().setCenter(center0);

        this.mapView.getController().setZoom(6);

        // The zoom limits come from parseZoomRange during initMap.
        this.mapView.setMaxZoomLevel((double) this.maxZoom);
        this.mapView.setMinZoomLevel((double) this.minZoom);

        // Replaces the built-in zoom buttons enabled in initializeFragment with gesture zoom only.
        this.mapView.setBuiltInZoomControls(false);
        this.mapView.setMultiTouchControls(true);

        AppLog.warn(TAG + " " + this.featureType + " addOverlays initCompleted ");

        this.showRouteInMap();
    }

    /**
     * Each ComputedResults area becomes a route point and a marker: the first is labelled
     * departure, the last arrival, and the rest WP n by position. Example with three results: D,
     * WP 1, A. A single result is labelled departure only, because the first test wins.
     */
    protected void showWaypoints(List results) {

        this.clearPoints();

        int size = results.size();
        int current = 0;
        for (Object o : results) {
            ComputedResults cr = (ComputedResults) o;
            Coordinate coord = cr.area;
            routePoints.add(new MapPoint(coord));
            this.fitPoints = routePoints;
            if (current == 0) {
                markers.add(new MapPoint(coord, this.departureLabel));
            } else if (current == (size - 1)) {
                markers.add(new MapPoint(coord, this.arrivalLabel));
            } else {
                markers.add(new MapPoint(coord, String.format(Locale.ENGLISH, "WP %d", current)));
            }

            current++;
        }

        this.showRouteInMap();
    }

    /**
     * Draws a blue geodesic route from departure to arrival plus a green geodesic leg from the
     * current position to arrival; the view fits the departure–arrival pair.
     */
    protected void showRouteWithCurrentPosition(Coordinate departure, Coordinate arrival, Coordinate currentPosition) {

        this.clearPoints();

        leftPoints.add(new MapPoint(currentPosition));
        leftPoints.add(new MapPoint(arrival));

        routePoints.add(new MapPoint(departure));
        routePoints.add(new MapPoint(arrival));

        this.fitPoints = routePoints;

        markers.add(new MapPoint(departure, departureLabel));
        markers.add(new MapPoint(currentPosition, currentLabel));
        markers.add(new MapPoint(arrival, arrivalLabel));

        this.showRouteInMap();

    }


    /**
     * Draws the direct departure–arrival pair twice, as a blue geodesic route and a red straight
     * first line. It also draws a three-leg alternative in green: geodesic from departure to
     * mixVertex1, straight from mixVertex1 to mixVertex2, and geodesic from mixVertex2 to arrival.
     * The vertex appears only as a marker.
     */
    protected void showMixRoute(Coordinate departure, Coordinate arrival, Coordinate vertex, Coordinate mixVertex1, Coordinate mixVertex2) {

        this.clearPoints();

        firstLinePoints.add(new MapPoint(departure));
        firstLinePoints.add(new MapPoint(arrival));

        routePoints.add(new MapPoint(departure));
        routePoints.add(new MapPoint(arrival));

        leftPoints.add(new MapPoint(departure));
        leftPoints.add(new MapPoint(mixVertex1));

        secondLinePoints.add(new MapPoint(mixVertex1));
        secondLinePoints.add(new MapPoint(mixVertex2));

        rightPoints.add(new MapPoint(mixVertex2));
        rightPoints.add(new MapPoint(arrival));

        markers.add(new MapPoint(departure, departureLabel));
        markers.add(new MapPoint(mixVertex1, mixVertex1Label));
        markers.add(new MapPoint(vertex, vertexLabel));
        markers.add(new MapPoint(mixVertex2, mixVertex2Label));
        markers.add(new MapPoint(arrival, arrivalLabel));

        this.fitPoints = routePoints;
        this.showRouteInMap();

    }

    /**
     * The route and the red straight line both join departure and arrival; the vertex and
     * observation positions appear only as markers.
     */
    protected void showSplitRoute(Coordinate departure, Coordinate arrival, Coordinate vertex, Coordinate observation1, Coordinate observation2) {

        this.clearPoints();

        firstLinePoints.add(new MapPoint(departure));
        firstLinePoints.add(new MapPoint(arrival));

        routePoints.add(new MapPoint(departure));
        routePoints.add(new MapPoint(arrival));

        this.fitPoints = routePoints;

        markers.add(new MapPoint(departure, departureLabel));
        markers.add(new MapPoint(vertex, vertexLabel));
        if (observation2 != null) {
            markers.add(new MapPoint(observation1, observationLabel));
        }
        if (observation2 != null) {
            markers.add(new MapPoint(observation2, observationLabel));
        }
        markers.add(new MapPoint(arrival, arrivalLabel));

        this.showRouteInMap();

    }


    /**
     * Every coordinate joins the blue route, while the red first line joins only the first and
     * last entries; markers follow the same departure, numbered and arrival scheme as
     * showWaypoints.
     */
    protected void showWaypointList(ArrayList wpList) {
        this.clearPoints();

        int size = wpList.size();
        int current = 0;

        for (Object o : wpList) {
            Coordinate coord = (Coordinate) o;
            {
                routePoints.add(new MapPoint(coord));
                this.fitPoints = routePoints;
                if (current == 0) {
                    markers.add(new MapPoint(coord, departureLabel));
                    firstLinePoints.add(new MapPoint(coord));
                } else if (current == (size - 1)) {
                    markers.add(new MapPoint(coord, arrivalLabel));
                    firstLinePoints.add(new MapPoint(coord));
                } else {
                    markers.add(new MapPoint(coord, String.format(Locale.ENGLISH, "WP, %d", current)));
                }

                current++;
            }
        }

        this.showRouteInMap();
    }


    /**
     * Empties every list before a show method refills them; because fitPoints usually refers to
     * routePoints, two of these clears act on the same list.
     */
    private void clearPoints() {

        this.firstLinePoints.clear();
        this.secondLinePoints.clear();
        this.routePoints.clear();
        this.leftPoints.clear();
        this.rightPoints.clear();
        this.fitPoints.clear();
        this.markers.clear();
    }

    /**
     * Only hides the map when permission is missing; with permission granted, visibility is
     * updated later by addOverlays or showRouteInMap, once mapFound is known.
     */
    protected void checkPermission(Context context) {
        this.havePermission = Utility2.checkWritePermission(context);

        if (!this.havePermission) {
            this.updateMapVisibility();
        }

    }

    /**
     * Leaves exactly one view visible: the permission button without permission, the map when a
     * file was found, otherwise the map button. It relies on the buttons found in
     * initializeFragment alongside mapView.
     */
    private void updateMapVisibility() {
        if (this.mapView == null) {
            return;
        }

        if (!this.havePermission) {
            this.mapView.setVisibility(View.GONE);

            this.mapButton.setVisibility(View.GONE);
            this.permissionButton.setVisibility(View.VISIBLE);
        } else {
            this.permissionButton.setVisibility(View.GONE);
            if (this.mapFound) {
                this.mapView.setVisibility(View.VISIBLE);
                this.mapButton.setVisibility(View.GONE);
            } else {
                this.mapView.setVisibility(View.GONE);
                this.mapButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties the route, first line and marker lists and redraws; the left, right and second line
     * lists keep their points.
     */
    protected void clearRoute() {

        this.firstLinePoints.clear();
        this.routePoints.clear();
        this.markers.clear();

        this.showRouteInMap();
    }

    /**
     * Scans the export map directory, creating it if absent, and attaches the first MBTiles file
     * that loads as an offline tile provider, with network downloads turned off. A file is skipped
     * if it is a directory, has no extension, or uses an extension that osmdroid's archive factory
     * has not registered.
     */
    protected void initMap() {

        this.mapFound = false;

        this.mapView.setUseDataConnection(false);

        File mapPath = new File(Utility2.getExportDir(getContext()), "/map/");

        if (!mapPath.exists()) {
            mapPath.mkdir();
        }
        File[] files = mapPath.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File mapfile = files[i];
                if (mapfile.isDirectory()) continue;
                // Example: Chart.MBTiles is lowercased to chart.mbtiles, which yields the
                // extension mbtiles.
                String file = mapfile.getName().toLowerCase();
                if (!file.contains(".")) {
                    continue;
                }
                String extension = file.substring(file.lastIndexOf(".") + 1);
                if (extension.length() == 0) {
                    continue;
                }

                if (!org.osmdroid.tileprovider.modules.ArchiveFileFactory.isFileExtensionRegistered(extension)) continue;

                if (extension.equals("mbtiles")) {
                    // Set before the provider is built, so a file that fails inside the try still
                    // counts as found; the loop then moves on to the next file.
                    this.mapFound = true;
                    try {
                        SimpleRegisterReceiver prov = new SimpleRegisterReceiver(this.getActivity());

                        org.osmdroid.tileprovider.modules.OfflineTileProvider provider = new org.osmdroid.tileprovider.modules.OfflineTileProvider(prov, new File[]{mapfile});
                        parseZoomRange(mapfile);

                        this.mapView.setTileProvider(provider);

                        this.mapReady = true;

                        this.mapView.invalidate();
                        // Stops at the first working map; later files are ignored.
                        return;
                    } catch (Exception e) {
                        AppLog.error(TAG + " " + this.featureType + " initMap exception  " + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }
        } else {
            AppLog.warn(TAG + " " + this.featureType + " initMap " + mapPath.getAbsolutePath() + " did not have any files I can open!");
        }


    }



    /**
     * Wires the map view, scale bar and both buttons before the superclass initialization runs,
     * then marks the view as initialized.
     */
    @Override
    public void initializeFragment(View rootView) {

        AppLog.info(TAG + " " + this.featureType + " initializeFragment ");

        this.mapView = rootView.findViewById(IdRes.mapView);
        this.mapView.setBuiltInZoomControls(true);
        this.mapView.setMultiTouchControls(true);
        this.mapView.addOnFirstLayoutListener(new ScrollRefreshListener(this));

        this.myLocationOverlay = new org.osmdroid.views.overlay.ScaleBarOverlay(mapView);

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        this.myLocationOverlay.setAlignBottom(false);
        this.myLocationOverlay.setCentred(false);

        // Draws the scale bar at the top, a quarter of the screen width from the left and 10
        // pixels down.
        this.myLocationOverlay.setScaleBarOffset(dm.widthPixels / 4, 10);
        this.myLocationOverlay.setUnitsOfMeasure(org.osmdroid.views.overlay.ScaleBarOverlay.UnitsOfMeasure.nautical);

        this.mapButton = rootView.findViewById(IdRes.getMapV);
        this.mapButton.setOnClickListener(new PrimaryClickListener(this));
        this.permissionButton = rootView.findViewById(IdRes.getPermissionV);
        this.permissionButton.setOnClickListener(new SecondaryClickListener(this));

        super.initializeFragment(rootView);

        this.viewInitialized = true;

    }


    /**
     * Builds the style for the marker overlay: fill paint for points, a 5 px stroke for the
     * selected point, centred 24 px text, radius 7, 15 px grid cells and labels from zoom 3;
     * points are not clickable.
     */
    protected org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions createOverlayStyle(int circleSize,
                                                                                       org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions.Shape shape, int textColor, int inside, int strokeColor) {
        Paint ip = new Paint();
        ip.setStyle(Paint.Style.FILL);
        ip.setColor(inside);

        Paint op = new Paint();
        op.setStrokeWidth(5.0f);
        op.setStyle(Paint.Style.STROKE);
        op.setColor(strokeColor);

        float textSize = 24;

        Paint tp = new Paint();
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(textColor);
        tp.setTextAlign(Paint.Align.CENTER);
        tp.setTextSize(textSize);

        org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions sl = org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions.getDefaultStyle();

        sl.setAlgorithm(org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions.RenderingAlgorithm.MEDIUM_OPTIMIZATION);
        sl.setRadius(7.0f);
        sl.setIsClickable(false);
        sl.setCellSize(15);
        sl.setTextStyle(tp);
        sl.setPointStyle(ip);
        sl.setSelectedPointStyle(op);
        sl.setSymbol(shape);
        sl.setMinZoomShowLabels(3);
        return sl;
    }

    /**
     * Rebuilds all overlays from the stored lists. It runs only when the route is marked ready,
     * permission is held, a map file was found, the view exists and the provider is ready;
     * otherwise the lists wait for the next call.
     */
    protected void showRouteInMap() {

        AppLog.info(TAG + " " + this.featureType + " showRouteInMap afterFirts  " + this.routeReady);
        if (! this.routeReady) {
            AppLog.warn(TAG + " " + this.featureType + " showRouteInMap skip ");
            return;
        }

        AppLog.verbose(TAG + " " + this.featureType + " showRouteInMap havePermission[" +  this.havePermission + "] mapFound[" + this.mapFound + "] ");
        this.updateMapVisibility();
        if (! this.havePermission || !this.mapFound) {
            AppLog.warn(TAG + " " + this.featureType + " showRouteInMap no permission or map ");
            return;
        }
        if (this.mapView == null) {
            AppLog.warn(TAG + " " + this.featureType + " showRouteInMap  mapView null ");
            return;
        }

        if (!this.mapReady) {
            AppLog.warn(TAG + " " + this.featureType + " showRouteInMap  map not ready ");
            return;
        }
        AppLog.verbose(TAG + " " + this.featureType + " showRouteInMap start");
        List mapOverlays = this.mapView.getOverlays();

        // The lines are added first and the point overlay and scale bar last, so markers and the
        // scale bar draw on top of the lines.
        this.mapView.getOverlays().clear();

        this.routeLine.setPoints(this.routePoints);
        mapOverlays.remove(this.routeLine);
        mapOverlays.add(this.routeLine);

        this.leftLine.setPoints(this.leftPoints);
        mapOverlays.remove(this.leftLine);
        mapOverlays.add(this.leftLine);

        this.rightLine.setPoints(this.rightPoints);
        mapOverlays.remove(this.rightLine);
        mapOverlays.add(this.rightLine);

        this.firstLine.setPoints(this.firstLinePoints);
        mapOverlays.remove(this.firstLine);
        mapOverlays.add(this.firstLine);

        this.secondLine.setPoints(this.secondLinePoints);
        mapOverlays.remove(this.secondLine);
        mapOverlays.add(this.secondLine);


        // A new point overlay is built from the current markers on each call; the true flag makes
        // the theme carry labels.
        org.osmdroid.views.overlay.simplefastpoint.SimplePointTheme pointList = new org.osmdroid.views.overlay.simplefastpoint.SimplePointTheme(markers, true);
        this.pointOverlay = new org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlay(pointList, this.pointStyle);

        this.mapView.getOverlays().add(this.pointOverlay);

        this.mapView.getOverlays().add(this.myLocationOverlay);

        // Tiles that are still loading show an opaque white background (-1) with transparent grid
        // lines (0).
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(-1);
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingLineColor(0);

        // Fits the view last, after the overlays are in place.
        this.fitOutline(this.fitPoints);

        this.mapView.invalidate();

    }

    /**
     * Each attach clears routeReady, loads localized marker labels, creates the lines and point
     * style on first use, and refreshes the permission flag.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.routeReady = false;
        this.vertexLabel = getContext().getString(StringRes.graph_vertex);
        this.observationLabel =  getContext().getString(StringRes.position_at_observation_time);
        this.currentLabel = getContext().getString(StringRes.current_position);
        this.departureLabel = getContext().getString(StringRes.departure_abbreviation);
        this.mixVertex1Label = getContext().getString(StringRes.route_mix_vertex1);
        this.mixVertex2Label = getContext().getString(StringRes.route_mix_vertex2);
        this.arrivalLabel = getContext().getString(StringRes.arrival_abbreviation);

        int blue = ContextCompat.getColor(context, ColorRes.point_blu);
        int red = ContextCompat.getColor(context, ColorRes.point_red);


        int green = ContextCompat.getColor(context, ColorRes.point_green);


        int temp = ContextCompat.getColor(context, ColorRes.point_temp);

        int grey = ContextCompat.getColor(context, ColorRes.grey);

        // Lines and style are made once and kept across attaches; only the route and side lines
        // are drawn geodesic (setGeodesic(true)).
        if (this.routeLine == null) {
            this.routeLine = new Polyline();
            this.routeLine.setColor(blue);
            this.routeLine.setWidth(3);
            this.routeLine.setGeodesic(true);
        }
        if (this.leftLine == null) {
            this.leftLine = new Polyline();
            this.leftLine.setColor(green);
            this.leftLine.setWidth(3);
            this.leftLine.setGeodesic(true);
        }
        if (this.rightLine == null) {
            this.rightLine =  new Polyline();
            this.rightLine.setColor(green);
            this.rightLine.setWidth(3);
            this.rightLine.setGeodesic(true);
        }
        if (this.firstLine == null) {
            this.firstLine = new Polyline();
            this.firstLine.setColor(red);
            this.firstLine.setWidth(3);
        }

        if (this.secondLine == null) {
            this.secondLine = new Polyline();
            this.secondLine.setColor(green);
            this.secondLine.setWidth(3);
        }

        if (this.pointStyle == null) {
            this.pointStyle = this.createOverlayStyle(1,
                    org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions.Shape.CIRCLE, grey, grey, temp);
        }

        this.checkPermission(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * After detach mapView is null, so the visibility and drawing methods that check for it do
     * nothing until initializeFragment runs again.
     */
    @Override
    public void onDetach() {

        super.onDetach();
        this.mapView.onDetach();
        this.mapView = null;
    }

    /**
     * Delivered on the main thread, so addOverlays can work with views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapPermissionGrantedEvent(MapPermissionGrantedEvent event) {

        this.addOverlays();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The map action opens the map manager; every other item goes to the superclass.
        if (id == IdRes.action_map) {
            this.openMapManager();

            return true;
        }

        return super.onNavigationItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because addOverlays rescans the map directory on each resume, a map file added in the
        // meantime is picked up.
        this.addOverlays();


    }

}
