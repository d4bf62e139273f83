package com.cisco.pdm.util;

import com.cisco.pdm.cli.CliContext;

/**
 * Logs an error line ("Class:method:" followed by the message) through the CLI context's error
 * log.
 */
public class ErrorLog {

    public static void log(String message) {
        CliContext.logError(message);
    }
}
