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

        if (resultBytes.length > sizeArray) {
            int lengthArr = sizeArray;
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length - lengthArr : 0;
            final int endCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length : lengthArr;
            resultBytes = Arrays.copyOfRange(resultBytes, startCopy, endCopy);
        } else {
            final byte[] newCompanyIdBytes = new byte[sizeArray];
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? newCompanyIdBytes.length - resultBytes.length : 0;
            System.arraycopy(resultBytes, 0, newCompanyIdBytes, startCopy, resultBytes.length);
            resultBytes = newCompanyIdBytes;
        }
        return resultBytes;
    }

    @NonNull
    public static byte[] toByteArray(@NonNull String value, int size) {
        byte[] vehicleIdByteArray = value.getBytes();
        if (vehicleIdByteArray.length >= size) {
            vehicleIdByteArray = Arrays.copyOfRange(vehicleIdByteArray, vehicleIdByteArray.length - size, vehicleIdByteArray.length);
        } else {
            final byte[] newVehicleIdBytes = new byte[size];
            System.arraycopy(vehicleIdByteArray, 0, newVehicleIdBytes, newVehicleIdBytes.length - vehicleIdByteArray.length, vehicleIdByteArray.length);
            vehicleIdByteArray = newVehicleIdBytes;
        }
        return vehicleIdByteArray;
    }

    public static byte[] toByteArray(long value, int sizeArray, ByteOrder... byteOrder) {
        ByteOrder order = byteOrder != null && byteOrder.length != 0 ? byteOrder[0] : ByteOrder.BIG_ENDIAN;
        byte[] resultBytes = ByteBuffer.allocate(LONG_BYTES_SIZE).order(order).putLong(value).array();

        if (resultBytes.length > sizeArray) {
            int startCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length - sizeArray : 0;
            int endCopy = ByteOrder.BIG_ENDIAN == order ? resultBytes.length : sizeArray;
            resultBytes = Arrays.copyOfRange(resultBytes, startCopy, endCopy);
        } else {
            final byte[] newCompanyIdBytes = new byte[sizeArray];
            final int startCopy = ByteOrder.BIG_ENDIAN == order ? newCompanyIdBytes.length - resultBytes.length : 0;
            System.arraycopy(resultBytes, 0, newCompanyIdBytes, startCopy, resultBytes.length);
            resultBytes = newCompanyIdBytes;
        }
        return resultBytes;
    }

    public static String byteArrayToHexString(@Nullable final byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return "null";
        } else {
            final StringBuilder stringB = new StringBuilder("");
            for (byte br : byteArray) {
                stringB.append(String.format("%02X", br));
            }
            return stringB.toString();
        }
    }
}
