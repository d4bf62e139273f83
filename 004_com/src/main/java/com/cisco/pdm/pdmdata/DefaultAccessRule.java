/*
 * A catch-all access rule on an interface whose source and destination start as the interface's
 * default route, and which is built already marked cleaned. Further rules hang off it through
 * getNextRule, one per destination node, each collecting source nodes.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class DefaultAccessRule extends AccessControlRule {
	public DefaultAccessRule(Interface iface) {
		super(1, iface.getDefaultRoute(),
				new NetworkObjectNode("", null, IpAddress.ANY, SubnetMask.ZERO),
				ServiceSpec.ANY, ServiceSpec.ANY, true, 1, iface);
		this.setSrcRuleObj(iface.getDefaultRoute());
		this.setDstRuleObj(iface.getDefaultRoute());
		this.setNATedDstService(this.getDstService());
		this.markCleaned();
	}

	public void addMapping(NetworkObjectNode src, NetworkObjectNode dst) {
		if (this.dstElements.size() == 0) {
			this.addSrcElement(src);
			this.addDstElement(dst);
		} else {
			// Destinations are matched by identity (==), not equals. With no match, a new
			// AccessControlRule is built with this rule as its first argument.
			for (Rule tmp = this; tmp != null; tmp = tmp.getNextRule()) {
				if (tmp.getDstElements().firstElement() == dst) {
					tmp.addSrcElement(src);
					return;
				}
			}
			Vector<NetworkObjectNode> sources = new Vector<NetworkObjectNode>();
			Vector<NetworkObjectNode> dests = new Vector<NetworkObjectNode>();
			sources.addElement(src);
			dests.addElement(dst);
			new AccessControlRule(this, sources, dests,
					ServiceSpec.ANY, ServiceSpec.ANY);
		}
	}

	public void removeMapping(NetworkObjectNode src, NetworkObjectNode dst) {
		for (Rule tmp = this; tmp != null; tmp = tmp.getNextRule()) {
			if (tmp.getDstElements().size() == 0
					|| tmp.getDstElements().firstElement() != dst)
				continue;
			tmp.removeSrcElement(src);
			// A chained rule left with no sources goes to linkRule; the head rule stays even when
			// it is empty.
			if (tmp != this && tmp.getSrcElements().size() == 0) {
				this.linkRule(tmp);
			}
			return;
		}
	}
}
