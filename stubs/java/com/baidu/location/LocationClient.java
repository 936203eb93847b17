/*
 * Stand-in for the Baidu location SDK (not served): hands on to Android's LocationManager. start()
 * asks the network provider (and GPS when the option opens it) for fixes every scanSpan ms, on the
 * caller's looper, and gives each one to the registered listeners as a BDLocation; the address
 * text comes from android.location.Geocoder when the option asks for it and a geocoder is present.
 * Coordinates are handed on as Android gives them (no bd09 conversion).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    /** the device's geocoder, one per client (a test's ShadowGeocoder gives its addresses) */
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
            if (option.scanSpan < 1000) {
                stop();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context, Locale.CHINA);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        boolean requested = false;
        Location last = null;
        try {
            for (String provider : providers) {
                if (manager != null && manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
                            androidListener, looper);
                    requested = true;
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
        } catch (SecurityException e) {
            requested = false;
        }
        // In this stub, both the failure result and the last known fix reach the listeners on the
        // caller's thread before start() returns. The Baidu SDK instead hands results back
        // asynchronously from its location service.
        if (!requested) {
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeCriteriaException);
            deliver(failed);
        } else if (last != null) {
            deliver(toBDLocation(last));
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        if (("all".equals(option.addrType) || "detail".equals(option.addrType)) && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    bd.setAddrStr(addressText(found.get(0)));
                }
            } catch (Exception e) {
                // no address text: the fix is handed on without it
            }
        }
        return bd;
    }

    private static String addressText(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
