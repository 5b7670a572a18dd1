/*
 * Starts and stops BLE advertising through either the legacy API or the BLE 5 advertising-set API,
 * and reports both to one set of listeners. applyCallback picks the path from isBle5Enabled and
 * keeps the callback object the stack matches on stop. So stopAdvertising must get the same flag
 * and be called on the same instance. The inner callbacks read the listener fields when events
 * arrive, so listeners set after starting still apply.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import android.annotation.SuppressLint;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;

import androidx.annotation.Nullable;

/**
 * Custom callback for advertise started.
 * Because the system {@link AdvertiseCallback} does not provide the {@link AdvertisingSet} generated for ble-5
 */
public class AdvertiserBleCallback {
    /**
     * Null until a BLE 5 start. A new one is made on every such start, so only the latest set can
     * be stopped.
     */
    @SuppressLint("NewApi")
    private AdvertisingSetCallback advertisingSetCallback;

    /**
     * Stays one instance for the object's lifetime, so the legacy stop passes the same callback
     * the start used.
     */
    private final AdvertiseCallback advertiseCallback = new MyAdvertiseCallback();

    @Nullable
    private AdvertiseOnStarted advertiseOnStartSuccess;
    @Nullable
    private AdvertiseOnFailed advertiseOnStartFailure;
    @Nullable
    private AdvertiseOnStopped advertiseOnStopped;

    public void setAdvertiseOnStartFailure(@Nullable AdvertiseOnFailed advertiseOnStartFailure) {
        this.advertiseOnStartFailure = advertiseOnStartFailure;
    }

    public void setAdvertiseOnStartSuccess(@Nullable AdvertiseOnStarted advertiseOnStartSuccess) {
        this.advertiseOnStartSuccess = advertiseOnStartSuccess;
    }

    public void setAdvertiseOnStopped(@Nullable AdvertiseOnStopped advertiseOnStopped) {
        this.advertiseOnStopped = advertiseOnStopped;
    }

    @SuppressLint("NewApi")
    public void stopAdvertising(BluetoothLeAdvertiser bluetoothLeAdvertiser, boolean isBle5Enabled) {
        if (isBle5Enabled) {
            // No BLE 5 start has been applied yet, so there is nothing to stop.
            if (advertisingSetCallback == null) return;
            bluetoothLeAdvertiser.stopAdvertisingSet(advertisingSetCallback);
        } else {
            bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
        }
    }

    @SuppressLint("NewApi")
    public <T> void applyCallback(boolean isBle5Enabled,
                                  @Nullable BluetoothLeAdvertiser bluetoothLeAdvertiser,
                                  T advertiseSettings,
                                  AdvertiseData advertiseData,
                                  AdvertiseData scanResponse,
                                  int timeout) {
        // advertiseSettings must be AdvertisingSetParameters on the BLE 5 path and
        // AdvertiseSettings otherwise; the wrong type throws ClassCastException. A timeout of 3000
        // becomes a duration of 300, and any timeout under 10 becomes 0.
        if (isBle5Enabled) {
            // The scan response goes with the start, so the set needs no second call once started.
            advertisingSetCallback = new MyAdvertisingSetCallback();
            if (bluetoothLeAdvertiser == null) return;
            // The duration counts in 10 ms units, and 0, like a 0 timeout, advertises until stopped.
            bluetoothLeAdvertiser.startAdvertisingSet((AdvertisingSetParameters) advertiseSettings, advertiseData, scanResponse, null, null,
                    timeout / 10, 0, advertisingSetCallback);
        } else {
            if (bluetoothLeAdvertiser == null) return;
            bluetoothLeAdvertiser.startAdvertising((AdvertiseSettings) advertiseSettings, advertiseData, scanResponse, advertiseCallback);
        }
    }

    public class MyAdvertiseCallback extends AdvertiseCallback {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            if (advertiseOnStartSuccess == null) return;
            // Legacy success carries only the settings in effect and BLE 5 success only the set,
            // so the listener gets exactly one non-null argument.
            advertiseOnStartSuccess.onStartSuccess(null, settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            if (advertiseOnStartFailure == null) return;
            advertiseOnStartFailure.onStartFailure(errorCode);
        }
    }

    @SuppressLint("NewApi")
    public class MyAdvertisingSetCallback extends AdvertisingSetCallback {
        @Override
        public void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
            super.onAdvertisingSetStarted(advertisingSet, txPower, status);
            // BLE 5 reports a failed start through this event's status, which goes to the same
            // failure listener the legacy path uses.
            if (status != ADVERTISE_SUCCESS) {
                if (advertiseOnStartFailure != null) advertiseOnStartFailure.onStartFailure(status);
                return;
            }
            if (advertiseOnStartSuccess == null) return;
            advertiseOnStartSuccess.onStartSuccess(advertisingSet, null);
        }

        @Override
        public void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
            super.onAdvertisingSetStopped(advertisingSet);
            if (advertiseOnStopped == null) return;
            advertiseOnStopped.onStopped();
        }
    }

    public interface AdvertiseOnStarted {
        void onStartSuccess(@Nullable AdvertisingSet advertisingSet, @Nullable AdvertiseSettings advertiseSettings);
    }

    public interface AdvertiseOnFailed {
        void onStartFailure(int errorCode);
    }

    public interface AdvertiseOnStopped {
        void onStopped();
    }
}
