/*
 * Base activity that owns a GoogleApiClient bound to the LocationServices API and relays its
 * events to subscribers held in two public sets. onCreate builds the client and restores two
 * flags, and onStart and onStop drive it with the activity lifecycle. onConnected notifies
 * connection subscribers and, when requestingLocationUpdates is set, checks location settings
 * before asking the fused provider for updates. Fused location fixes are fanned out to the update
 * subscribers. Resolution screens return through onActivityResult, told apart by two request
 * codes, while resolvingError keeps a second resolution from starting.
 */
package br.com.solrolia.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.solrolia.util.CurrentLocationRequest;
import br.com.solrolia.util.CurrentLocationRequest.ActivityLocationUpdateCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.HashSet;

public class LocationAwareActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

	/**
	 * Kept true from the start of a connection-failure resolution until its result or dialog
	 * dismissal, and saved in onSaveInstanceState, so that onStart and onConnectionFailed skip the
	 * client while the user is still resolving.
	 */
	boolean resolvingError = false;
	public GoogleApiClient googleApiClient;
	/**
	 * Being a HashSet, adding the same subscriber twice registers it once; null entries are
	 * tolerated and skipped by every loop over these sets.
	 */
	public HashSet<LocationConnectionCallback> connectionCallbacks = new HashSet<LocationConnectionCallback>();
	public HashSet<ActivityLocationUpdateCallback> locationUpdateCallbacks = new HashSet<ActivityLocationUpdateCallback>();

	/**
	 * Request codes that onActivityResult uses to tell the settings resolution from the
	 * connection-error resolution.
	 */
	private final static int REQUEST_GPS_RESOLUTION = 243;
	private final static int REQUEST_RESOLVE_ERROR = 342;

	private LocationRequest locationRequest = null;
	/**
	 * Set by callers; it is read in onConnected and onResume to decide whether updates start, and
	 * it is persisted across recreation.
	 */
	public boolean requestingLocationUpdates = false;

	/**
	 * Restarts each subscriber's request and calls its onLocationCancelled, so a request that gave
	 * up waits again; it is reached when a settings check in resolveLocationSettings succeeds, or
	 * when the REQUEST_GPS_RESOLUTION screen returns RESULT_OK.
	 */
	private void restartLocationRequests() {
		for (ActivityLocationUpdateCallback callback : new HashSet<ActivityLocationUpdateCallback>(locationUpdateCallbacks)) {
			if (callback == null) continue;
			CurrentLocationRequest.restart(callback.request);
			callback.request.onLocationCancelled();
		}
	}

	// Lazily builds the request: 3 s interval, 1.5 s fastest interval, high accuracy priority
	private LocationRequest getLocationRequest() {
		// Built once and cached, so the settings check and the update request always use the same
		// instance.
		if (this.locationRequest == null) {
			this.locationRequest = new LocationRequest();
			LocationRequest request = this.locationRequest;
			request.setInterval(3000L);
			request.setFastestInterval(1500L);
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}

		return this.locationRequest;
	}

	public final void startLocationUpdates() {
		this.checkLocationSettings(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				final Status status = result.getStatus();
				// Codes other than the two handled here fall through and do nothing.
				switch (status.getStatusCode()) {
					case CommonStatusCodes.SUCCESS: {
						try {
							LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, getLocationRequest(), LocationAwareActivity.this);
						} catch (IllegalStateException e){
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					}
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
						// This branch never prompts the user; each request is released and told
						// the settings are unsatisfied, and resolveLocationSettings is the path
						// that shows the system screen.
						// A request that already gave up is not told again.
						for (ActivityLocationUpdateCallback callback : new HashSet<ActivityLocationUpdateCallback>(locationUpdateCallbacks)) {
							if (callback == null || callback.request.isReleased()) continue;
							CurrentLocationRequest.release(callback.request);
							callback.request.onLocationSettingsUnsatisfied();
						}
						break;
					}
				}
			}
		});
	}

	@Override
	public final void onConnectionSuspended(int cause) {
	}

	@Override
	public final void onLocationChanged(Location location) {
		try {
			// The try wraps the whole loop, so an exception from one subscriber skips every
			// subscriber after it.
			for (LocationListener callback : new HashSet<ActivityLocationUpdateCallback>(this.locationUpdateCallbacks)) {
				if (callback == null) continue;
				callback.onLocationChanged(location);
			}
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Iterating a copy lets a subscriber add or remove itself inside onConnectionReady without
		// a ConcurrentModificationException on the live set.
		for (LocationConnectionCallback callback : new HashSet<LocationConnectionCallback>(this.connectionCallbacks)) {
			if (callback == null) continue;
			callback.onConnectionReady();
		}
		if (this.requestingLocationUpdates) {
			this.startLocationUpdates();
		}
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		// While a resolution or error dialog is already under way, further failures are ignored.
		if (!this.resolvingError) {
			if (connectionResult.hasResolution()) {
				try {
					// The flag is raised before launching, so a failure callback that arrives
					// while the screen is up does nothing.
					this.resolvingError = true;
					connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException itse) {
					googleApiClient.connect();
				}
			} else {
				int errorCode = connectionResult.getErrorCode();
				ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
				Bundle args = new Bundle();
				// The error code travels in the arguments under "dialog_error", which
				// onCreateDialog reads back.
				args.putInt("dialog_error", errorCode);
				dialogFragment.setArguments(args);
				dialogFragment.show(getSupportFragmentManager(), "errordialog");
				this.resolvingError = true;
			}
		}
	}

	/**
	 * Static and public, as a fragment must be for the framework to recreate it after a
	 * configuration change; its state lives only in the arguments bundle.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int errorCode = this.getArguments().getInt("dialog_error");
			return GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), errorCode, REQUEST_RESOLVE_ERROR, null);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing the flag lets the next onStart or failure act again; a cast failure when
			// hosted elsewhere is swallowed.
			try {
				((LocationAwareActivity) this.getActivity()).resolvingError = false;
			} catch (Exception e) {
			}
		}

	}

	public final void resolveLocationSettings() {
		this.checkLocationSettings(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				final Status status = result.getStatus();
				switch (status.getStatusCode()) {
					case CommonStatusCodes.SUCCESS: {
						restartLocationRequests();
						break;
					}
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
						try {
							// The settings screen returns with REQUEST_GPS_RESOLUTION; if the status
							// has no resolution, nothing is launched.
							status.startResolutionForResult(LocationAwareActivity.this, REQUEST_GPS_RESOLUTION);
						} catch (IntentSender.SendIntentException e) {
						}
						break;
					}
				}
			}
		});
	}

	public void openLocationSettings() {
		resolveLocationSettings();
	}

	public void requestLocationSettings() {
		resolveLocationSettings();
	}

	public final void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
	}

	public final Location getLastLocation() {
		return LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The connection-error resolution is over whatever its result, so onStart connects again;
		// only RESULT_OK reconnects or restarts the subscribers here.
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			this.resolvingError = false;
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_RESOLVE_ERROR) {
				// googleApiClient.connect() is called here only when both isConnecting() and
				// isConnected() return false.
				if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
					googleApiClient.connect();
				}
			} else if (requestCode == REQUEST_GPS_RESOLUTION) {
				this.restartLocationRequests();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys must stay the same as those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			this.resolvingError = savedInstanceState.getBoolean("resolving_error", false);
			this.requestingLocationUpdates = savedInstanceState.getBoolean("REQUESTING_LOCATION_UPDATES_KEY", false);
		}
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
		// The activity is registered in both listener lists, so it receives both the connection
		// callbacks and the failure callbacks.
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(LocationServices.API);
		this.googleApiClient = builder.build();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are removed only when isConnected() reports true.
		if (this.googleApiClient.isConnected()) {
			stopLocationUpdates();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When isConnected() is still false, the update request waits for onConnected, which checks
		// the same flag.
		if (this.googleApiClient.isConnected() && this.requestingLocationUpdates) {
			this.startLocationUpdates();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The activity stores both flags before calling super, so they are restored in onCreate.
		outState.putBoolean("REQUESTING_LOCATION_UPDATES_KEY", this.requestingLocationUpdates);
		outState.putBoolean("resolving_error", this.resolvingError);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While a resolution is in progress, onStart does not call connect(); the resolution result
		// then calls it from onActivityResult.
		if (!this.resolvingError) googleApiClient.connect();
	}

	@Override
	protected void onStop() {
		googleApiClient.disconnect();
		super.onStop();
	}

	private void checkLocationSettings(ResultCallback<LocationSettingsResult> resultCallback) {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		LocationRequest request = this.getLocationRequest();
		// The settings check is built from the same cached request that startLocationUpdates later
		// submits, so both work with identical parameters.
		builder.addLocationRequest(request);
		builder.setAlwaysShow(true);
		// The answer arrives asynchronously through the given callback, never as a return value.
		LocationServices.SettingsApi.checkLocationSettings(this.googleApiClient, builder.build()).setResultCallback(resultCallback);
	}

	/**
	 * Implementations added to connectionCallbacks get onConnectionReady on every onConnected,
	 * before any update request is made.
	 */
	public interface LocationConnectionCallback {
		void onConnectionReady();
	}
}
