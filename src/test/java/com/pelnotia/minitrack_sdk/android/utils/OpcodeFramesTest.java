/*
 * Pins the opcode frames: a request of six zero bytes and a four-byte command code, a response of
 * code, status byte and command-dependent data, and decoding a code back to an AtCommand.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import org.junit.Test;

import java.nio.ByteOrder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class OpcodeFramesTest {

    @Test
    public void requestIsSixFlagBytesThenTheCommandsCode() {
        // The code is big-endian after the six zero bytes; NONE has no code bytes at all.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2}, new OpcodeRequestBuilder(AtCommand.NEXT_COMMAND).build());
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, new OpcodeRequestBuilder(AtCommand.DRIVER_ID).build());
        assertArrayEquals(new byte[6], new OpcodeRequestBuilder(AtCommand.NONE).build());
    }

    @Test
    public void opcodeIsReadFromTheLastFourBytes() {
        assertEquals(AtCommand.IMMOBILIZER_DEACTIVATED,
                OpcodeResponseBuilder.getAtCommand(new OpcodeRequestBuilder(AtCommand.IMMOBILIZER_DEACTIVATED).build()));
        // A four-byte array decodes as the code, while the three-byte and five-byte arrays here
        // both give NONE.
        assertEquals(AtCommand.DRIVER_ID, OpcodeResponseBuilder.getAtCommand(new byte[]{0, 0, 0, 1}));
        assertEquals(AtCommand.NONE, OpcodeResponseBuilder.getAtCommand(new byte[]{0, 0, 1}));
        assertEquals(AtCommand.NONE, OpcodeResponseBuilder.getAtCommand(new byte[]{0, 0, 0, 1, 9}));
    }

    @Test
    public void driverIdResponseCarriesSixDataBytesPaddedOrCut() {
        // Layout: code, a status byte of 0 for success or 1 after setSuccess(false), then six data
        // bytes; "42" is padded in front and "12345678" keeps its last six, "345678".
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0, '1', '2', '3', '4', '5', '6'},
                new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setData("123456").build());
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0, '4', '2'},
                new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setData("42").build());
        assertArrayEquals(new byte[]{0, 0, 0, 1, 1, '3', '4', '5', '6', '7', '8'},
                new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setSuccess(false).setData("12345678").build());
    }

    @Test
    public void commandResponsesReplaceTheirDataAndNoneFails() {
        // For these commands the data is replaced by the code again, so given data is dropped;
        // NONE yields code 0 with status 1 and no data.
        assertArrayEquals(new byte[]{0, 0, 0, 3, 0, 0, 0, 0, 3},
                new OpcodeResponseBuilder(AtCommand.IMMOBILIZER_DEACTIVATED).setData("123456").build());
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0, 0, 0, 0, 2}, new OpcodeResponseBuilder(AtCommand.NEXT_COMMAND).build());
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1}, new OpcodeResponseBuilder(AtCommand.NONE).setData("123456").build());
    }

    @Test
    public void numericDataTakesTheOrderSetBeforeIt() {
        byte[] little = new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setData(0x0102L).build();
        // A long takes sixteen data bytes after the five-byte head, little-endian unless setOrder
        // runs first, so 0x0102 starts 2, 1 at byte 5, or ends 1, 2 at bytes 19 and 20.
        assertEquals(21, little.length);
        assertEquals(2, little[5]);
        assertEquals(1, little[6]);
        byte[] big = new OpcodeResponseBuilder(AtCommand.DRIVER_ID).setOrder(ByteOrder.BIG_ENDIAN).setData(0x0102L).build();
        assertEquals(1, big[19]);
        assertEquals(2, big[20]);
    }
}
