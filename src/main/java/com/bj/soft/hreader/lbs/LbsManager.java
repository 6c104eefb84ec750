/*
 * Keeps the latest network-provider fix in one shared listener instance. start registers it with
 * the system location service and stop unregisters it.
 */
package com.bj.soft.hreader.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LbsManager implements LocationListener {
	private static final LbsManager instance = new LbsManager();
	private LocationManager locationManager;
	/**
	 * Null until the first update arrives, then overwritten by each newer fix.
	 */
	Location lastLocation;

	public static LbsManager getInstance() {
		return instance;
	}

	public void start(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Updates come at most once a minute, and only after a move of at least 100 metres.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 100f, this);
	}

	public void stop() {
		// The null check makes stop do nothing if start was never called.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
	}
}
