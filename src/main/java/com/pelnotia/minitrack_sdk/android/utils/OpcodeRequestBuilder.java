package com.pelnotia.minitrack_sdk.android.utils;

import java.nio.ByteBuffer;

/**
 * This class provides a method to build a request of OpCode
 */
public class OpcodeRequestBuilder {
    private AtCommand atCommand;

    public OpcodeRequestBuilder(AtCommand atCommand){
        this.atCommand = atCommand;
    }

    public byte[] build() {
        byte[] command;
        // Only NEXT_COMMAND sends its own code here; every other command starts from NONE's code.
        switch(atCommand){
            case NEXT_COMMAND:
                command = AtCommand.NEXT_COMMAND.getCode();
                break;
            case DRIVER_ID:
                command = AtCommand.NONE.getCode();
                break;
            default:
                command = AtCommand.NONE.getCode();
        }
        // An empty code falls back to the command's own code
        if(command.length == 0){
            command = atCommand.getCode();
        }
        // Six zero flag bytes always precede the command, so a 4-byte code gives a 10-byte
        // request.
        ByteBuffer bufferRequest = ByteBuffer.allocate(6 + command.length);
        byte[] flag = { 0x00,0x00,0x00,0x00,0x00,0x00 };
        bufferRequest.put(flag);
        bufferRequest.put(command);
        return bufferRequest.array();
    }


}
