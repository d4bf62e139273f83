package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

/**
 * <p>Command parser for the icmp command.</p>
 */
public class IcmpCommand extends StateMachine {

  private CommandStack registry;
  static int idCounter = 0;
  public static final int icmpId = idCounter++;
  public static final int permitId = idCounter++;
  public static final int denyId = idCounter++;
  public static final int hostId = idCounter++;
  public static final int ipAddressId = idCounter++;
  public static final int anyId = idCounter++;
  public static final int networkMaskId = idCounter++;
  public static final int sourceAddressId = idCounter++;
  public static final int icmpTypeId = idCounter++;
  public static final int interfaceNameId = idCounter++;
  public static final int unreachableId = idCounter++;
  public static final int rateLimitId = idCounter++;
  public static final int rateValueId = idCounter++;
  public static final int burstSizeId = idCounter++;
  public static final int burstValueId = idCounter++;
  /**
   * One past the last node id, so 15 here.
   */
  public static final int icmpRootCount = idCounter;

  public static final int actionPermit = 0;
  public static final int actionDeny = 1;
  public static final int typeHost = 2;
  public static final int typeAny = 3;
  public static final int typeNetwork = 4;
  public static final int typeAddress = 5;
  public static final int typeInterface = 6;

  public final static int modeOne = 1;
  public final static int maxRate = 100;
  public final static int defaultBurst = 10;

  public IcmpCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    registry.register("icmp", this);
  }

  @Override
  public Object execute(CommandArgs cargs)
  {
    /**
     * icmp permit|deny host ip ip mask interface
     * configure icmp { rate-limit <1-100>  burst-size<1-10>}
     */
    final Firewall config = cargs.getConfig();

    // The interface name only exists in the permit/deny form, so a null here selects the
    // rate-limit form.
    final String interfaceName = cargs.getString(1);

    if(interfaceName == null)
    {
      // "icmp rate-limit x burst-size y"
      final int rate  = cargs.getInt(9);
      final int burst = cargs.getInt(11);
      config.getExtraSettings().getIcmpUnreachableRateLimit().setValues(rate, burst);
    }
    else
    {
      // An unknown interface returns a message and adds no rule.
      if(config.getInterface(interfaceName) ==  null)
        return "Cannot find interface: " + interfaceName;

      // The permit literal stores 0 and deny stores 1 in slot 7; any value other than 0 is treated
      // as deny.
      final String action= (cargs.getInt(7) == actionPermit ? "permit" : "deny");
      IpAddress sourceAddress;
      final com.cisco.pdm.pdmdata.acl.Netmask netMask;
      // The "any" literal sets slot 5 to 3 and the "host" literal sets slot 6 to 2; "any" is
      // checked first.
      if ( cargs.getInt(5) == typeAny )
      {
        sourceAddress = IpAddress.ANY_IPV4;
        netMask = Netmask.ANY_MASK;
      }
      else if(cargs.getInt(6) == typeHost)
      {
        sourceAddress = new IpAddress(cargs.getObject(4));
        // Use the matching known address object, if there is one.
        IpAddress whereObject =
                config.getPrimaryBlocks().getRegisteredAddress(sourceAddress);
        // Reusing the known address object lets the rule share it instead of holding a duplicate.
        if ( whereObject != null )
          sourceAddress = whereObject;

        // A single host always gets the broadcast mask.
        netMask = Netmask.BROADCAST_MASK;
      }
      else
      {
        sourceAddress = new IpAddress(cargs.getObject(4));
        netMask = new Netmask((NetworkMask)cargs.getObject(3));
      }

      final String icmpType = cargs.getString(2);

      config.getExtraSettings().getIcmpUnreachableRateLimit().addEntry(interfaceName, action, icmpType, sourceAddress, netMask);
    }
    return null;
  }

  private void defineParameters() {
    resetToEmpty(icmpRootCount);
    // Nodes are built leaf first; each call names its next node and its alternative, with -1
    // ending the chain.
    addRange(burstValueId, icmpRootCount, -1, 11, 1, 10, "burstvalue");
    addLiteralRange(burstSizeId, burstValueId, -1, 10, 6, "burst-size", "BURSTSIZE");
    addRange(rateValueId, burstSizeId, -1, 9, 1, 100, "value");
    addLiteralRange(rateLimitId, rateValueId, -1, 8, 5, "rate-limit", "RATELIMIT");
    addLiteralRange(unreachableId, rateLimitId, -1, 7, 4, "unreachable", "UNREACHABLE");
    addNot(interfaceNameId, icmpRootCount, -1, 1, "interface name");
    addNot(icmpTypeId, interfaceNameId, interfaceNameId, 2, "icmp type");
    addEnd(sourceAddressId, interfaceNameId, icmpTypeId);
    addLiteralRange(anyId, sourceAddressId, -1, 5, 3, "any", "any IP");
    addLetter(networkMaskId, sourceAddressId, sourceAddressId, 3, "network mask");
    addChar(ipAddressId, networkMaskId, anyId, 4, "ip address of the host which can access the PIX via icmp.");
    addLiteralRange(hostId, ipAddressId, ipAddressId, 6, 2, "host", "host");
    // deny falls back to the rate-limit chain as its alternative, so unreachable and rate-limit
    // are reached through it.
    addLiteralRange(denyId, hostId, unreachableId, 7, 1, "deny", "deny");
    addLiteralRange(permitId, hostId, denyId, 7, 0, "permit", "permit");
    addLiteral(icmpId, permitId, -1, "icmp", "icmp");
  }
}
