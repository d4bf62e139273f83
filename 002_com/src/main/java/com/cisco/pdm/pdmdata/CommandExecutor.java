package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CommandSet;

public
interface CommandExecutor
{
  String execute(String cmd) throws InterruptedException;
  String executeWithSession(String cmd, CommandSet session)
    throws InterruptedException;
  /**
   * Unlike the other two methods, this one declares no InterruptedException.
   */
  String executeUnchecked(String cmd);
}
