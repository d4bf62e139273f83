package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

/**
 * Holds the root command node with the global command handlers and the
 * current node of the active configuration mode.
 * Commands are matched from the current node first, then from its parents.
 */
public class CommandStack
{
  /**
   * The root has no parent, so every walk up the parent chain ends after the root.
   */
  private CommandNode root = new CommandNode(null);
  private CommandNode current = root;
  // Set once the privilege table's lines have all been parsed (config.DeviceConfig.populateData).
  private boolean loaded = false;

  public boolean isLoaded() { return loaded; }
  public void setLoaded(boolean loaded) { this.loaded = loaded; }

	/**
		Register a commande callback with the stack
	*/
  public void register(String stateName, CommandCallback callback)
  {
    root.registerHandler(stateName, callback);
  }
  public void exitMode()
  {
    current = current.parent;
  }
  public CommandNode snapshot()
  {
    // Returns a new node built from the root, not the root itself, so each command that keeps its
    // own mode gets a separate node.
    return new CommandNode( root);
  }
  public void clear()
  {
    root.clear();
  }
	public void	reset() { current = root;}

  /**
    Sets the current node, e.g. to enter the mode of a command.
  */
  public void restore( CommandNode restoredState)
  {
		this.current = restoredState;
  }  
    
  public void setNegated(boolean flag)
  {
    // Only the root node gets the flag; the current node is left as it is.
    root.reset(flag);
  }

  /**
    Top level command matcher, searches current and parents for matching
    command states
  */
  public boolean parseLine( Firewall config, String input)
  throws ConfigException
  {
    // The current mode is tried first, so its handlers win over same-named ones in outer modes.
    if (current.parse( config, input)) {
      return true;
    }
    // On a match in a parent, current stays at that parent, which leaves the inner modes; only a
    // total miss puts the old mode back.
    CommandNode oldCurrent = current;
    current = current.parent;
    while (current != null) {
      if (current.parse( config, input)) {
        return true;
      }
      current = current.parent;
    }
    current = oldCurrent;
    return false;
  }
  public boolean matchCommandFlag( Firewall config, String input, boolean value)
  throws ConfigException
  {
    if (current.parseWithFlag( config, input, value)) {
      return true;
    }
    // Same walk as parseLine: a match in a parent leaves current at that parent.
    CommandNode oldCurrent = current;
    current = current.parent;
    while (current != null) {
      if (current.parseWithFlag( config, input, value)) {
        return true;
      }
      current = current.parent;
    }
    current = oldCurrent;
    return false;
  }

  /**
    Like parseLine, but matches against a system configuration.
  */
  public boolean parseSystemLine( SystemConfig config, String input)
  throws ConfigException
  {
    if (current.parseFrom( config, input)) {
      return true;
    }
    CommandNode oldCurrent = current;
    current = current.parent;
    while (current != null) {
      if (current.parseFrom( config, input)) {
        return true;
      }
      current = current.parent;
    }
    current = oldCurrent;
    return false;
  
  }

  public CommandNode getCurrent() {
   return current; 
  }

}
