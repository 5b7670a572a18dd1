/*
 * View model for the home screen that turns a disconnect click and BLE results into LiveData
 * events for HomeScreen. A click raises isLoading and emits on disconnectEvent; HomeScreen then
 * stops the service and feeds each later broadcast to actionReceive. An error is published as it
 * is, while a DISCONNECTED response clears loading, shows its message and requests a back
 * navigation. Every non-null response without an error also sends its message to the log event.
 */
package com.pelnotia.idrive.android.app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelnotia.architecture.android.base.ui.BaseVM;
import com.pelnotia.architecture.android.base.ui.NavigationModel;
import com.pelnotia.architecture.android.base.ui.SingleLiveEvent;
import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;

import javax.inject.Inject;

/**
 * Sample of ViewModel that bound with {@link HomeScreen}
 */
public class HomeVM extends BaseVM {
	@NonNull
	private SingleLiveEvent<BleError> errorEvent = new SingleLiveEvent<>();
	private SingleLiveEvent<BleError> responseEvent = new SingleLiveEvent<>();
	private SingleLiveEvent<String> logsEvent = new SingleLiveEvent<>();
	private SingleLiveEvent<Boolean> disconnectEvent = new SingleLiveEvent<>();
	private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

	@Inject
	public HomeVM() {
		// The loader starts hidden until a disconnect click.
		isLoading.setValue(false);
	}

	public void eventClickDisconnect() {
		isLoading.setValue(true);
		Boolean event = disconnectEvent.getValue();
		// Example: the value starts null, so the first click emits false, then true, false and so
		// on; HomeScreen ignores the value and reacts to the emission.
		disconnectEvent.setValue(event != null && !event);
	}

	/**
	 * An error takes priority: when both arguments are set the response is ignored, and when both
	 * are null nothing happens.
	 */
	public void actionReceive(BleResponse response, BleError error) {
		if (error != null) {
			errorEvent.setValue(error);
		} else if (response != null) {
			// Statuses other than DISCONNECTED change no state here and only reach the log event.
			switch (response.getStatus()) {
				case DISCONNECTED:
					isLoading.setValue(false);
					// The response message travels in a BleError with UNDEFINED status and an
					// empty last argument, and HomeScreen shows it as a toast.
					responseEvent.setValue(new BleError(response.getMessage(), BleError.Status.UNDEFINED, ""));
					// Emits a navigation model with pop-back set.
					navEvent.setValue(new NavigationModel.Builder().setPopBack(true).build());
					break;
			}
			logsEvent.setValue(response.getMessage());
		}
	}

	public SingleLiveEvent<BleError> getErrorEvent() {
		return errorEvent;
	}

	public SingleLiveEvent<BleError> getResponseEvent() {
		return responseEvent;
	}

	public SingleLiveEvent<String> getLogsEvent() {
		return logsEvent;
	}

	public SingleLiveEvent<Boolean> getDisconnectEvent() {
		return disconnectEvent;
	}

	public MutableLiveData<Boolean> getIsLoading() {
		return isLoading;
	}

}//END CLASS DEF
