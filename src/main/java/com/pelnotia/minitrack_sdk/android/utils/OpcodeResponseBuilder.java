/*
 * Builds a response frame for an AT command: a four-byte opcode slot, one status byte (0x00
 * success, 0x01 failure), then a payload. Callers set success, byte order and data through chained
 * setters, then call build.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * This class provides a method to build a response of OpCode
 */
public class OpcodeResponseBuilder {
    private AtCommand atCommand;
    private boolean isSuccessful = true;
    @NonNull
    private byte[] data = new byte[0];
    private ByteOrder order = ByteOrder.LITTLE_ENDIAN;

    public OpcodeResponseBuilder(AtCommand atCommand){
        this.atCommand= atCommand;
    }

    /**
     * Takes the opcode from the last four bytes; arrays shorter than four map to NONE.
     */
    public static AtCommand getAtCommand(@NonNull byte[] array){
        return array.length < 4 ? AtCommand.NONE :
                AtCommand.getType(Arrays.copyOfRange(array,array.length-4,array.length));
    }

    public OpcodeResponseBuilder setSuccess(boolean isSuccessful){
        this.isSuccessful=isSuccessful;
        return this;
    }

    public OpcodeResponseBuilder setData(String data ){
        this.data = DataUtil.toByteArray(data,6);
        return this;
    }

    public OpcodeResponseBuilder setOrder(ByteOrder order){
        this.order = order;
        return this;
    }

    /**
     * Uses the byte order set at call time, so setOrder must come first.
     */
    public OpcodeResponseBuilder setData(long data ){
        this.data = DataUtil.toByteArray(data, 16, order);
        return this;
    }

    public byte[] build() {
        // A NONE command always reports failure.
        isSuccessful = isSuccessful && atCommand != AtCommand.NONE;
        // For these three commands any setData value is discarded and the command's own code
        // becomes the payload.
        switch(this.atCommand){
            case IMMOBILIZER_DEACTIVATED:
                data = AtCommand.IMMOBILIZER_DEACTIVATED.getCode();
                break;
            case NEXT_COMMAND:
                data = AtCommand.NEXT_COMMAND.getCode();
                break;
            case NONE:
                data = AtCommand.NONE.getCode();
                break;
            default:
                break;
        }
        // Without data the command's own code is sent as payload
        if(data.length == 0){
            data = atCommand.getCode();
        }
        // Length is opcode plus status plus payload, e.g. a six-byte payload gives 11 bytes.
        ByteBuffer bufferResponse = ByteBuffer.allocate(5 + data.length);
        ByteBuffer bufferOpcode = ByteBuffer.allocate(4);
        // Shorter codes leave zero padding; codes over four bytes throw BufferOverflowException.
        bufferOpcode.put(atCommand.getCode());
        bufferResponse.put(bufferOpcode.array()).put((byte) (!isSuccessful ? 0x01 : 0x00));
        bufferResponse.put(data);
        return bufferResponse.array();
    }


}
