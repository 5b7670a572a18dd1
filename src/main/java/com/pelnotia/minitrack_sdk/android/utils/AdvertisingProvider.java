/*
 * Collects advertising options through chained setters, then applyAndStartAdvertising builds the
 * packets and hands them to a new AdvertiserBleCallback. It returns that callback so the caller
 * can stop advertising later. The main packet carries only a 16-byte manufacturer payload holding
 * the company and vehicle ids. The scan response carries the service UUID and, if asked, the
 * device name. Options and listeners are read at start time, so later changes affect only later
 * starts.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import android.annotation.SuppressLint;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class AdvertisingProvider {

    private int companyID;
    private String vehicleId;
    private final UUID serviceID;
    private boolean isConnectible = true;
    /**
     * In milliseconds: passed as-is to the legacy settings and divided by 10 for the BLE 5
     * duration. 0 means no limit on both paths.
     */
    private int timeout = 0;
    private boolean includeDeviceName = false;

    private AdvertiserBleCallback.AdvertiseOnFailed onStartFailure;
    private AdvertiserBleCallback.AdvertiseOnStarted onStartSuccess;
    private AdvertiserBleCallback.AdvertiseOnStopped onStopped;

    public AdvertisingProvider(UUID serviceID, int companyID, String vehicleId) {
        this.companyID = companyID;
        this.vehicleId = vehicleId;
        this.serviceID = serviceID;
    }

    /**
     * @param includeDeviceName - true for include device name.
     * @return this.
     */
    public AdvertisingProvider setIncludeDeviceName(boolean includeDeviceName) {
        this.includeDeviceName = includeDeviceName;
        return this;
    }

    public AdvertisingProvider setConnectible(boolean connectible) {
        isConnectible = connectible;
        return this;
    }

    /**
     * @param timeout - advertising time. If 0, it falls into a loop until you stopped.
     * @return this.
     */
    public AdvertisingProvider setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdvertisingProvider setOnStartFailure(AdvertiserBleCallback.AdvertiseOnFailed onStartFailure) {
        this.onStartFailure = onStartFailure;
        return this;
    }

    public AdvertisingProvider setOnStartSuccess(AdvertiserBleCallback.AdvertiseOnStarted onStartSuccess) {
        this.onStartSuccess = onStartSuccess;
        return this;
    }

    public AdvertisingProvider setOnStopped(AdvertiserBleCallback.AdvertiseOnStopped onStopped) {
        this.onStopped = onStopped;
        return this;
    }

    @SuppressLint("NewApi")
    public AdvertiserBleCallback applyAndStartAdvertising(boolean isBle5Enabled,
                                                          @Nullable BluetoothLeAdvertiser bluetoothLeAdvertiser) {
        // The company id goes inside the payload, not into the manufacturer id key, which is fixed
        // here.
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .addManufacturerData(43981, getManufactureBytes(companyID, vehicleId))
                .build();

        AdvertiseData scanResponse = new AdvertiseData.Builder()
                .setIncludeDeviceName(includeDeviceName)
                .setIncludeTxPowerLevel(false)
                .addServiceUuid(new ParcelUuid(serviceID))
                .build();

        // Listeners are copied onto the new callback before the start, so this start's results
        // reach them.
        AdvertiserBleCallback advertisingBleCallback = new AdvertiserBleCallback();
        advertisingBleCallback.setAdvertiseOnStartFailure(onStartFailure);
        advertisingBleCallback.setAdvertiseOnStartSuccess(onStartSuccess);
        advertisingBleCallback.setAdvertiseOnStopped(onStopped);

        advertisingBleCallback.applyCallback(isBle5Enabled,
                bluetoothLeAdvertiser,
                isBle5Enabled ? getBle5Settings() : getBleSettings(),
                advertiseData,
                scanResponse,
                timeout);

        return advertisingBleCallback;
    }

    /**
     * Add the data what we want to transmit to other devices.
     * Send bytes under company ID.
     *
     * @param companyId company identifier
     * @param vehicleId data what we want to transmit to other devices.
     * @return filled byte array.
     */
    private byte[] getManufactureBytes(int companyId, String vehicleId) {
        // Layout: 3 company bytes little-endian, 10 vehicle bytes, then 3 zero bytes, filling all
        // 16. For example, company 0x012345 gives 45 23 01, and vehicle "AB" gives eight zero
        // bytes followed by its two bytes. A vehicle id longer than 10 bytes keeps its last 10.
        final ByteBuffer bb = ByteBuffer.allocate(16);
        final byte[] vehicleIdBytes = DataUtil.toByteArray(vehicleId, 10);
        final byte[] companyIdBytes = DataUtil.toByteArray(companyId, 3, ByteOrder.LITTLE_ENDIAN);
        bb.put(companyIdBytes);
        bb.put(vehicleIdBytes);

        // Reserved bytes
        final byte[] reservedBytes = new byte[3];
        bb.put(reservedBytes);

        return bb.array();
    }

    private AdvertiseSettings getBleSettings() {
        // AdvertiseSettings.Builder rejects a timeout below 0 or above 180000 ms with
        // IllegalArgumentException, so that range bounds the legacy path.
        return new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .setConnectable(isConnectible)
                .setTimeout(timeout)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private AdvertisingSetParameters getBle5Settings() {
        // These parameters carry no timeout; it goes separately as the set duration. Scannable is
        // needed so the scan response is served.
        return new AdvertisingSetParameters.Builder()
                .setInterval(AdvertisingSetParameters.INTERVAL_MEDIUM)
                .setTxPowerLevel(AdvertisingSetParameters.TX_POWER_MEDIUM)
                .setLegacyMode(true) // True by default, but set here as a reminder.
                .setConnectable(isConnectible)
                .setScannable(true)
                .build();
    }
}
