/*
 * Declares three ways to run a CLI command string and get its output back as a string; one of them
 * runs the command within a given Session.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.auth.Session;

public
interface CommandExecutor
{
  String execute(String cmd) throws InterruptedException;
  String executeWithSession(String cmd, Session session)
    throws InterruptedException;
  String executeUnchecked(String cmd);
}
