/*
 * Holds a fixed status and message pair. Because the status travels as an ordinal, inserting or
 * reordering constants changes what a received number means.
 */
package com.pelnotia.minitrack_sdk.android.data;

/**
 * A successful broadcast of BleCommunicationService: its status and message.
 */
public class BleResponse {
    private final Status status;
    private final String message;

    public BleResponse(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Sent and read back by ordinal.
     */
    public enum Status {
        CONNECTED,
        DISCONNECTED,
        RECEIVE,
        LOGGER,
        IMMOBILIZED
    }
}
