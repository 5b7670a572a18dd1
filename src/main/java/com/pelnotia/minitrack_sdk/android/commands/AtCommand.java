/*
 * Parses a command template into a name and parameter names. For example, "AT+X=a,b" gives the
 * name "AT+X" and the params ["a","b"], and a template without "=" gives an empty param list. The
 * static constants size the six-byte frame header that AtCommandRequest writes and
 * AtCommandResponse skips.
 */
package com.pelnotia.minitrack_sdk.android.commands;

import androidx.annotation.NonNull;

public class AtCommand {

    static final byte SUBDATA = 0x20;
    static final int SUBDATA_SIZE = 1;
    static final byte LENGTH = 1;
    static final byte MESSAGE_NUMERATOR_SIZE = 1;
    /**
     * Three zero bytes; with the three one-byte fields they make the header six bytes long.
     */
    static final byte[] SPARE = new byte[SUBDATA_SIZE + LENGTH + MESSAGE_NUMERATOR_SIZE];

    @NonNull
    private final String atCommandStr;
    @NonNull
    private final QueryType queryType;
    @NonNull
    private final String atCommandStrWithoutParams;
    @NonNull
    private final String[] paramsStrArray;

    public AtCommand(@NonNull String atCommandStr, @NonNull QueryType queryType) {
        this.atCommandStr = atCommandStr;
        this.queryType = queryType;

        String[] splitAtCommandStr = atCommandStr.split("=");
        atCommandStrWithoutParams = splitAtCommandStr[0];
        paramsStrArray = splitAtCommandStr.length > 1 ? splitAtCommandStr[1].split(",") : new String[0];
    }


    @NonNull
    public String getAtCommandStr() {
        return atCommandStr;
    }

    @NonNull
    public QueryType getQueryType() {
        return queryType;
    }

    @NonNull
    public String[] getParamsStrArray() {
        return paramsStrArray;
    }

    @NonNull
    public String getAtCommandStrWithoutParams() {
        return atCommandStrWithoutParams;
    }
}
