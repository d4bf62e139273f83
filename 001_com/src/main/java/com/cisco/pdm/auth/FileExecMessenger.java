/*
 * Offers a CommandMessenger built from a FileDispatch and a command list, but its constructor,
 * close, pause and restart all throw UnsupportedOperationException, which is unchecked and so
 * escapes callers that handle only IOException.
 */
package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * Not implemented.
 */
class FileExecMessenger implements CommandMessenger {

    /**
     * Since the constructor throws, a caller of new FileExecMessenger gets
     * UnsupportedOperationException and never holds an instance.
     */
    FileExecMessenger(FileDispatch aDispatch, String[] aCommandList)
            throws IOException {
        throw new UnsupportedOperationException
                ("FileExecMessenger constructor not implemented yet");
    }

    @Override
    public void close() throws IOException {
        throw new UnsupportedOperationException
                ("FileExecMessenger close not implemented yet");
    }

    @Override
    public void pause() throws IOException {
        throw new UnsupportedOperationException
                ("FileExecMessenger pause not implemented yet");
    }

    @Override
    public void restart() throws IOException {
        throw new UnsupportedOperationException
                ("FileExecMessenger restart not implemented yet");
    }

}
