package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * An input or output stream whose transmission can be externally halted.
 */
public interface Controllable {
    /**
     * Close the stream which is open.
     *
     * @throws IOException
     *             on transmit error.
     */
    void close() throws IOException;

    /**
     * Halt transmission of received or sent characters.
     *
     * @throws IOException
     *             on transmit error.
     */
    void pause() throws IOException;

    /**
     * Resume transmission of received or sent characters.
     *
     * @throws IOException
     *             on transmit error.
     */
    void restart() throws IOException;
}
