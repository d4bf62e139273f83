package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * Controllable stream that can be read line by line.
 */
public interface LineMessenger extends Controllable {

    /**
     * Read next line from stream
     */
    String readLine()
            throws IOException;
}
