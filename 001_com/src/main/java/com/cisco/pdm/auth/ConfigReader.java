/*
 * Contract for line sources that deliver configuration text. open() is the check step before lines
 * are read through readLine or through the exposed BufferedReader.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.CliException;

import java.io.BufferedReader;
import java.io.IOException;

public interface ConfigReader extends LineSource {
	public static final int MAX_RETRIES = 15;
    public static final int DEFAULT_PAUSE = 5;
    public static final int MIN_RETRIES = 3;
    public static final int NO_LIMIT = 0;
    void open() throws CliException, IOException;
	BufferedReader getReader();
	String readLine() throws IOException;
}
