/*
 * Holds the VPN address-assignment options as an indexed attribute list. Each option is registered
 * with add2 in field order, and its stored index is later used by a getter to fetch and cast it.
 * The local-pool entries use AssignCommand, an IntRange whose upper bound comes from a static
 * reuse delay that a device feature check can raise.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.ui.AsdmMainWindow;

public class VpnAddressAssignConfig extends ObjectList<AbstractDMObject>
{
  private int aaaAssign = add2(new FlagAttribute("vpn-addr-assign aaa", true));
  private int dhcpAssign = add2(new FlagAttribute("vpn-addr-assign dhcp", true));
  /**
   * The IPv4 local entry is built with noReuseDelay false, so describe() appends a reuse-delay
   * clause.
   */
  private int localAssign = add2(new AssignCommand("vpn-addr-assign local", false));

  private int ipv6AaaAssign = add2(new FlagAttribute("ipv6-vpn-addr-assign aaa", true));
  private int ipv6LocalAssign = add2(new AssignCommand("ipv6-vpn-addr-assign local", true));
  /** default index */
  public static final int DEFAULT_ASSIGN_INDEX = 0;

  /**
   * Static, so it is shared by every instance. currentReuseDelay raises it to 720, and no shown
   * code lowers it again.
   */
  public static int reuseDelay = 480;

  public VpnAddressAssignConfig(AbstractDMObject parent)
  {
    super(parent);
  }

  private static int currentReuseDelay()
  {
    // Re-evaluated each time an AssignCommand is built, so it sets the upper bound of that range.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(487)) {
      reuseDelay = 720;
    }
    return reuseDelay;
  }

  public FlagAttribute getAaaAssign()
  {
    return (FlagAttribute) get(aaaAssign);
  }

  public FlagAttribute getDhcpAssign()
  {
    return (FlagAttribute) get(dhcpAssign);
  }

  public IntRange getLocalAssign()
  {
    return (IntRange) get(localAssign);
  }

  public FlagAttribute getIpv6AaaAssign()
  {
    return (FlagAttribute) get(ipv6AaaAssign);
  }

  public IntRange getIpv6LocalAssign()
  {
    return (IntRange) get(ipv6LocalAssign);
  }

  public boolean isVpnAddressAssignSupported()
  {
    return (getFirewall().compareVersionFloat(8.0f, 2, 15) > 0);
  }

  /* Assign Command for VPN Address Assign */
  private static class AssignCommand extends IntRange
  {
    private boolean noReuseDelay;

    AssignCommand(String name, boolean noReuseDelay)
    {
      // Starts at DEFAULT_ASSIGN_INDEX, 0, with the range 1..currentReuseDelay(), e.g. 1..480, or
      // 1..720 once the feature check has succeeded.
      super(name, DEFAULT_ASSIGN_INDEX, 1, currentReuseDelay());
      this.noReuseDelay = noReuseDelay;
    }

    @Override
    public String describe()
    {
      // A value of -1 yields the "no" form. Otherwise, e.g. value 30 for "vpn-addr-assign local"
      // gives "vpn-addr-assign local reuse-delay 30", while the IPv6 entry prints just its name.
      if (value.intValue() == -1) {
        return "no " + name;
      }
      String cmd = name;
      if (!noReuseDelay) {
        cmd += " reuse-delay " + value;
      }
      return cmd;
    }
  }

}
