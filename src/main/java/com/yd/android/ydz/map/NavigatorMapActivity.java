/*
 * Shows one place on the map and hands navigation off to an installed map app. onPostCreate reads
 * latitude and longitude strings plus a name and address from the intent, converts the point from
 * the common coordinate type into Baidu coordinates, then centers and marks it through
 * firstLoactionTo and opens an info window with the name, the address and a navigate button. The
 * raw, unconverted coordinates are kept in fields, and the button passes them to navigatorTo.
 * navigatorTo tries a Baidu map URI, then a package-bound navigation intent, then a generic geo:
 * intent, stops at the first that starts, and shows a toast if none does.
 */
package com.yd.android.ydz.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

import java.util.Locale;

public class NavigatorMapActivity extends BaseBaiduMapActivity {

    /**
     * Intent extra keys; lat and lng are read with getStringExtra, so callers must put them as
     * Strings, not doubles.
     */
    public static final String KEY_lat = "lat";
    public static final String KEY_lng = "lng";
    public static final String KEY_name = "name";
    public static final String KEY_address = "address";

    private double mOriLat;
    private double mOriLng;
    private String mName;
    private String mAddress;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle("导航");

        String lat = getIntent().getStringExtra(KEY_lat);
        String lng = getIntent().getStringExtra(KEY_lng);
        mName = getIntent().getStringExtra(KEY_name);
        mAddress = getIntent().getStringExtra(KEY_address);
        // Both extras must be present and numeric: parseDouble turns "39.9" into 39.9 but throws
        // on null or on text such as "abc", which would stop the activity during start-up.
        mOriLat = Double.parseDouble(lat);
        mOriLng = Double.parseDouble(lng);

        mBaiduMap.getUiSettings();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        LatLng source = new LatLng(mOriLat, mOriLng);
        // The intent point is treated as the common coordinate type and converted into the map's
        // own system for display, while mOriLat and mOriLng keep the raw values.
        LatLng dest = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(source).convert();
        firstLoactionTo(dest);

        showInfoWindow(dest, mName, mAddress);
    }

    /**
     * Inflates the panel with no parent, fills in the name and address, and shows it as an info
     * window anchored at ll with a y offset of minus 20dp so that it sits above the marker.
     */
    private void showInfoWindow(final LatLng ll, String name, String address) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.baidu_map_navigator_panel, null);

        ViewUtils.findTextView(view, R.id.tv_name).setText(name);
        ViewUtils.findTextView(view, R.id.tv_address).setText(address);
        view.findViewById(R.id.tv_navigator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields rather than ll, so navigation receives the raw coordinates from
                // the intent.
                navigatorTo(NavigatorMapActivity.this, mOriLat, mOriLng, mName, mAddress);
            }
        });

        InfoWindow mInfoWindow = new InfoWindow(view, ll, -DisplayUtils.dipToPx(20));
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Logs through the base class, then returns true to consume the click so the map's default
        // marker handling does not run.
        super.onMarkerClick(marker);
        return true;
    }

    /**
     * Tries the three launchers in order and stops at the first that returns true; the empty
     * branches only end the chain. The toast appears only when all three fail, for example when no
     * installed app handles any of the intents.
     */
    public static void navigatorTo(Activity context, double lat, double lng, String name, String address) {
        if (navigatorToUseBaidu(context, lat, lng, name, address)) {

        } else if (navigatorToUseAMap(context, lat, lng, name, address)) {

        } else if (navigatorToSystem(context, lat, lng, name, address)) {

        } else {
            ToastUtils.showTextNoContext("没有安装地图App");
        }
    }

    /**
     * Converts from the common type before building the URI, and formats six decimals with
     * Locale.US so the decimal separator is always a dot whatever the device locale. success
     * becomes true only after startActivity returns, while any Throwable, such as no app handling
     * the scheme, leaves it false.
     */
    public static boolean navigatorToUseBaidu(Activity context, double lat, double lng, String name, String address) {
        boolean success = false;
        try {
            LatLng source = new LatLng(lat, lng);
            LatLng dest = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(source).convert();
            double dLat = dest.latitude;
            double dLng = dest.longitude;
            Uri uri = Uri.parse(String.format(Locale.US,
                    "baidumap://map/navi?location=%.6f,%.6f", dLat, dLng));
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            success = true;
        } catch (Throwable e) {
        }
        return success;
    }

    public static boolean navigatorToUseAMap(Activity context, double lat, double lng, String name, String address) {
        // Starts true and turns false on any Throwable; here the raw coordinates are sent without
        // conversion.
        boolean success = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format(Locale.US,
                    "androidamap://navi?sourceApplication=%s&lat=%.6f&lon=%.6f&dev=0&style=4",
                    "yidaozou", lat, lng)));
            // Binds the intent to that one package, so startActivity throws and the method returns
            // false when the package is not installed.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (Throwable e) {
            success = false;
        }
        return success;
    }

    public static boolean navigatorToSystem(Activity context, double lat, double lng, String name, String address) {
        boolean success = true;
        try {
            // A geo: URI that any map handler can answer, for example 39.9 and 116.4 become
            // "geo:39.900000,116.400000?z=17".
            Uri uri = Uri.parse(String.format(Locale.US,
                    "geo:%.6f,%.6f?z=17", lat, lng));
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Throwable e) {
            success = false;
        }
        return success;
    }

    /**
     * google地图
     */
    public static boolean navigatorToGoogle(Activity context, double lat, double lng, String name, String address) {
        boolean success = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens a web map URL with the point and uses name as its label; as with the others,
            // it returns false only if startActivity throws.
            intent.setData(Uri.parse(String.format(Locale.US,
                    "https://maps.google.com/maps?q=%.6f,%.6f(%s)&z=17&hl=en",
                    lat, lng, name)));
            context.startActivity(intent);
        } catch (Throwable e) {
            success = false;
        }
        return success;
    }
}
