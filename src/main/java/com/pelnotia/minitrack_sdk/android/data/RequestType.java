package com.pelnotia.minitrack_sdk.android.data;

public enum RequestType {
    /**
     * Used when the user wants to log in.
     */
    DRIVER_ID,

    /**
     * Used to change the command on the device.
     */
    NEXT_COMMAND,

    /**
     * Used to turn off the immobilizer.
     */
    IMMOBILIZER
}
