package com.pelnotia.minitrack_sdk.android.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.pelnotia.minitrack_sdk.android.BleBroadcastReceiver;
import com.pelnotia.minitrack_sdk.android.BleCommunicationService;
import com.pelnotia.minitrack_sdk.android.data.BleError;

public class BluetoothUtils {

    /**
     * @param context context - android context.
     * @return broadcast with error type.
     */

    public static Intent getBleEnableErrorIntent(Context context) {
        Intent errorIntent = BleBroadcastReceiver.getIntent();
        errorIntent.putExtra(BleBroadcastReceiver.INTENT_SUCCESS, false);
        errorIntent.putExtra(BleBroadcastReceiver.INTENT_STATUS, BleError.Status.BLE_NOT_ENABLED.ordinal());
        errorIntent.putExtra(BleBroadcastReceiver.INTENT_REQUEST_ACTION, BleCommunicationService.ACTION_CONNECT);
        return errorIntent;
    }

    public static boolean requiresConfirmation(BluetoothGattCharacteristic characteristic) {
        return 0 != (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE);
    }

    /**
     * Check if BLE 5 feature is supported by the device
     *
     * @param bluetoothAdapter current adapter
     * @return true if Ble5 supported.
     */
    public static boolean isBle5Enabled(@NonNull BluetoothAdapter bluetoothAdapter) {
        boolean isBle5Enabled = false;

        // isLe2MPhySupported is only available from Oreo on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isBle5Enabled = bluetoothAdapter.isLe2MPhySupported();
        }

        return isBle5Enabled;
    }
}
