/*
 * Line source contract for streamed text, plus two key strings shared with its users.
 */
package com.cisco.pdm.auth;

import java.io.IOException;

public interface LineReadable extends LineSource {
    public static final String HANDLER_KEY = "asdm_handler";
    public static final String LOGGING_KEY = "asdm_logging";
    String readLine() throws IOException;
}
