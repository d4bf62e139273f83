package com.cisco.pdm.pdmdata;

import java.util.Vector;

/*
 * Accepts rules of the given interface's access list whose destination matches
 * the given node or one of its descendants without a translation on that interface.
 */
public class RuleReachability extends RuleFilter {
	public Interface owner;

	public Vector members;

	/**
	 * Walks the dominator's descendants breadth first. A child with a translation on iface is left
	 * out along with its whole subtree.
	 */
	public RuleReachability(NetworkObjectNode dominator, Interface iface) {
		super(dominator, true);
		owner = iface;
		members = new Vector();
		members.addElement(dominator);
		Vector tmp = new Vector();
		FirewallUtils.addAllRules(tmp, dominator.getChildList(), false);
		while (tmp.size() > 0) {
			NetworkObjectNode dom = (NetworkObjectNode) tmp.firstElement();
			tmp.removeElementAt(0);
			if (dom.findTranslation(iface, 0, 0) == null) {
				members.addElement(dom);
				FirewallUtils.addAllRules(tmp, dom.getChildList(), false);
			}
		}
	}

	/**
	 * Only rules held in the access list of the owner interface can match.
	 */
	public boolean accepts(Rule rule) {
		boolean ret = false;
		RuleHolder rh = rule.getRuleContainer();
		if (rh instanceof AccessControlList
				&& ((AccessControlList) rh).getIface() == owner) {
			for (int i = 0; i < members.size(); i++) {
				if (rule.matchDst((NetworkObjectNode) members.elementAt(i),
						true)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
}
