/*
 * Describes a failed request by its message, its status and the request action it belongs to.
 */
package com.pelnotia.minitrack_sdk.android.data;

public class BleError {
    private String message;
    private Status type;
    private String requestAction;

    public BleError(String message, Status type, String requestAction) {
        this.message = message;
        this.type = type;
        this.requestAction = requestAction;
    }

    public BleError(String message, BleResponse.Status status, String requestAction) {
    }


    public String getMessage() {
        return message;
    }

    public Status getType() {
        return type;
    }

    public String getRequestAction() {
        return requestAction;
    }

    /**
     * BleBroadcastReceiver reads the status extra as an ordinal of these constants, so reordering
     * or inserting constants changes how sent statuses decode.
     */
    public enum Status {
        UNDEFINED,
        BLE_NOT_ENABLED,
        BLE_LE_NOT_SUPPORT,
        WRONG_DATA
    }
}
