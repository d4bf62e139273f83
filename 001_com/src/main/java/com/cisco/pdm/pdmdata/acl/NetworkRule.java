/*
 * Traffic rule between two network objects; the two-argument form supplies type 1 and null ports.
 */
package com.cisco.pdm.pdmdata.acl;

/** 网络规则对象 */
public class NetworkRule extends TrafficRule {
  public NetworkRule(AbstractNetworkObject source, AbstractNetworkObject destination) {
    this(1, source, destination, null, null);
  }

  public NetworkRule(int type, AbstractNetworkObject source, AbstractNetworkObject destination, NetworkService sourcePort,
      NetworkService destinationPort) {
    super(type, source, destination, sourcePort, destinationPort);
  }

  /** 复制一个当前对象 */
  @Override
  public NetworkRule clone() {
    // The superclass clone is a TrafficRule, so its five values are copied into a fresh
    // NetworkRule to keep the narrower return type.
    final TrafficRule trafficRule = super.clone();
    return new NetworkRule(trafficRule.getType(), trafficRule.getSource(), trafficRule.getDestination(),
        trafficRule.getSourcePort(), trafficRule.getDestinationPort());
  }
}
