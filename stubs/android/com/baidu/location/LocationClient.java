// Stand-in for the Baidu location SDK (not served): no positioning; a fix set with setNextLocation is delivered once on start()/requestLocation().
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation nextLocation;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    /** The fix the next start() or requestLocation() delivers; none is delivered otherwise. */
    public static synchronized void setNextLocation(BDLocation location) {
        nextLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Listeners run synchronously on the caller's thread inside start(), unlike the Baidu SDK,
     * which delivers fixes later from its location service.
     */
    public void start() {
        deliver();
    }

    public void stop() {
    }

    public int requestLocation() {
        deliver();
        // Always 0 here, even before start() or with no listener registered, cases where the Baidu
        // SDK returns a non-zero error code.
        return 0;
    }

    private void deliver() {
        BDLocation location;
        synchronized (LocationClient.class) {
            location = nextLocation;
            nextLocation = null;
        }
        if (location != null) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
