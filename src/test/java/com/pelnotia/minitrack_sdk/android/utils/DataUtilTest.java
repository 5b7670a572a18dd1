/*
 * Pins how DataUtil fits ints, longs and strings into a fixed number of bytes and formats bytes as
 * hex.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import org.junit.Test;

import java.nio.ByteOrder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class DataUtilTest {

    @Test
    public void intIsCutOrPaddedOnTheSideItsOrderGives() {
        // 219074 is 0x0357C2, so three little-endian bytes are C2 57 03.
        assertArrayEquals(new byte[]{(byte) 0xC2, 0x57, 0x03}, DataUtil.toByteArray(219074, 3, ByteOrder.LITTLE_ENDIAN));
        // Without an order the bytes are big-endian, so cutting keeps the low bytes at the end and
        // padding adds zeros in front; little-endian pads at the end.
        assertArrayEquals(new byte[]{0x03, 0x04}, DataUtil.toByteArray(0x01020304, 2));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1, 2}, DataUtil.toByteArray(0x0102, 6));
        assertArrayEquals(new byte[]{2, 1, 0, 0, 0, 0}, DataUtil.toByteArray(0x0102, 6, ByteOrder.LITTLE_ENDIAN));
    }

    @Test
    public void longIsCutOrPaddedOnTheSideItsOrderGives() {
        assertArrayEquals(new byte[]{3, 4}, DataUtil.toByteArray(0x01020304L, 2));
        assertArrayEquals(new byte[]{4, 3}, DataUtil.toByteArray(0x01020304L, 2, ByteOrder.LITTLE_ENDIAN));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 7}, DataUtil.toByteArray(7L, 10));
    }

    @Test
    public void stringKeepsItsLastBytesOrIsPaddedInFront() {
        // Strings are right-aligned: zeros pad the front and extra leading bytes are dropped.
        assertArrayEquals(new byte[]{0, 0, 'A', 'B'}, DataUtil.toByteArray("AB", 4));
        assertArrayEquals(new byte[]{'C', 'D', 'E'}, DataUtil.toByteArray("ABCDE", 3));
        assertArrayEquals(new byte[]{'A', 'B'}, DataUtil.toByteArray("AB", 2));
    }

    @Test
    public void hexStringHasTwoDigitsAByte() {
        assertEquals("0AFF00", DataUtil.byteArrayToHexString(new byte[]{0x0A, (byte) 0xFF, 0}));
        // An empty or null array gives the text "null", not an empty string.
        assertEquals("null", DataUtil.byteArrayToHexString(new byte[0]));
        assertEquals("null", DataUtil.byteArrayToHexString(null));
    }
}
