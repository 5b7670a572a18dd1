/*
 * Drives a three-step vehicle connection form for a license, then a driver id, then a command,
 * each held in its own LiveData entry of the maps keyed by the names in fields. checkFieldsAndGo
 * validates the fields up to the current step and passes the count of valid ones to
 * actionRunEvent. actionRunEvent either advances stepNumber or emits a connect or command event
 * for the observing screen. BLE results come back through actionReceive, which moves the step,
 * hides the loader, reports errors or navigates home once the vehicle is immobilized. Clearing the
 * license or driver id through eventClearClicked resets that field and the driver id after it, and
 * signals a disconnect.
 */
package com.pelnotia.idrive.android.app.auth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.pelnotia.architecture.android.base.ui.BaseVM;
import com.pelnotia.architecture.android.base.ui.NavigationModel;
import com.pelnotia.architecture.android.base.ui.SingleLiveEvent;
import com.pelnotia.idrive.android.app.AppBindingAdapter;
import com.pelnotia.idrive.android.app.R;
import com.pelnotia.minitrack_sdk.android.data.AdvertiseCredentials;
import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;
import com.pelnotia.minitrack_sdk.android.utils.AtCommand;
import com.pelnotia.minitrack_sdk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

public class ConnectToVehicleVM extends BaseVM {

    /**
     * Order matters: index i is the field checked at step i+1. The upper-cased names must match
     * StringValidationFabric.Type constants, because checkFieldsAndGo looks them up with valueOf.
     */
    private final static String[] fields = {"license", "driverId", "command"};
    private static final String PASS_PIN = "000000";
    private final StringValidationFabric validationFabric;
    /**
     * Each map holds one entry per name in fields, filled in the constructor. Lookups go through
     * Objects.requireNonNull, so a key outside fields would throw.
     */
    private final Map<String, MutableLiveData<String>> inputData;
    private final Map<String, MutableLiveData<Boolean>> isDataValid;
    /**
     * Set to the inverse of the field's last validity, so a field that passed is locked and a
     * failing one stays editable.
     */
    private final Map<String, MutableLiveData<Boolean>> isEnabled;
    private final MutableLiveData<Integer> stepNumber;

    private final SingleLiveEvent<BleError> errorEvent;
    private final SingleLiveEvent<BleError> responseEvent;
    private final SingleLiveEvent<String> logsEvent;
    private final MutableLiveData<Boolean> hideLoader;
    private final MutableLiveData<Boolean> isGoEnabled;
    /**
     * Carries a boolean that flips on every disconnect, so two signals in a row always differ.
     */
    private final SingleLiveEvent<Boolean> eventDisconnect;
    private final SingleLiveEvent<AdvertiseCredentials> eventConnect;
    private final SingleLiveEvent<AtCommand> eventCommand;

    @Inject
    public ConnectToVehicleVM() {
        this.validationFabric = new StringValidationFabric();
        this.stepNumber = new MutableLiveData<>();

        this.inputData = new HashMap<>();
        this.isDataValid = new HashMap<>();
        this.isEnabled = new HashMap<>();

        this.eventConnect = new SingleLiveEvent<>();
        this.eventCommand = new SingleLiveEvent<>();
        this.eventDisconnect = new SingleLiveEvent<>();
        this.hideLoader = new SingleLiveEvent<>();
        this.errorEvent = new SingleLiveEvent<>();
        this.responseEvent = new SingleLiveEvent<>();
        this.logsEvent = new SingleLiveEvent<>();
        this.isGoEnabled = new MutableLiveData<>();


        // The form starts at step 1 with Go disabled.
        stepNumber.setValue(1);
        isGoEnabled.setValue(false);

        for (String field : fields) {
            inputData.put(field, new MutableLiveData<>());
            isDataValid.put(field, new MutableLiveData<>());
            isEnabled.put(field, new MutableLiveData<>());
        }

        // Only the license field starts editable; the other entries hold no value until something
        // posts to them.
        Objects.requireNonNull(isEnabled.get(fields[0])).postValue(true);
    }

    public void checkFieldsAndGo() {
        isGoEnabled.setValue(false);
        // A missing step counts as 0: no field is checked, actionValue stays 1 and the default
        // branch sets the step to 1.
        int value = stepNumber.getValue() == null ? 0 : stepNumber.getValue();
        int count = value;

        // Steps past the last field still check all three fields and no more.
        if (value >= fields.length) {
            count = fields.length;
        }

        // 1 plus the number of valid fields among the checked ones
        int actionValue = 1;
        for (int i = 0; i < count; i++) {
            String field = fields[i];

            MutableLiveData<String> liveData = inputData.get(field);

            // The field name picks the validator, for example "driverId" becomes DRIVERID. A
            // missing entry is validated as the empty string.
            boolean valueCheck = check(StringValidationFabric.Type.valueOf(field.toUpperCase()), liveData != null ? liveData.getValue() : null);
            // These values are posted, so observers get them asynchronously.
            Objects.requireNonNull(isDataValid.get(field)).postValue(valueCheck);
            Objects.requireNonNull(isEnabled.get(field)).postValue(!valueCheck);

            if (valueCheck) {
                actionValue++;
            }
        }

        // Example: at step 2 with a valid license and driver id, actionValue is 3 and a connect
        // event is emitted. At step 1 with a valid license it is 2, and the step moves to 2.
        actionRunEvent(actionValue, value);
    }

    /**
     * actionValue picks the action, and value is the step to keep when an event is emitted. Any
     * other actionValue becomes the new step directly.
     */
    public void actionRunEvent(int actionValue, int value) {
        switch (actionValue) {
            case 3: {
                isGoEnabled.postValue(true);
                // The credentials take the driver id, license and command in that order, read from
                // inputData by index into fields. The step is not advanced here; actionReceive
                // sets it when the CONNECTED status arrives.
                eventConnect.setValue(new AdvertiseCredentials(
                        TextUtils.isEmpty(PASS_PIN) ? 0 : Integer.parseInt(PASS_PIN),
                        Objects.requireNonNull(inputData.get(ConnectToVehicleVM.fields[1])).getValue(),
                        Objects.requireNonNull(inputData.get(ConnectToVehicleVM.fields[0])).getValue(),
                        Objects.requireNonNull(inputData.get(ConnectToVehicleVM.fields[2])).getValue()
                ));
                stepNumber.setValue(value);
            }
            break;
            case 4: {
                // Reached at step 3 or later when all three fields pass. It sends the
                // immobilizer-deactivate command and hides the loader.
                eventCommand.setValue(AtCommand.IMMOBILIZER_DEACTIVATED);
                stepNumber.setValue(value);
                isGoEnabled.postValue(true);
                hideLoader.setValue(true);
            }
            break;
            default: {
                // A value above 3 that reaches this branch also hides the loader and enables Go
                // before it becomes the step.
                if (actionValue > 3) {
                    hideLoader.setValue(true);
                    isGoEnabled.postValue(true);
                }
                stepNumber.setValue(actionValue);
            }
            break;
        }
    }

    /**
     * Single-field check handed to the view through getValidationImpl. It only toggles Go and
     * leaves isDataValid and isEnabled untouched.
     */
    private void checkFields(@NonNull String fieldValue, @NonNull StringValidationFabric.Type type) {
        isGoEnabled.setValue(check(type, fieldValue));
    }

    /**
     * Builds a fresh validation chain on each call.
     */
    private boolean check(StringValidationFabric.Type type, String fieldValue) {
        return validationFabric.create(type, fieldValue).isValid();
    }

    /**
     * Walks from the last field down to index position - 1, skipping command. Position 1 resets
     * license and driver id, and position 2 resets only driver id. Each reset field becomes empty,
     * invalid and editable.
     */
    private void actionClickDisconnect(int position) {
        for (int i = inputData.size() - 1; i >= position - 1; i--) {
            String field = fields[i];

            if (fields[i].equals("command")){
                continue;
            }

            Objects.requireNonNull(isDataValid.get(field)).postValue(false);
            Objects.requireNonNull(isEnabled.get(field)).postValue(true);
            Objects.requireNonNull(inputData.get(field)).postValue("");
        }

        // Flips the stored boolean, with null counted as false, so each call emits a new value.
        this.eventDisconnect.setValue(!(this.eventDisconnect.getValue() != null && this.eventDisconnect.getValue()));
        stepNumber.setValue(position);
    }

    /**
     * Tags other than license and driverId are ignored.
     */
    public void eventClearClicked(String fieldTag) {

        switch (fieldTag) {
            case "license": {
                actionClickDisconnect(1);
            }
            break;
            case "driverId": {
                actionClickDisconnect(2);
            }
            break;
        }
    }

    /**
     * An error wins over a response: it is reported, the loader is hidden, and nothing is logged.
     */
    public void actionReceive(@Nullable BleResponse response, @Nullable BleError error) {
        if (error != null) {
            errorEvent.setValue(error);
            hideLoader.setValue(true);
            return;
        }

        // With neither an error nor a response there is nothing to do.
        if (response == null) {
            return;
        }

        Logger.logE("response received status - " + response.getStatus() + " message  - " + response.getMessage());
        switch (response.getStatus()) {
            case DISCONNECTED: {
                // Disconnection drops back to step 2 and surfaces the message through
                // responseEvent, wrapped as a BleError with UNDEFINED status.
                stepNumber.setValue(2);
                hideLoader.setValue(true);
                responseEvent.setValue(new BleError(response.getMessage(), BleError.Status.UNDEFINED, ""));
                this.eventDisconnect.setValue(!(this.eventDisconnect.getValue() != null && this.eventDisconnect.getValue()));
                break;
            }
            case CONNECTED: {
                // Step 4 lets the next checkFieldsAndGo with all fields valid reach the command
                // case.
                stepNumber.setValue(4);
                hideLoader.setValue(true);
            }
            break;
            case IMMOBILIZED: {
                // The vehicleId passed to the home screen is the license input. A missing entry
                // gives an empty string.
                MutableLiveData<String> vehicleId = inputData.get(fields[0]);
                Bundle bundle = new Bundle();
                bundle.putString("vehicleId", vehicleId != null ? vehicleId.getValue() : "");
                navEvent.setValue(new NavigationModel.Builder().setActionId(R.id.homeScreen).setBundle(bundle).build());
                // The event is reset to null straight after being set, so its last stored value is
                // null rather than the navigation.
                navEvent.setValue(null);
            }
            break;
        }
        // Every response message is logged, including statuses with no case above.
        logsEvent.setValue(response.getMessage());
    }

    /**
     * index is not used; only the chosen text is stored as the command.
     */
    public void selectCommand(long index, String value) {
        Objects.requireNonNull(inputData.get("command")).setValue(value);
    }

    public AppBindingAdapter.ValidationInterface getValidationImpl() {
        return this::checkFields;
    }

    public Map<String, MutableLiveData<String>> getInputData() {
        return inputData;
    }

    public Map<String, MutableLiveData<Boolean>> getIsDataValid() {
        return isDataValid;
    }

    public Map<String, MutableLiveData<Boolean>> getIsEnabled() {
        return isEnabled;
    }

    public MutableLiveData<Integer> getStepNumber() {
        return stepNumber;
    }

    public SingleLiveEvent<BleError> getErrorEvent() {
        return errorEvent;
    }

    public SingleLiveEvent<BleError> getResponseEvent() {
        return responseEvent;
    }

    public MutableLiveData<Boolean> getHideLoader() {
        return hideLoader;
    }

    public SingleLiveEvent<Boolean> getEventDisconnect() {
        return eventDisconnect;
    }

    public MutableLiveData<Boolean> getIsGoEnabled() {
        return isGoEnabled;
    }

    public SingleLiveEvent<AdvertiseCredentials> getEventConnect() {
        return eventConnect;
    }

    public SingleLiveEvent<AtCommand> getEventCommand() {
        return eventCommand;
    }
}
