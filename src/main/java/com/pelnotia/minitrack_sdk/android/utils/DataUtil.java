/*
 * Converts ints, longs and strings to byte arrays of a fixed width, cutting or zero-padding as
 * needed, and formats bytes as hex. When the byteOrder varargs are omitted, the order defaults to
 * big-endian.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class DataUtil {
    private static final int SIZE = 64;
    private static final int LONG_BYTES_SIZE = Long.SIZE / Byte.SIZE;

    @NonNull
    public static byte[] toByteArray(final int value, final int sizeArray, final ByteOrder... byteOrder) {
        final ByteOrder order = byteOrder != null && byteOrder.length != 0 ? byteOrder[0] : ByteOrder.BIG_ENDIAN;
        final ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        byte[] resultBytes;
        buffer.order(order);
        buffer.putInt(value);
        resultBytes = buffer.array();

        // Big-endian keeps the last bytes and pads at the front; little-endian keeps the first
        // bytes and pads at the end. Either way the low-order bytes survive. For example, 0x012345
        // cut to 3 bytes little-endian is 45 23 01, and padded to 6 bytes big-endian it is 00 00
        // 00 01 23 45.
        if (resultBytes.length > sizeArray) {
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length - sizeArray : 0;
            final int endCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length : sizeArray;
            resultBytes = Arrays.copyOfRange(resultBytes, startCopy, endCopy);
        } else {
            final byte[] paddedBytes = new byte[sizeArray];
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? paddedBytes.length - resultBytes.length : 0;
            System.arraycopy(resultBytes, 0, paddedBytes, startCopy, resultBytes.length);
            resultBytes = paddedBytes;
        }
        return resultBytes;
    }

    @NonNull
    public static byte[] toByteArray(@NonNull String value, int size) {
        // Uses the platform default charset. Longer text keeps its last size bytes, and shorter
        // text is zero-padded at the front, so "AB" to 4 gives 00 00 41 42.
        byte[] valueBytes = value.getBytes();
        if (valueBytes.length >= size) {
            valueBytes = Arrays.copyOfRange(valueBytes, valueBytes.length - size, valueBytes.length);
        } else {
            final byte[] paddedBytes = new byte[size];
            System.arraycopy(valueBytes, 0, paddedBytes, paddedBytes.length - valueBytes.length, valueBytes.length);
            valueBytes = paddedBytes;
        }
        return valueBytes;
    }

    public static byte[] toByteArray(long value, int sizeArray, ByteOrder... byteOrder) {
        ByteOrder order = byteOrder != null && byteOrder.length != 0 ? byteOrder[0] : ByteOrder.BIG_ENDIAN;
        // Follows the same cut and pad rules as the int version, starting from eight bytes.
        byte[] resultBytes = ByteBuffer.allocate(LONG_BYTES_SIZE).order(order).putLong(value).array();

        if (resultBytes.length > sizeArray) {
            int startCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length - sizeArray : 0;
            int endCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length : sizeArray;
            resultBytes = Arrays.copyOfRange(resultBytes, startCopy, endCopy);
        } else {
            final byte[] paddedBytes = new byte[sizeArray];
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? paddedBytes.length - resultBytes.length : 0;
            System.arraycopy(resultBytes, 0, paddedBytes, startCopy, resultBytes.length);
            resultBytes = paddedBytes;
        }
        return resultBytes;
    }

    public static String byteArrayToHexString(@Nullable final byte[] byteArray) {
        // Null or empty input returns the text "null". Otherwise each byte becomes two uppercase
        // hex digits, so {0x0A, (byte) 0xFF} gives "0AFF".
        if (byteArray == null || byteArray.length == 0) {
            return "null";
        } else {
            final StringBuilder stringB = new StringBuilder();
            for (byte br : byteArray) {
                stringB.append(String.format("%02X", br));
            }
            return stringB.toString();
        }
    }
}
