/*
 * Declares how callers get the current class match rule and register named keyword callbacks.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;

public interface ConfigHandler {
  ClassMatchRule getConfig();
  public void registerHandler(String keyword, String name, CommandCallback c);
}
