/*
 * Declares handlers that run a CLI command and return its response: plainly, with a timeout, or in
 * a session.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.auth.Session;

public interface CliResponseHandler {
   String handleWithTimeout(String cliCommand) throws InterruptedException;
   String handleWithSession(String cliCommand, Session session) throws InterruptedException;
   String handle(String cliCommand);
}
