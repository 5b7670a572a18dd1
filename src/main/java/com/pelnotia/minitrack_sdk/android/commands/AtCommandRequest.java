/*
 * Serializes one command into a request frame: a subdata byte, the total length, the message
 * numerator, three spare bytes, then the command text. getCommandByteArray builds the text from
 * the query type given to this request, not the command's own type, and build wraps it in the
 * header.
 */
package com.pelnotia.minitrack_sdk.android.commands;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.Map;

public class AtCommandRequest {
    private final AtCommand atCommand;
    private final QueryType queryType;
    private final byte messageNumerator;
    private final Map<String, String> paramsValue;

    public AtCommandRequest(@NonNull AtCommand atCommand,
                            @NonNull QueryType queryType,
                            byte messageNumerator,
                            @Nullable Map<String, String> paramsValue) {
        this.atCommand = atCommand;
        this.queryType = queryType;
        this.messageNumerator = messageNumerator;
        this.paramsValue = paramsValue;
    }

    public byte[] build() throws IllegalArgumentException {
        final byte[] atCommandAsBytes = getCommandByteArray(queryType, atCommand);
        final int requestLength = AtCommand.SPARE.length + AtCommand.SUBDATA_SIZE + AtCommand.LENGTH
                + AtCommand.MESSAGE_NUMERATOR_SIZE + atCommandAsBytes.length;
        final ByteBuffer byteBuffer = ByteBuffer.allocate(requestLength);
        byteBuffer.put(AtCommand.SUBDATA);
        // The length is the six header bytes plus the text, so "AT+X?" (5 bytes) gives 11. The
        // byte cast wraps totals above 127 to negative values.
        byteBuffer.put((byte) requestLength);
        byteBuffer.put(messageNumerator);
        byteBuffer.put(AtCommand.SPARE);
        byteBuffer.put(atCommandAsBytes);
        return byteBuffer.array();
    }

    private byte[] getCommandByteArray(QueryType queryType, AtCommand atCommand) throws IllegalArgumentException {
        switch (queryType) {
            case BOTH:
                throw new IllegalArgumentException("Illegal query type");
            case READ:
                // A read sends the bare name followed by "?" and ignores any params.
                return (atCommand.getAtCommandStrWithoutParams() + "?").getBytes();
            case WRITE:
                // Every param name in the template needs a value. Extra keys in the map are
                // ignored, but a null map, or one with fewer entries than the param list, fails.
                if (paramsValue == null || paramsValue.size() < atCommand.getParamsStrArray().length) {
                    throw new IllegalArgumentException("Wrong params count");
                }

                final StringBuilder paramsValueStr = new StringBuilder();
                for (String paramStrKey : atCommand.getParamsStrArray()) {
                    if (!paramsValue.containsKey(paramStrKey))
                        throw new IllegalArgumentException("Illegal At command's params number");
                    paramsValueStr.append(paramsValue.get(paramStrKey)).append(",");
                }

                // Drops the trailing comma, so params [a,b] with {a=1,b=2} give "AT+X=1,2". With
                // no params the text ends in "=".
                if (paramsValueStr.length() > 0) paramsValueStr.deleteCharAt(paramsValueStr.length() - 1);
                String commandWithParams = atCommand.getAtCommandStrWithoutParams() + "=" + paramsValueStr;
                return commandWithParams.getBytes();
            default:
                return new byte[0];
        }
    }
}
