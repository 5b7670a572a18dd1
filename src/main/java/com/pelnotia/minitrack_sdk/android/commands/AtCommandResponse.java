/*
 * Wraps a received frame: byte 2 becomes the message numerator, and everything after the six-byte
 * header becomes responseStr, decoded with the platform charset.
 */
package com.pelnotia.minitrack_sdk.android.commands;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class AtCommandResponse {

    private final byte messageNumerator;
    private final String responseStr;
    private final byte[] response;

    public AtCommandResponse(@NonNull byte[] response) throws IllegalArgumentException {
        if (response.length <= 0) throw new IllegalArgumentException("Response can't be empty");

        messageNumerator = response[2];

        final int startAtCommand = AtCommand.SPARE.length + AtCommand.SUBDATA_SIZE + AtCommand.LENGTH
                + AtCommand.MESSAGE_NUMERATOR_SIZE;
        this.response = response;
        // A frame of exactly six bytes gives an empty string. A frame of one to five bytes throws,
        // either on the read of byte 2 or in copyOfRange.
        responseStr = startAtCommand == response.length ? "" : new String(Arrays.copyOfRange(response, startAtCommand, response.length));
    }

    public byte getMessageNumerator() {
        return messageNumerator;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public byte[] getResponse() {
        return response;
    }
}
