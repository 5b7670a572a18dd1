/*
 * Holds the company, driver, vehicle and last-command values together, and keeps the driver id
 * both as text and as a number parsed once in the constructor.
 */
package com.pelnotia.minitrack_sdk.android.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Holder of data model
 */
public class AdvertiseCredentials {

    private int companyId;

    /**
     * Data with which the driver logged in.
     */
    private String driverId;
    private long driverIdLong;

    private String vehicleId;

    /**
     * Last using command.
     */
    private String command;

    public AdvertiseCredentials(int companyId, String driverId, String vehicleId, String command) {
        this.companyId = companyId;
        this.driverId = driverId;
        // Null or empty text gives 0. Non-numeric or out-of-range text makes Long.parseLong throw
        // NumberFormatException, so construction fails.
        this.driverIdLong = TextUtils.isEmpty(driverId) ? 0 : Long.parseLong(driverId);
        this.vehicleId = vehicleId;
        this.command = command;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getDriverId() {
        return driverId;
    }

    public long getDriverIdLong() {
        return driverIdLong;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getCommand() {
        return command;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field except driverIdLong, separated by blank lines.
        return "\ncompanyId = " + companyId + " " +
                "\n\n" +
                "driverId = " + driverId + " " +
                "\n\n" +
                "vehicleId = " + vehicleId + " " +
                "\n\n" +
                "command = " + command + " " +
                "\n";
    }
}
