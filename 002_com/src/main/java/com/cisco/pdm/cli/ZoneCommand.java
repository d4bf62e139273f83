package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.zone.Zone;

public class ZoneCommand extends CliCommand
{
  private CommandRegistry registry;

  private static int constantCounter = 0;

  public static final int zoneKeyword = constantCounter++;

  public static final int zoneNameArgument = constantCounter++;

  public static final int rootToken = constantCounter;

  /**
   * Constructor. Builds the syntax tree and registers the command.
   * 
   * @param registry Registry instance to hold the command handler in
   */
  public ZoneCommand(CommandRegistry registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeyword();
  }

  /**
   * Associate the keyword 'zone' with the zone command handler.
   */
  private void registerKeyword()
  {
    registry.register("zone", this);
  }

  /**
   * executes a zone command
   * 
   * @param args Arguments object containing command parse state
   * 
   * @return null top-level marker
   */
  @Override
  public Object execute(CommandArgs args)
  {
    String zoneName = args.getString(0);

    // The zone goes to the firewall's listener, not into the configuration, one new Zone per
    // parsed line.
    args.getFirewall().getListener().addEntry(new Zone(zoneName));

    return null;
  }

  /**
   * Builds the syntax tree
   */
  private void buildSyntax()
  {
    initSyntax(rootToken);

    // The name lands in string slot 0, which execute reads, and is followed by the root token,
    // ending the command.
    addStringArgument(zoneNameArgument, rootToken, -1, 0, "Zone name");

    addCommandKeyword(zoneKeyword, zoneNameArgument, -1, "zone", "zone");
  }

}
