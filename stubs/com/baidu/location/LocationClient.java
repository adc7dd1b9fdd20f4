/* Stand-in for the Baidu location SDK's LocationClient (not served by any registry): fed from
 * Android's own LocationManager and Geocoder. start() takes the last known location (GPS first,
 * then network), looks up its address and posts one result to the listeners on the main thread;
 * with no location it posts a result of type 62 (TypeCriteriaException). */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final BDLocation result = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // stop() before delivery drops the result
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation};
        Location found = null;
        int type = BDLocation.TypeCriteriaException;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; manager != null && found == null && i < providers.length; i++) {
            try {
                found = manager.getLastKnownLocation(providers[i]);
                type = types[i];
            } catch (SecurityException e) {
                // no location permission
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
        if (found == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(type);
        result.setLatitude(found.getLatitude());
        result.setLongitude(found.getLongitude());
        fillAddress(result);
        return result;
    }

    private void fillAddress(BDLocation result) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.setProvince(address.getAdminArea());
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
            }
        } catch (Exception e) {
            // no geocoder backend or network: the address stays empty, coordinates remain
        }
    }
}
