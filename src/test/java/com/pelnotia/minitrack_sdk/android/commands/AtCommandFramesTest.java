/*
 * Checks how AtCommandRequest turns a command template and query type into a framed byte array,
 * how AtCommandResponse reads such a frame back, and which inputs both reject.
 */
package com.pelnotia.minitrack_sdk.android.commands;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class AtCommandFramesTest {

    private static final AtCommand SPEED = new AtCommand("AT+SPEED=max,unit", QueryType.WRITE);

    /**
     * Expected frame: byte 0 is 0x20, byte 1 the whole frame length, byte 2 the numerator, bytes 3
     * to 5 zero, then the text; "AT+SPEED?" gives 15 bytes with byte 1 equal to 15.
     */
    private static byte[] frame(int numerator, String command) {
        byte[] text = command.getBytes();
        byte[] frame = new byte[6 + text.length];
        frame[0] = 0x20;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) numerator;
        System.arraycopy(text, 0, frame, 6, text.length);
        return frame;
    }

    @Test
    public void readAndWriteFramesCarryTheCommandText() {
        // A read sends the name before '=' followed by '?'.
        assertArrayEquals(frame(5, "AT+SPEED?"), new AtCommandRequest(SPEED, QueryType.READ, (byte) 5, null).build());
        Map<String, String> params = new HashMap<>();
        params.put("unit", "kmh");
        params.put("max", "90");
        byte[] write = new AtCommandRequest(SPEED, QueryType.WRITE, (byte) 6, params).build();
        // Parameters fill the template in its own order, not the map's: max then unit gives
        // "AT+SPEED=90,kmh".
        assertArrayEquals(frame(6, "AT+SPEED=90,kmh"), write);

        // Parsing the request frame gives back its numerator and text.
        AtCommandResponse response = new AtCommandResponse(write);
        assertEquals(6, response.getMessageNumerator());
        assertEquals("AT+SPEED=90,kmh", response.getResponseStr());
        assertEquals("", new AtCommandResponse(frame(1, "")).getResponseStr());
    }

    @Test
    public void refusals() {
        Map<String, String> partial = new HashMap<>();
        partial.put("max", "90");
        Map<String, String> wrongKey = new HashMap<>(partial);
        wrongKey.put("speed", "kmh");
        // BOTH cannot be framed, and a write needs every template parameter and no unknown key; an
        // empty array is not a frame.
        assertThrows(IllegalArgumentException.class, () -> new AtCommandRequest(SPEED, QueryType.BOTH, (byte) 1, null).build());
        assertThrows(IllegalArgumentException.class, () -> new AtCommandRequest(SPEED, QueryType.WRITE, (byte) 1, null).build());
        assertThrows(IllegalArgumentException.class, () -> new AtCommandRequest(SPEED, QueryType.WRITE, (byte) 1, partial).build());
        assertThrows(IllegalArgumentException.class, () -> new AtCommandRequest(SPEED, QueryType.WRITE, (byte) 1, wrongKey).build());
        assertThrows(IllegalArgumentException.class, () -> new AtCommandResponse(new byte[0]));
    }
}
