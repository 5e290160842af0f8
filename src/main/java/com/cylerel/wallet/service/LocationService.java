/*
 * Gets one location fix in the background and sends its coordinates as a locationAction broadcast
 * with string extras lng and lat. onStart checks permissions, then subscribes to the network
 * provider if it is usable, else to GPS. When neither permission is granted or no provider is
 * usable, it broadcasts the stored coordinates instead, which stay 0.0 until a fix arrives.
 * onLocationChanged saves the fix, broadcasts it, then unsubscribes and stops the service;
 * onDestroy also unsubscribes.
 */
package com.cylerel.wallet.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 
 * 后台定位,通过广播把定位坐标发给调用方
 * 
 * **/
public class LocationService extends Service implements LocationListener {
	private static final String TAG = "LocationService";
	private LocationManager locationManager;
	private double longitude=0.0;
	private double latitude=0.0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Both permissions must be missing to take this branch; either one granted is enough to go
		// on and request updates.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
				&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
			broadcastCurrentLocation();
			return;
		}
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& locationManager.getProvider(LocationManager.NETWORK_PROVIDER)!=null){
			// A minimum time of 0 and a distance of 0 deliver the first available update; the
			// network provider is tried before GPS.
			locationManager
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& locationManager.getProvider(LocationManager.GPS_PROVIDER)!=null) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, this);
		}else{
			Log.i(TAG, "Get the current locationManager ------error---");
			broadcastCurrentLocation();
		}

	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		VdsAgent.onLocationChanged(this, location);
		if (location != null) {
			Log.i(TAG, "Get the current position ------"+location.toString());
			this.longitude = location.getLongitude();
			this.latitude = location.getLatitude();
		}
		// This runs even for a null location, in which case broadcastLocation falls back to the
		// stored coordinates.
		broadcastLocation(location);

		// If both permissions are missing by now, it rebroadcasts and returns before
		// unsubscribing, so the service keeps running.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
				&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
			broadcastCurrentLocation();
			return;
		}
		// Unsubscribing and stopping after the first fix makes each start a one-shot request.
		locationManager.removeUpdates(this);
		stopSelf();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Sends the stored fields rather than the argument's coordinates; onLocationChanged copies
	 * them in first, so the two agree on that path.
	 */
	public void broadcastLocation(Location location) {
		if (location == null) {
			broadcastCurrentLocation();
		} else {
			Intent intent = new Intent();
			intent.setAction("locationAction");
			// Concatenating with "" turns the double into text such as "0.0", so receivers must
			// parse strings.
			intent.putExtra("lng", "" + this.longitude);
			intent.putExtra("lat", "" + this.latitude);
			sendBroadcast(intent);
		}
	}

	public void broadcastCurrentLocation() {
		Intent intent = new Intent();
		intent.setAction("locationAction");
		intent.putExtra("lng", "" + this.longitude);
		intent.putExtra("lat", "" + this.latitude);
		sendBroadcast(intent);
	}

}
