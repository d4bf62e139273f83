/*
 * Matches an argument that is either one IPv4 address or a start-end range, where each side is a
 * literal address or a named network object, and stores the result in the args at a fixed address
 * slot. matches splits the text and calls parseTarget on each piece, and it calls complete() on
 * the args only after storing a value.
 */
package com.cisco.pdm.cli;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public final class InterfaceRangeCommand
  implements CommandFilter {
  /**
   * Slot for the start address; a range also writes its end at index + 1.
   */
  private final int index;
  
  public InterfaceRangeCommand(int paramInt, String paramString)
  {
    this.index = paramInt;
  }
  
  private static IpAddress parseTarget(CommandArgs paramCommandArgs, String paramString)
  {
    // Empty input and IPv6 literals both give null, so neither matches.
    if (ObjectComparator.isEmpty(paramString))
      return null; 
    try {
      IpAddress localIpAddress = new IpAddress(paramString);
      if (localIpAddress.isIpv6())
        return null;  
      return localIpAddress;
    } catch (NumberFormatException localNumberFormatException) {
      // Not a literal address: look it up as a named object
      com.cisco.pdm.pdmdata.nat.NetworkAddress localNetworkAddress = paramCommandArgs.getConfig().getContextDb().findAddress(paramString);
      // Unknown or unresolved names also give null.
      if (localNetworkAddress == null || localNetworkAddress.isUnresolved())
        return null; 
      return new IpAddress(localNetworkAddress);
    } 
  }
  
  @Override
  public boolean matches(CommandArgs paramCommandArgs) {
    String str = paramCommandArgs.getArgument();
    if (str == null)
      return false; 
    int i = str.indexOf('-');
    IpAddress localIpAddress;
    if (i < 0) {
      localIpAddress = parseTarget(paramCommandArgs, str);
      if (localIpAddress == null)
        return false; 
    } else {
      // Try each '-' as the separator between the start and end of a range
      do {
        // Names may contain '-' themselves: in "host-1-host-2", if "host" resolves to nothing, the
        // split at the next '-' is tried, giving "host-1" and "host-2".
        localIpAddress = parseTarget(paramCommandArgs, str
            .substring(0, i));
        if (localIpAddress != null) {
          IpAddress localIpAddress1 = parseTarget(paramCommandArgs, str
              .substring(i + 1));
          if (localIpAddress1 != null) {
            // The end is stored before the start, and both are set before complete() is called.
            paramCommandArgs.setAddressAt(this.index + 1, localIpAddress1);
            paramCommandArgs.setAddressAt(this.index, localIpAddress);
            paramCommandArgs.complete();
            return true;
          } 
        } 
        i = str.indexOf('-', i + 1);
      } while (i >= 0);
      // If no split gives two valid ends, the whole text is tried as one target, such as a single
      // object named "web-01".
      localIpAddress = parseTarget(paramCommandArgs, str);
      if (localIpAddress == null)
        return false; 
    }
    paramCommandArgs.setAddressAt(this.index, localIpAddress);
    paramCommandArgs.complete();
    return true;
  }
}
