/*
 * Measures distances, perimeters and areas on a Google map from points the user drops at the
 * screen centre. onCreate adds a map fragment and builds a location client; onConnected moves the
 * camera to the last known location, and onMapReady sends map, marker and camera events back to
 * this activity. Every camera move rewrites _refLat/_refLong, and btnAddClicked stores that
 * position as a new MapPosition in _refLatLongs. SetupOverLay rebuilds all markers, the red
 * outline and the labels from that list, while the add, drag, delete and mode handlers update the
 * same shared fields. CalculateDistance, CalculateArea and GetUnitTypeArea pick the unit step from
 * the perimeter _P.
 */
package com.dalvelin.mapmeasure.mapmeasure;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the map, location-client, marker and camera callbacks itself, so every handler shares
 * the fields below without separate listener objects.
 */
public class MapsActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraMoveListener {


    /**
     * Flipped by the unit switch and read by CalculateDistance, CalculateArea and GetUnitTypeArea,
     * so one redraw converts every label together.
     */
    int _unit = 0; //0-Metric default, 1-Imperial
    /**
     * Zoom level that onMapReady animates to once the map exists.
     */
    int _zoomIn = 17;
    /**
     * Camera-centre latitude, rewritten on every camera move and by the last known location;
     * btnAddClicked places new points at _refLat/_refLong.
     */
    double _refLat;
    double _refLong;
    /**
     * Set from SphericalUtil.computeLength over the drawn path. Besides the P label, it decides
     * through the 1000 and 1000000 thresholds which unit every label uses.
     */
    double _P = 0; //Length of Polygon(Perimeter)
    double _A = 0; //Area
    /**
     * Recomputed on camera move, drag end and delete as the distance from the point at
     * _currentIndex - 1 to the camera centre; 0 while there are no points.
     */
    double _L = 0; //Length of last point to current position
    /**
     * True draws a closed, filled polygon; false draws an open polyline. Toggled by
     * btnLineTypeClicked and read by SetupOverLay and btnAddClicked.
     */
    boolean isArea = true;
    /**
     * Incremented on each add and decremented on each delete, so it tracks _refLatLongs.size(),
     * and _currentIndex - 1 names the most recent point.
     */
    int _currentIndex;
    /**
     * Set by onMarkerClick and used by btnDeleteClicked as the index to remove.
     */
    int _indexSelected;
    /**
     * Holds the points in insertion order; SetupOverLay redraws everything from this list, so it
     * must be updated before each redraw.
     */
    List<MapPosition> _refLatLongs = new ArrayList<MapPosition>();

    private GoogleApiClient googleApiClient;
    private GoogleMap mMap;
    private Polygon polygon;
    private Polyline polyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        // Init Map
        MapFragment mapFragment = MapFragment.newInstance(); //Create map node
        // The map fragment is added at runtime to the container view; getMapAsync delivers the map
        // later to onMapReady, so mMap stays null until then.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_map_container, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

        //Init GPS
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        //Set up for change unit Switch
        final Switch swUnit = findViewById(R.id.swUnit);
        // The isChecked argument is not read: each change flips _unit, and SetupOverLay redraws
        // the snippets and labels in the new unit.
        swUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(_unit == 0)
                    _unit =1;
                else
                    _unit = 0;
                SetupOverLay();
            }
        });

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs after googleApiClient.connect() in onStart succeeds, so the last location is read
        // again after each restart.
        getCurrentLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        //Update Collection
        for (int i=0; i<_refLatLongs.size(); i++)
        {
            MapPosition mapPosition = _refLatLongs.get(i);
            // Markers carry their MapPosition's stored hash code as the tag, so the dragged marker
            // is found by tag; its coordinates cannot be used because the drag has already changed
            // them.
            if(mapPosition.getHashCode().equals(marker.getTag()))
            {
                mapPosition.Lat = marker.getPosition().latitude;
                mapPosition.Long = marker.getPosition().longitude;
                _refLatLongs.set(i, mapPosition);
                break;
            }
        }
        //Calculate Length
        if(_currentIndex < 1)
        {
            _L = 0;
        }
        else {
            // When the dragged point is the most recent one, its distance to the camera centre
            // changes, so _L is recomputed before the redraw.
            MapPosition mapPosition = _refLatLongs.get(_currentIndex - 1);
            LatLng location1 = new LatLng(mapPosition.Lat, mapPosition.Long);
            LatLng location2 = new LatLng(_refLat, _refLong);

            _L = SphericalUtil.computeDistanceBetween(location1, location2);
        }
        //Update UI
        TextView lblLength = findViewById(R.id.lblLength);
        lblLength.setText(String.format(Locale.ENGLISH, "L:%.2f%s", CalculateDistance(_L), GetUnitTypeArea(false)));

        // SetupOverLay recomputes every segment snippet, the perimeter and the area from the moved
        // coordinates.
        SetupOverLay();
    }

    @Override
    protected void onStart() {
        // Connecting here leads to onConnected; onStop disconnects, so the client is connected
        // only between onStart and onStop.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i=0; i<_refLatLongs.size(); i++)
        {
            MapPosition mapPosition = _refLatLongs.get(i);
            // Selection needs exact coordinate equality; the first stored point equal to the
            // marker's position wins. Returning false keeps the map's default marker-click
            // behaviour, such as opening the info window with the distance snippet.
            if(mapPosition.Lat == marker.getPosition().latitude && mapPosition.Long == marker.getPosition().longitude)
            {
                Button btnDelete = findViewById(R.id.btnDelete);
                btnDelete.setVisibility(View.VISIBLE);
                _indexSelected = i;
                break;
            }
        }
        return false;
    }

    @Override
    public void onCameraMove() {
        //Get Latitude and longitude from center screen
        _refLat = mMap.getCameraPosition().target.latitude;
        // The camera target, not the device position, acts as the measuring cursor: the coordinate
        // label and _L follow it on each move.
        _refLong = mMap.getCameraPosition().target.longitude;
        SetupLat();

        //Calculate Length
        if(_currentIndex < 1)
        {
            _L = 0;
        }
        else {
            // Example: with the most recent point 100 m from the centre and _P at most 1000,
            // metric shows "L:100.00 m" and imperial shows "L:328.08 ft".
            MapPosition mapPosition = _refLatLongs.get(_currentIndex - 1);
            LatLng location1 = new LatLng(mapPosition.Lat, mapPosition.Long);
            LatLng location2 = new LatLng(_refLat, _refLong);

            _L = SphericalUtil.computeDistanceBetween(location1, location2);
        }
        //Update UI
        TextView lblLength = findViewById(R.id.lblLength);
        lblLength.setText(String.format(Locale.ENGLISH, "L:%.2f%s", CalculateDistance(_L), GetUnitTypeArea(false)));
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        //Setup
        LatLng currentLocation = new LatLng(_refLat, _refLong);
        // _refLat/_refLong are still 0,0 unless a location arrived before the map; a later
        // location moves the camera through moveMap instead.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); // set normal default
        mMap.animateCamera(CameraUpdateFactory.zoomTo(_zoomIn));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        //Apply Listener
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMarkerClickListener(this);
        // The listeners are registered only after mMap is assigned, so onCameraMove and the marker
        // callbacks can use mMap directly.
        mMap.setOnCameraMoveListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // Reset finishes this activity and starts it again from its own intent, so the points and
        // all measurements start from their initial values.
        if (id == R.id.action_reset) {
            finish();
            startActivity(getIntent());
            result = true;
        }
        else if(id == R.id.action_contract_us){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://contact.example/page"));
            startActivity(browserIntent);
            result = true;
        }

        // Items not handled here fall through to the superclass.
        return result || super.onOptionsItemSelected(item);
    }

    private void getCurrentLocation() {
        SetupOverLay(); // redraw the stored points; a reconnect after onStop must not lose them
        // Either fine or coarse permission is enough. When neither is granted, or getLastLocation
        // returns null, the reference position and camera are left unchanged.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                _refLat = location.getLatitude();
                _refLong = location.getLongitude();

                moveMap();
            }
        }
    }

    private void moveMap() {
        //Move camera to current Location
        LatLng currentLocation = new LatLng(_refLat, _refLong);
        // Before onMapReady there is no map; onMapReady then moves the camera here.
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
    }

    private void SetupLat() {
        TextView lbLatLng = findViewById(R.id.lbLatLng);
        // Four decimals in the English locale, so the decimal separator is always a dot.
        lbLatLng.setText(String.format(Locale.ENGLISH,"%.4f/%.4f",_refLat,_refLong));
    }

    /**
     * Uses the same _P thresholds as CalculateDistance and CalculateArea so a number and its suffix
     * agree; _isArea only picks squared or linear labels.
     */
    private String GetUnitTypeArea(boolean _isArea)
    {
        // Example: with _unit 0 and _P 1500, lengths get " km" but areas keep " m2", because areas
        // switch only when _P is over 1000000.
        if(_unit == 0)
            return _isArea ? _P > 1000000 ? " km2" : " m2" : _P > 1000 ?  " km" : " m";
        else
            return _isArea ? _P > 1000 ? " mi2" : " ft2" : _P > 1000 ?  " mi" : " ft";
    }

    /**
     * The unit step is chosen from the perimeter _P, not from the value passed in, so every label
     * switches together once the shape grows. Metric converts metres to kilometres (×1/1000) when
     * _P is over 1000. Imperial converts metres to feet (×3.2808399), then to miles (×1/5280) when
     * _P is over 1000: 1609.344 m gives 5280 ft, then 1.00 mi.
     */
    private double CalculateDistance(double _distance)
    {
        // Metric example: with _P 1500, a 250 m segment shows 0.25 km; with _P 800 it stays 250 m.
        if(_unit == 0)
            _distance = _P > 1000 ?  _distance / 1000 : _distance;
        else
            _distance = _P > 1000 ?  (_distance * 3.28083990) * 0.000189393939 : _distance * 3.28083990;

        return _distance;
    }

    /**
     * Areas take the squares of the length factors, on the same _P thresholds as
     * GetUnitTypeArea(true): km2 over 1000000, mi2 over 1000.
     */
    private double CalculateArea(double _area)
    {
        // Imperial example: 100 m2 with _P at most 1000 becomes about 1076.39 ft2, since 3.2808399
        // squared is about 10.7639.
        if(_unit == 0)
            _area = _P > 1000000 ?  _area / 1000000 : _area;
        else
            _area = _P > 1000 ?  _area * Math.pow(3.28083990 * 0.000189393939, 2) : _area * Math.pow(3.28083990, 2);

        return _area;
    }

    /**
     * Switches between line and area mode, removing the current outline and redrawing it from
     * _refLatLongs. With fewer than two points only the mode and the button icon change. The A
     * label is not updated here.
     */
    public void btnLineTypeClicked(View v){
        //Clear old lines
        if(polygon !=null)
            polygon.remove();
        if(polyline !=null)
            polyline.remove();

        Button btnLineType = findViewById(R.id.btnLineType);
        if(isArea)
        {
            isArea = false;
            btnLineType.setBackgroundResource(R.drawable.vector_path);
            if (_currentIndex > 1) {
                //Set path from marker collection
                List<LatLng> path = new ArrayList<LatLng>();
                for (MapPosition mapPosition : _refLatLongs)
                {
                    path.add(new LatLng(mapPosition.getLat(), mapPosition.getLong()));
                }
                // Open path: the perimeter is the sum of consecutive segments, without a return
                // leg to the first point.
                _P = SphericalUtil.computeLength(path);

                TextView lblP = findViewById(R.id.lblP);
                lblP.setText(String.format(Locale.ENGLISH, "P:%.2f%s", CalculateDistance(_P), GetUnitTypeArea(false)));

                polyline = mMap.addPolyline(new PolylineOptions().addAll(path));
                SetupPolylineStyle();
            }
        }
        else //is Line
        {
            isArea = true;
            btnLineType.setBackgroundResource(R.drawable.hatching_512);
            if (_currentIndex > 1) {
                //Set path from marker collection
                List<LatLng> path = new ArrayList<LatLng>();
                for (MapPosition mapPosition : _refLatLongs) {
                    path.add(new LatLng(mapPosition.getLat(), mapPosition.getLong()));
                }
                //Create loop now
                MapPosition positionOrigin = _refLatLongs.get(0);
                // Repeating the first point closes the outline so the perimeter counts the return
                // leg: a 100 m square measures 400 m instead of 300 m. As in SetupOverLay, two
                // points stay a single segment.
                if (_currentIndex > 2)
                    path.add(new LatLng(positionOrigin.Lat, positionOrigin.Long));
                _P = SphericalUtil.computeLength(path);

                TextView lblP = findViewById(R.id.lblP);
                lblP.setText(String.format(Locale.ENGLISH, "P:%.2f%s", CalculateDistance(_P), GetUnitTypeArea(false)));
                polyline = mMap.addPolyline(new PolylineOptions().addAll(path));
                SetupPolylineStyle();
                // The polygon is drawn only with three or more points; two points enclose no area.
                if (_currentIndex > 2) {
                    polygon = mMap.addPolygon(new PolygonOptions().addAll(path));
                    polygon.setStrokeColor(Color.RED);
                    polygon.setFillColor(Color.argb(100, 255, 0, 0));
                }

            }
        }

    }

    /**
     * The line is drawn red at Z index 1, above overlays left at the default Z index of 0, such as
     * the polygons drawn here.
     */
    private void SetupPolylineStyle() {
        polyline.setColor(Color.RED);
        polyline.setZIndex(1);
    }

    public void btnMapTypeClicked(View v){
        Button btnMapType = findViewById(R.id.btnMaptype);
        // Any type other than satellite, including the normal type set in onMapReady, switches to
        // satellite; satellite switches back to normal.
        if(mMap.getMapType() ==GoogleMap.MAP_TYPE_SATELLITE ){
            btnMapType.setBackgroundResource(R.drawable.sat);
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); // set normal
        }
        else
        {
            btnMapType.setBackgroundResource(R.drawable.map);
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE); //set sat
        }
    }

    /**
     * Rebuilds the overlay from _refLatLongs: markers with segment snippets, then the line and the
     * optional polygon, then _A and _P, then all three labels.
     */
    private void SetupOverLay() {
        // The switch or the location client can get here before onMapReady; there are no points yet.
        if (mMap == null)
            return;
        //Clear old Markers
        mMap.clear();

        //Set path from marker collection
        List<LatLng> path = new ArrayList<LatLng>();

        // Each snippet shows the distance from the previous point, 0 for the first; each tag is
        // the stored hash, so onMarkerDragEnd can find the marker after a redraw.
        for (int i=0; i< _refLatLongs.size(); i++)
        {
            MapPosition mapPosition = _refLatLongs.get(i);
            //Create marker
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.mapmarker_azure))
                    .position(new LatLng(mapPosition.getLat(), mapPosition.getLong())).draggable(true)
                    .title("Position");

            //Calculate Length
            double _distance = 0;
            if(i > 0)
            {
                MapPosition mapPositionOld = _refLatLongs.get(i - 1);
                LatLng location1 = new LatLng(mapPosition.Lat, mapPosition.Long);
                LatLng location2 = new LatLng(mapPositionOld.Lat, mapPositionOld.Long);
                _distance = SphericalUtil.computeDistanceBetween(location1, location2);
            }
            markerOption.snippet(String.format(Locale.ENGLISH,"Distance:%.2f%s", CalculateDistance(_distance), GetUnitTypeArea(false)));

            Marker marker = mMap.addMarker(markerOption);
            marker.setTag(mapPosition.getHashCode());
            //Add Lat/Long to Path
            path.add(new LatLng(mapPosition.Lat, mapPosition.Long));
        }

        if(polyline !=null)
            polyline.remove();
        if(polygon !=null)
            polygon.remove();

        // With three or more points, area mode repeats the first point to close the loop; with two
        // points the path stays a single segment in both modes.
        if (_refLatLongs.size() > 2) {
            if(isArea)
            {
                //Create loop now
                MapPosition positionOrigin = _refLatLongs.get(0);
                path.add(new LatLng(positionOrigin.Lat, positionOrigin.Long));
            }
            else if(polygon !=null)
                polygon.remove();
        }

        // With one point the line has a single vertex, and area and length both come out 0. With
        // an empty list, _A and _P are not recomputed and keep their previous values.
        if (path.size() > 0) {
            //Create Line
            polyline = mMap.addPolyline(new PolylineOptions().addAll(path));
            SetupPolylineStyle();
            if(isArea) {
                polygon = mMap.addPolygon(new PolygonOptions().addAll(path));
                polygon.setStrokeColor(Color.RED);
                polygon.setFillColor(Color.argb(100, 255, 0, 0));
            }

            // computeArea treats the path as closed, so _A holds the enclosed area in line mode as
            // well; _P includes the return leg only in area mode.
            _A = SphericalUtil.computeArea(path);
            _P = SphericalUtil.computeLength(path);
        }

        TextView lblP = findViewById(R.id.lblP);
        // The labels are written after _P is updated, so each suffix follows the new unit
        // thresholds.
        lblP.setText(String.format(Locale.ENGLISH, "P:%.2f%s",  CalculateDistance(_P), GetUnitTypeArea(false)));

        TextView lblA = findViewById(R.id.lblA);
        lblA.setText(String.format(Locale.ENGLISH, "A:%.2f%s",  CalculateArea(_A), GetUnitTypeArea(true)));

        TextView lblLength = findViewById(R.id.lblLength);
        lblLength.setText(String.format(Locale.ENGLISH, "L:%.2f%s",  CalculateDistance(_L), GetUnitTypeArea(false)));
    }

    /**
     * Adds the camera centre as a new point and draws only the new pieces, instead of a full
     * SetupOverLay. The branch taken depends on how many points already exist.
     */
    public void btnAddClicked(View v){
        //Check same Lat/Long
        boolean isSameLatLong = false;
        for (int i=0 ; i<_refLatLongs.size(); i++)
        {
            MapPosition mapPosition = _refLatLongs.get(i);
            // A point counts as a duplicate only when the centre equals a stored point exactly.
            if(mapPosition.Lat == _refLat && mapPosition.Long == _refLong)
            {
                isSameLatLong = true;
                break;
            }
        }
        if(isSameLatLong)
        {
            Toast.makeText(this, "Already add marker in this position", Toast.LENGTH_LONG).show();
            return;
        }

        //Create marker
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.mapmarker_azure))
                .position(new LatLng(_refLat, _refLong)).draggable(true)
                .title("Position");

        //Check if it is first point
        if(_currentIndex == 0)
        {
            // First point: there is no segment yet, so the snippet shows 0 and only the marker is
            // drawn.
            markerOption.snippet(String.format(Locale.ENGLISH,"Distance:%.2f%s", CalculateDistance(0), GetUnitTypeArea(false)));
        }
        else if (_currentIndex == 1)
        {
            //Clear Old Polyline
            if(polyline !=null)
                polyline.remove();
            //Add Line
            MapPosition mapPosition = _refLatLongs.get(0);
            LatLng location1 = new LatLng(mapPosition.Lat, mapPosition.Long);
            LatLng location2 = new LatLng(_refLat, _refLong);

            // With the second point, _P is the single segment; two points 200 m apart show
            // "P:200.00 m".
            _P = SphericalUtil.computeDistanceBetween(location1, location2);
            TextView lblP = findViewById(R.id.lblP);
            lblP.setText(String.format(Locale.ENGLISH, "P:%.2f%s",  CalculateDistance(_P), GetUnitTypeArea(false)));
            markerOption.snippet(String.format(Locale.ENGLISH,"Distance:%.2f%s", CalculateDistance(_P), GetUnitTypeArea(false)));

            //Set path from marker collection
            List<LatLng> path = new ArrayList<LatLng>();
            for (MapPosition myMapPosition : _refLatLongs)
            {
                path.add(new LatLng(myMapPosition.getLat(), myMapPosition.getLong()));
            }
            path.add(new LatLng(_refLat, _refLong)); // add current location
            polyline = mMap.addPolyline(new PolylineOptions().addAll(path));
            SetupPolylineStyle();

        }
        else if(_currentIndex > 1)
        {
            //Clear Old Polyline & Polygon
            if(polyline !=null)
                polyline.remove();
            if(polygon !=null)
                polygon.remove();
            //Calculate Length
            MapPosition positionOld = _refLatLongs.get(_currentIndex-1);
            LatLng location1 = new LatLng(positionOld.Lat, positionOld.Long);
            LatLng location2 = new LatLng(_refLat, _refLong);
            // The new marker's snippet is the distance from the previous most recent point.
            double _distance = SphericalUtil.computeDistanceBetween(location1, location2);
            markerOption.snippet(String.format(Locale.ENGLISH,"Distance:%.2f%s", CalculateDistance(_distance), GetUnitTypeArea(false)));

            //Draw Lines With last item
            List<LatLng> path = new ArrayList<LatLng>();
            for (MapPosition myMapPosition : _refLatLongs)
            {
                path.add(new LatLng(myMapPosition.getLat(), myMapPosition.getLong()));
            }
            path.add(new LatLng(_refLat, _refLong)); // add current location
            // The area is taken before the closing point is added; computeArea closes the path
            // itself, so the result is the same.
            _A = SphericalUtil.computeArea(path);

            if(isArea) {
                //Create loop now
                MapPosition positionOrigin = _refLatLongs.get(0);
                path.add(new LatLng(positionOrigin.Lat, positionOrigin.Long));
            }
            else if(polygon !=null)
                polygon.remove();

            polyline = mMap.addPolyline(new PolylineOptions().addAll(path));
            SetupPolylineStyle();

            if(isArea) {
                polygon = mMap.addPolygon(new PolygonOptions().addAll(path));
                polygon.setStrokeColor(Color.RED);
                polygon.setFillColor(Color.argb(100, 255, 0, 0));
            }


            TextView lblA = findViewById(R.id.lblA);
            lblA.setText(String.format(Locale.ENGLISH, "A:%.2f%s",  CalculateArea(_A), GetUnitTypeArea(true)));

            // In area mode the path already ends with the first point, so _P counts the return
            // leg. For A, B and C each 100 m apart, that gives 300 m, but only 200 m (AB + BC) in
            // line mode.
            _P = SphericalUtil.computeLength(path);
            TextView lblP = findViewById(R.id.lblP);
            lblP.setText(String.format(Locale.ENGLISH, "P:%.2f%s",  CalculateDistance(_P), GetUnitTypeArea(false)));
        }
        Marker marker = mMap.addMarker(markerOption);
        // The marker's own hash becomes its tag and is also stored in the MapPosition, which links
        // the two; later redraws reuse the stored value.
        marker.setTag(marker.hashCode());

        MapPosition mapPosition = new MapPosition();
        mapPosition.setLat(_refLat);
        mapPosition.setLong(_refLong);
        mapPosition.setHashCode(marker.hashCode());
        _refLatLongs.add(mapPosition);

        // Keeps _currentIndex equal to the list size, which the branches above rely on for the
        // next add.
        _currentIndex++;
    }

    /**
     * Removes the point chosen by the last marker click, then recomputes _L against the new most
     * recent point and redraws through SetupOverLay.
     */
    public void btnDeleteClicked(View v){
        //Remove item
        _refLatLongs.remove(_indexSelected);
        _currentIndex--;

        if(_currentIndex < 1)
        {
            _L = 0;
        }
        else {
            // After the removal, _currentIndex - 1 is the new most recent point, which _L is
            // measured from.
            MapPosition mapPosition = _refLatLongs.get(_currentIndex - 1);
            LatLng location2 = new LatLng(mapPosition.Lat, mapPosition.Long);
            LatLng location1 = new LatLng(_refLat, _refLong);

            _L = SphericalUtil.computeDistanceBetween(location1, location2);
        }
        //Update UI
        TextView lblLength = findViewById(R.id.lblLength);
        lblLength.setText(String.format(Locale.ENGLISH, "L:%.2f%s", CalculateDistance(_L), GetUnitTypeArea(false)));

        SetupOverLay();
        //Hide Button
        Button btnDelete = findViewById(R.id.btnDelete);
        // The delete button stays hidden until another marker click selects a point.
        btnDelete.setVisibility(View.GONE);

    }
}
