/*
 * Filters rules against one NAT rule. The constructor copies the NAT rule's translated interface,
 * that interface's parent configuration, the translated address, the mask, the PAT protocol and
 * the port. accepts reads these copies for each candidate rule.
 */
package com.cisco.pdm.pdmdata;

/*
 * Accepts rules on the translated interface of a NAT rule whose destination
 * lies within the NAT rule's translated address, mask and PAT service.
 */
public class NatRuleMatcher implements RecordFilter {
	NATRule rule;

	Interface xlatedInterface;
	FirewallConfig ruleSet;
	IpAddress natedAddress;

	SubnetMask networkMask;

	int patProtocol;

	int natedPort;

	public NatRuleMatcher(NATRule natRule) {
		rule = natRule;
		xlatedInterface = rule.getXlatedInterface();
		ruleSet = xlatedInterface.getParentNode();
		natedAddress = rule.getNATedAddress();
		networkMask = rule.getNetworkMask();
		patProtocol = rule.getPATProtocol();
		natedPort = rule.getNATedPort();
	}

	/**
	 * With patProtocol 0 every rule passes. Otherwise the first item of the candidate's
	 * destination service, or its source service when reversed, must be exactly that protocol and
	 * port, and a rule without a service fails.
	 */
	private boolean matchesPat(Rule rule, boolean reverse) {
		ManagedItem svcSpec = reverse ? FirewallUtils.getSrcServiceOf(rule)
				: FirewallUtils.getDstServiceOf(rule);
		if (patProtocol == 0)
			return true; // not a PAT rule
		if (svcSpec != null) {
			ServiceSpec svc = (ServiceSpec) svcSpec.getItems().firstElement();
			if (svc.isExactly(patProtocol, natedPort))
				return true;
		}
		return false;
	}

	public boolean accepts(Rule rule) {
		// The parameter rule shadows the field here, so rule is the candidate; the NAT rule is
		// reached only through the cached fields.
		if (rule.isCleaned())
			return false;
		RuleHolder holder = rule.getRuleContainer();
		AccessControlList acl = holder instanceof AccessControlList ? (AccessControlList) holder
				: null;
		if (acl == null)
			return false;
		Interface iface = acl.getIface();
		Object sourceGroup = rule.getSrcObj(), ruleSourceGroup = rule
				.getSrcRuleObj();

		Object destGroup = rule.getDstObj(), ruleDestGroup = rule
				.getDstRuleObj();

		// A group stands for its first entry alone.
		NetworkObjectNode sourceNode = sourceGroup instanceof NetworkObjectGroup ? ((NetworkObjectGroup) sourceGroup)
				.getFirstEntry()
				: (NetworkObjectNode) sourceGroup, ruleSourceNode = ruleSourceGroup instanceof NetworkObjectGroup ? ((NetworkObjectGroup) ruleSourceGroup)
				.getFirstEntry()
				: (NetworkObjectNode) ruleSourceGroup, destNode = destGroup instanceof NetworkObjectGroup ? ((NetworkObjectGroup) destGroup)
				.getFirstEntry()
				: (NetworkObjectNode) destGroup, ruleDestNode = ruleDestGroup instanceof NetworkObjectGroup ? ((NetworkObjectGroup) ruleDestGroup)
				.getFirstEntry()
				: (NetworkObjectNode) ruleDestGroup;

		// When bit 2 of the list's kind is set, source and destination swap roles, both for the
		// objects and for the rule-level nodes.
		boolean reverse = acl != null && (acl.getKind() & 2) != 0;
		if (reverse) {
			Object t = sourceGroup;
			sourceGroup = destGroup;
			destGroup = t;
			NetworkObjectNode n = sourceNode;
			sourceNode = destNode;
			destNode = n;
			n = ruleSourceNode;
			ruleSourceNode = ruleDestNode;
			ruleDestNode = n;
		}

		if (ruleSet.getAccessAction(destNode, sourceNode) == 1)
			return false;
		return (iface == xlatedInterface && !(destGroup instanceof NetworkObjectGroup)
				&& !ruleDestNode.getRuleKey()
						.isWiderThan(networkMask)
				&& (natedAddress.isLessOrEqual(ruleDestNode
						.getSourceAddress()))
				&& matchesPat(rule, reverse));
	}
}
