/*
 * Applies the summary-prefix command to the OSPF process. It looks up the summary entry for a
 * typed IPv6 prefix and then either stops its advertisement or sets its tag. The constructor
 * builds the token tree and registers the handler, and execute reads the prefix from slots 0 and
 * 1.
 */
package com.cisco.pdm.ospf.config;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.SummaryPrefix;

public final class SummaryPrefixCommand extends CliCommand {

  private final OspfRouterMode process;

  public SummaryPrefixCommand(OspfRouterMode process) {
    this.process = process;

    defineOptions();
    process.registerCommand("summary-prefix", this);
  }

  /*******************
   * Override
   *******************/

  @Override
  public Object execute(CommandArgs args) throws CodedException {
    OspfProcess ospfProcess = process.getProcess();
    // The prefix param is registered with slot 0 for the address and slot 1 for the mask. The mask
    // is cast to SubnetMask, so any other type there throws ClassCastException.
    NetworkObject networkObject = new NetworkObject(args.getObject(zeroIndex), (SubnetMask) args.getObject(prefixIndex));
    SummaryPrefix summaryPrefix = ospfProcess.getSummaryPrefix(networkObject);
    // not-advertise wins over tag: when slot 1 is non-zero, the tag is not applied even if given.
    // Neither branch sets advertise back to true. With no option, the entry is only looked up.
    if (args.getInt(notAdvertiseIndex) != defaultIndex) {
      summaryPrefix.setAdvertise(false);
    } else if (args.getInt(tagIndex) != defaultIndex) {
      // The tag value, 0 to 4294967295, is registered on slot 0 and read as a long.
      summaryPrefix.setTag(args.getLong(zeroIndex));
    }
    return null;
  }

  /*******************
   * Define Options
   *******************/

  private void defineOptions() {
    // Registered from the tail back to the head: tag value, tag, not-advertise, the prefix, then
    // the summary-prefix keyword.
    setRootKey(rootKey);
    /* summary-prefix */
    /* tag value*/
    addLongParam(tagValueKey, rootKey, -1, zeroIndex, 0, 4294967295l,
            "32-bit tag value");
    /* tag */
    addKeywordOption(tagKey, tagValueKey, rootKey, tagIndex, 1, "tag", "Set tag");
    /* not-advertise */
    addKeywordOption(notAdvertiseKey, rootKey, tagKey,
       notAdvertiseIndex, 1, "not-advertise", "Do not advertise when translating OSPF type-7 LSA");
    /* ipv6 prefix */
    addIpv6PrefixParam(prefixKey, notAdvertiseKey, -1, zeroIndex, prefixIndex, "IPv6 prefix x:x::y/z");

    addKeyword(summaryPrefixKey, prefixKey, -1, "summary-prefix", "");

  }

  /*******************
   * Parameter indexes
   *******************/
  /* Key coding */
  private static int nextOrdinal = 0;
  /**
   * Keys are numbered 0 to 5 in declaration order.
   */
  private static final int summaryPrefixKey = nextOrdinal++;
  private static final int prefixKey = nextOrdinal++;
  private static final int notAdvertiseKey = nextOrdinal++;
  private static final int tagKey = nextOrdinal++;
  private static final int tagValueKey = nextOrdinal++;
  private static final int rootKey = nextOrdinal++;

  /* Parameter indexes */
  private static final int notAdvertiseIndex = 1;
  /**
   * Several constants share numbers: prefixIndex and notAdvertiseIndex are both 1, and zeroIndex
   * and defaultIndex are both 0.
   */
  private static final int tagIndex = 2;

  private static final int defaultIndex = 0;
  private static final int prefixIndex = 1;
  private static final int zeroIndex = 0;

}
