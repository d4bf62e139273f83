/*
 * Line source for command output, with verify() as the check before reading.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.CliException;

import java.io.IOException;

public interface ExecReader extends LineSource
{
    void verify() throws CliException, IOException;
    String readLine() throws IOException;
}
