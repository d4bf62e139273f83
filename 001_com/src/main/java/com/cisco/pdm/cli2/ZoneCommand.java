/*
 * Handles "zone <name>": it registers on the stack and, when run, adds a new Zone built from
 * string slot 0 through getListener().addEntry on the Firewall config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.zone.Zone;

/**
  A generator class for zone entries.
*/
public class ZoneCommand extends StateMachine
{
  private CommandStack parent;

  private static int nextConstant = 0;
  public static final int KEYWORD_ID = nextConstant++;
  public static final int VALUE_ID = nextConstant++;
  /**
   * ROOT_ID takes the counter without incrementing it: keyword 0, value 1, root 2.
   */
  public static final int ROOT_ID = nextConstant;

  public ZoneCommand( CommandStack parent)
  {
    this.parent = parent;
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    parent.register("zone", this);
  }

  @Override
  public Object execute( CommandArgs args)
  {
    String name = args.getString(0);
    // getConfig is used without a null check, and a new Zone is created on every execution, with
    // no lookup for an existing name.
    args.getConfig().getListener().addEntry(
    new Zone(name));
    return null;
  }

  private void defineSyntax()
  {
    resetToEmpty( ROOT_ID);
    addNot( VALUE_ID, ROOT_ID, -1, 0, "Zone name");
    addLiteral( KEYWORD_ID, VALUE_ID, -1, "zone", "zone");
  }
}
