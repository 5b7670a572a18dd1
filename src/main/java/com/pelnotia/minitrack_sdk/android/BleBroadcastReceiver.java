/*
 * Turns result broadcasts into listener callbacks. A sender fills an Intent from getIntent with
 * the extras named by the INTENT_ constants, and register attaches a receiver with the matching
 * filter. onReceive then rebuilds either a BleResponse or a BleError from those extras and passes
 * it to the listener. The other argument is always null, and a missing success extra counts as
 * failure.
 */
package com.pelnotia.minitrack_sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Nullable;

import com.pelnotia.minitrack_sdk.android.data.BleError;
import com.pelnotia.minitrack_sdk.android.data.BleResponse;

public class BleBroadcastReceiver extends BroadcastReceiver {

    private final OnReceiveListener onReceiveListener;

    public final static String INTENT_REQUEST_ACTION = "requestAction";
    public final static String INTENT_MESSAGE = "message";
    public final static String INTENT_SUCCESS = "success";
    public final static String INTENT_STATUS = "status";

    public BleBroadcastReceiver(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

    /**
     * Sender side: this action string must equal the one in getIntentFilter, or registered
     * receivers never see the broadcast.
     */
    public static Intent getIntent() {
        return new Intent(BleBroadcastReceiver.class.toString());
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(BleBroadcastReceiver.class.toString());
    }

    /**
     * Registers a receiver for the service's results. Only this app's service sends them; from
     * Android 13 no other app can.
     */
    public static void register(Context context, BroadcastReceiver receiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, getIntentFilter());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String requestAction = intent.getStringExtra(INTENT_REQUEST_ACTION);
        final String message = intent.getStringExtra(INTENT_MESSAGE);
        // The status extra is an ordinal into whichever Status enum is chosen below. A missing
        // extra reads as 0, the first constant, and a value past the enum's end throws
        // ArrayIndexOutOfBoundsException.
        final int status = intent.getIntExtra(INTENT_STATUS, 0);
        final boolean success = intent.getBooleanExtra(INTENT_SUCCESS, false);
        if (!success) {
            onReceiveListener.onReceive(null, new BleError(message, BleError.Status.values()[status], requestAction));
        } else {
            onReceiveListener.onReceive(new BleResponse(BleResponse.Status.values()[status], message), null);
        }
    }

    public interface OnReceiveListener {
        void onReceive(@Nullable BleResponse bleResponse, @Nullable BleError error);
    }
}
