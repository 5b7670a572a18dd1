package com.pelnotia.minitrack_sdk.android.commands;

/**
 * Kind of Command write, read, write and read.
 */
public enum QueryType {
    READ,
    WRITE,
    BOTH
}
