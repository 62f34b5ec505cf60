/*
 * Hosts a Baidu map view that subclasses build on: onCreate inflates the layout, takes the map
 * from the view, sets zoom level 18, turns on the my-location layer and registers the activity as
 * marker click handler. Pause, resume and destroy are forwarded to the MapView so the map follows
 * the activity's lifecycle. Subclasses call firstLoactionTo to animate to a point and drop a
 * destination marker drawn with the shared icon descriptor, which is recycled in onDestroy. Marker
 * clicks are only logged and left unconsumed, and location callbacks do nothing here.
 */
package com.yd.android.ydz.map;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarActivity;

public class BaseBaiduMapActivity extends ActionBarActivity implements BDLocationListener, BaiduMap.OnMarkerClickListener {

    private static final String TAG = "BaseBaiduMapActivity";

    protected MapView mMapView;
    protected BaiduMap mBaiduMap;

    /**
     * Icon shared by every destination marker that firstLoactionTo adds; it is created with the
     * instance and recycled once in onDestroy, so it must not be used after that.
     */
    private BitmapDescriptor mDestDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_activity_icon_geo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, the activity finishes and returns early, leaving
        // mMapView and mBaiduMap null; the lifecycle methods below check mMapView for this case.
        try {
            setContentView(R.layout.activity_baidu_map_base);
        } catch (Exception e) {
            finish();
            return;
        }
        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        initMap();
        mBaiduMap.setOnMarkerClickListener(this);
    }

    private void initMap() {
        // Map taps do nothing, and returning false from onMapPoiClick leaves POI taps unconsumed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // Only the zoom is set here, to MAP_SCALE_LEVEL (18), and the map center is left as it is,
        // so a later firstLoactionTo call moves the camera without changing the zoom.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(MAP_SCALE_LEVEL).build());
        mBaiduMap.setMapStatus(update);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图层显示方式
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @Override
    protected void onPause() {
        // The null check covers the early-finish path in onCreate, where the view was never looked
        // up.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 在Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
            // The map view is destroyed before super.onDestroy, and the field is nulled so that
            // any repeat call skips this block.
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
        // Recycled only after the map view is destroyed, so no live marker is still drawing with
        // it.
        if (mDestDescriptor != null) {
            mDestDescriptor.recycle();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    /**
     * Animates the camera to latLng at zoom 18, then adds a marker at zIndex 9 whose extra bundle
     * holds key_id "destPoint" and the point itself. An animation failure is printed and ignored,
     * so the marker is still added. Each call adds another marker, because none are removed here.
     */
    protected void firstLoactionTo(LatLng latLng) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, MAP_SCALE_LEVEL);

        try {
            mBaiduMap.animateMapStatus(update);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_id", "destPoint");
        bundle.putParcelable("key_latlng", latLng);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(mDestDescriptor).zIndex(9).extraInfo(bundle);
        mBaiduMap.addOverlay(options);
    }

    /**
     * Zoom used both for the initial map status and for firstLoactionTo.
     */
    private static final int MAP_SCALE_LEVEL = 18;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        Logger.debug(TAG, "lookMap onMarkerClick " + marker);
        return false;
    }

}
