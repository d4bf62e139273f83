/*
 * Parses 'mac-address-table static <interface> <address>' and 'mac-address-table aging-time
 * <timeout>' into the MAC aging settings of the config. Both keyword nodes store a value in int
 * slot 1: 1 for static and 2 for aging-time. Execute tests that value to pick the action. The
 * interface and address strings go to slots 1 and 2, and the aging timeout goes to int slot 2.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.MacAgingConfig;

public class MacAddressTableCommand extends StateMachine {

  private CommandStack registry;

  static int idCounter = 0;
  public static final int macAddressTableId = idCounter++;
  public static final int staticId = idCounter++;
  public static final int agingTimeId = idCounter++;
  public static final int interfaceNameId = idCounter++;
  public static final int macAddressId = idCounter++;
  public static final int timeoutId = idCounter++;
  public static final int rootId = idCounter;

  final int agingSubcmd = 1;
  final int staticSubcmd = 2;

/**************************************************************************
 // Here are the command examples.
 // mac-address-table static <interface_name> <address>
 // mac-address-table aging-time <timeout value>
 **************************************************************************/

  public MacAddressTableCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  public void registerSelf() {
    // Just register root "mac-address-table".
    registry.register("mac-address-table", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    // This dereferences getConfig() directly, with no session fallback, unlike ClockCommand.
    final MacAgingConfig config = cargs.getConfig().getExtraSettings().getMacAgingConfig();
    String interfaceName = "";
    String macAddress = "";

    // mac-address-table static <interface_name> <address>
    if(cargs.getInt(1) == 1)
    {
      // The MAC address comes from slot 2 and the interface name from slot 1, in the order
      // lookupEntry takes them.
      config.lookupEntry(cargs.getString(2), cargs.getString(1));
    }

    // mac-address-table aging-time <timeout value>
    if(cargs.getInt(1) == 2)
    {
      // The timeout range node accepts 1 up to Integer.MAX_VALUE and stores the number in slot 2.
      config.setAgingTime(cargs.getInt(2));
    }

    return null;
  }

  public void defineParameters()
  {
    // 'static' has 'aging-time' as its alternative, so both forms hang off the single
    // 'mac-address-table' keyword.
    resetToEmpty(rootId);
    addRange(timeoutId, rootId, -1, 2, 1, Integer.MAX_VALUE, "timeout in seconds");
    addLiteralRange(agingTimeId, timeoutId, -1, 1, 2, "aging-time", "aging-time keyword");
    addNot(macAddressId, rootId, -1, 2, "mac address");
    addNot(interfaceNameId, macAddressId, -1, 1, "interface name");
    addLiteralRange(staticId, interfaceNameId, agingTimeId, 1, 1, "static", "static keyword");
    addLiteral(macAddressTableId, staticId, -1, "mac-address-table", "mac-address-table keyword");
  }
}
