/*
 * Maps four-byte codes to commands. getType scans the constants with Arrays.equals and returns
 * NONE for any unknown code, and an empty array matches NONE itself.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import java.util.Arrays;

public enum AtCommand {
    DRIVER_ID(new byte[]{0x00, 0x00, 0x00, 0x01}),
    NEXT_COMMAND(new byte[]{0x00, 0x00, 0x00, 0x02}),
    IMMOBILIZER_DEACTIVATED(new byte[]{0x00, 0x00, 0x00, 0x03}),

    /**
     * Do nothing. Used for unknown command in receiving data
     */
    NONE(new byte[0]);

    private byte[] code;

    AtCommand(byte[] code) {
        this.code = code;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getCode() {
        return code;
    }

    public static AtCommand getType(byte[] code) {
        for (AtCommand atCommand : values()) {
            if (Arrays.equals(atCommand.getCode(), code)) return atCommand;
        }
        return NONE;
    }
}
