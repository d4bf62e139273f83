/*
 * Callback for a named command raised on an ExpandableTree, carrying optional data.
 */
package com.cisco.pdm.gui.widgets;

public interface CommandListener {
  public abstract void onCommand(ExpandableTree target, String commandName,
				 Object data);
}
