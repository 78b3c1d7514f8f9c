/*
 * Drives MapsActivity under Robolectric through its buttons, menu and map callbacks, then checks
 * the labels, marker snippets, polygons and button icons that result. Each test begins with start,
 * which builds the activity through resume and then idles the main looper, so the posted map
 * callbacks run and the map field points at the activity's map. A point is placed by moving the
 * camera and then clicking the add button, so the camera must be where the point should go before
 * the click. The expected figures rest on 0.001 degree at the equator measuring 111.20 m.
 */
package com.dalvelin.mapmeasure.mapmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private ActivityController<MapsActivity> controller;
    private MapsActivity activity;
    private GoogleMap map;

    private void start() {
        controller = Robolectric.buildActivity(MapsActivity.class).setup();
        waitForMap();
    }

    /**
     * Reads the current activity from the controller, so this must run again whenever the
     * controller is replaced or the activity is recreated. Idling the main looper runs the map
     * callback posted here, and that callback is what sets map.
     */
    private void waitForMap() {
        activity = controller.get();
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_map_container);
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The map calls its camera-move listener inside moveCamera, so labels that follow the centre
     * update before this returns.
     */
    private void moveTo(double lat, double lng) {
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    private void addAt(double lat, double lng) {
        moveTo(lat, lng);
        click(R.id.btnAdd);
    }

    /**
     * The corners go (0,0), (0,side), (side,side), (side,0), so marker 3 is the point at (side,0).
     * With side 0.001 each of the four sides is 111.20 m.
     */
    private void addSquare(double side) {
        addAt(0, 0);
        addAt(0, side);
        addAt(side, side);
        addAt(side, 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the view's background drawable was built from, which tells
     * which icon a button shows.
     */
    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void assertTotals(String p, String a) {
        assertEquals(p, text(R.id.lblP));
        assertEquals(a, text(R.id.lblA));
    }

    /**
     * Compares snippets with the map's markers in the order the markers were added, and also
     * requires the marker count to match.
     */
    private void assertSnippets(String... snippets) {
        List<Marker> markers = map.getMarkers();
        assertEquals(snippets.length, markers.size());
        for (int i = 0; i < snippets.length; i++)
            assertEquals(snippets[i], markers.get(i).getSnippet());
    }

    @Test
    public void startShowsTheLastKnownLocation() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8584);
        location.setLongitude(2.2945);
        // The location is set on the GPS provider before start, so the activity can find it as a
        // last known location when it connects.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        start();

        assertEquals("48.8584/2.2945", text(R.id.lbLatLng));
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals(R.drawable.hatching_512, background(R.id.btnLineType));
        assertEquals(View.GONE, activity.findViewById(R.id.btnDelete).getVisibility());

        // Coming back from the background reconnects and keeps the placed points on the map.
        addAt(48.8584, 2.2955);
        // Takes the activity through a trip to the background. Idling lets anything posted on
        // resume run before the markers are counted.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());

        // The location client may connect before the map is ready.
        controller = Robolectric.buildActivity(MapsActivity.class).create();
        controller.get().onConnected(null);
        controller.start().resume();
        waitForMap();
        assertEquals("48.8584/2.2945", text(R.id.lbLatLng));
    }

    @Test
    public void panShowsTheCentreAndTheLegFromTheLastPoint() {
        start();
        moveTo(0.00123, -0.00456);
        // The label rounds to four decimals, so 0.00123 gives 0.0012 and -0.00456 gives -0.0046.
        // With no points placed, the leg reads 0.00 m.
        assertEquals("0.0012/-0.0046", text(R.id.lbLatLng));
        assertEquals("L:0.00 m", text(R.id.lblLength));

        addAt(0, 0);
        moveTo(0, 0.001);
        // From the point at (0,0) to a centre 0.001 degree of longitude away at the equator is
        // 111.20 m.
        assertEquals("L:111.20 m", text(R.id.lblLength));
    }

    @Test
    public void addingPointsMeasuresTheShapeAndRefusesATakenPosition() {
        start();
        addAt(0, 0);
        addAt(0, 0.001);
        // With two points the perimeter is the single leg, not that leg counted twice.
        assertEquals("P:111.20 m", text(R.id.lblP));

        addAt(0.001, 0.001);
        addAt(0.001, 0);
        // Four sides of 111.20 m give 444.78 m. The area is about 111.195 squared, 12364.35 m2.
        assertTotals("P:444.78 m", "A:12364.35 m2");
        assertEquals(1, map.getPolygons().size());
        assertSnippets("Distance:0.00 m", "Distance:111.20 m", "Distance:111.20 m", "Distance:111.20 m");

        addAt(0, 0);
        assertEquals("Already add marker in this position", ShadowToast.getTextOfLatestToast());
        assertEquals(4, map.getMarkers().size());
    }

    @Test
    public void lineModeOpensTheShapeAndAreaModeClosesIt() {
        start();
        addSquare(0.001);

        click(R.id.btnLineType);
        // Line mode drops the closing side, so three sides of 111.20 m give 333.59 m, and the
        // polygon is removed.
        assertEquals("P:333.59 m", text(R.id.lblP));
        assertEquals(0, map.getPolygons().size());
        assertEquals(R.drawable.vector_path, background(R.id.btnLineType));

        click(R.id.btnLineType);
        assertEquals("P:444.78 m", text(R.id.lblP));
        assertEquals(1, map.getPolygons().size());
        assertEquals(R.drawable.hatching_512, background(R.id.btnLineType));
    }

    @Test
    public void deletingTheClickedPointRedrawsTheRest() {
        start();
        addSquare(0.001);
        // The centre is parked at (0,0.001). After the delete, the leg is measured from the new
        // last point, (0.001,0.001), and gives 111.20 m.
        moveTo(0, 0.001);

        // Marker 3 is the corner at (0.001,0).
        activity.onMarkerClick(map.getMarkers().get(3));
        View btnDelete = activity.findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, btnDelete.getVisibility());

        btnDelete.performClick();
        assertEquals(View.GONE, btnDelete.getVisibility());
        assertSnippets("Distance:0.00 m", "Distance:111.20 m", "Distance:111.20 m");
        // The remaining triangle has sides of 111.20, 111.20 and 157.25 m, which is 379.64 m in
        // all, and half the square's area.
        assertTotals("P:379.64 m", "A:6182.17 m2");
        assertEquals("L:111.20 m", text(R.id.lblLength));
    }

    @Test
    public void draggingAPointMovesItAndItsTotals() {
        start();
        addSquare(0.001);

        // A fresh marker stands in for the dragged one. Copying the tag, which holds the stored
        // point's hash code, ties it to the fourth point.
        Marker dragged = map.addMarker(new MarkerOptions().position(new LatLng(0.002, 0)));
        dragged.setTag(map.getMarkers().get(3).getTag());
        activity.onMarkerDragEnd(dragged);

        // The fourth point moves to (0.002,0). Sides of 111.20, 111.20, 157.25 and 222.39 m give
        // 602.03 m, and the area becomes 1.5 times the square's, 18546.52 m2. The camera still
        // rests on (0.001,0), which is 0.001 degree from the moved point, hence 111.20 m.
        assertTotals("P:602.03 m", "A:18546.52 m2");
        assertEquals("L:111.20 m", text(R.id.lblLength));
    }

    @Test
    public void mapTypeSwitchesBetweenNormalAndSatellite() {
        start();
        click(R.id.btnMaptype);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(R.drawable.map, background(R.id.btnMaptype));

        click(R.id.btnMaptype);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(R.drawable.sat, background(R.id.btnMaptype));
    }

    @Test
    public void unitSwitchRedrawsLabelsAndSnippets() {
        start();
        addSquare(0.001);

        click(R.id.swUnit);
        // Feet are metres divided by 0.3048, so 444.78 m gives 1459.25 ft and 111.20 m gives
        // 364.81 ft. Square feet divide by 0.3048 squared.
        assertTotals("P:1459.25 ft", "A:133088.72 ft2");
        assertSnippets("Distance:0.00 ft", "Distance:364.81 ft", "Distance:364.81 ft", "Distance:364.81 ft");

        click(R.id.swUnit);
        assertTotals("P:444.78 m", "A:12364.35 m2");

        // Turning the screen restores the switch before the new map is ready.
        click(R.id.swUnit);
        // The recreated activity's map starts empty, so the totals read zero. They read in feet
        // because the switch state comes back before the map is ready.
        controller.recreate();
        waitForMap();
        assertTotals("P:0.00 ft", "A:0.00 ft2");
    }

    @Test
    public void largeShapesAgreeOnNumberAndUnit() {
        start();
        addSquare(0.01);
        // A 0.01 degree square has sides of 1111.95 m. The perimeter shows as 4.45 km, while the
        // area stays in m2.
        assertTotals("P:4.45 km", "A:1236434.66 m2");

        click(R.id.swUnit);
        // 4447.8 m divided by 1609.344 m per mile gives 2.76 mi. 1236434.66 m2 divided by about
        // 2589988 m2 per square mile gives 0.48 mi2.
        assertTotals("P:2.76 mi", "A:0.48 mi2");
    }

    @Test
    public void resetStartsTheActivityAgain() {
        start();
        Intent intent = activity.getIntent();
        // The intent is read before the click, so the restarted activity can be checked against
        // the same intent.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertTrue(activity.isFinishing());
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactUsOpensTheContactPage() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_contract_us);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://contact.example/page", intent.getDataString());
    }
}
