package com.cisco.pdm.pdmdata;

/**
 * Operations for comparing two rules. The symmetric checks use only the two rules. The asymmetric
 * ones also take the Interface, whose interfaces and NAT decide how addresses compare.
 */
public interface RuleComparable {
    public SubnetMask getRuleKey();
    public IpAddress getSourceAddress();
    public IpAddress getDestinationAddress();
    public IpAddress getTargetAddress();
    public boolean isSymmetric();

	// Symmetric comparisons

	// Returns true if 'this' is strictly a subset of 'acl'.
	public boolean isSubsetOf(RuleComparable acl);

	// Returns true if 'this' is a superset (contains) of 'acl'.
	public boolean isSupersetOf(RuleComparable acl);

	// Returns true if 'this' is equal to (identical to) 'acl'.
	public boolean isEqualTo(RuleComparable acl);

	// Returns true if 'this' is completely disjoint from acl (no shared hosts).
	public boolean isDisjointFrom(RuleComparable acl);

	// Asymmetric comparisons. These depend on the relationship of the two interfaces, 
	// 'from' and 'to'.

	// Return true if the base rule is shadowed (completely overlapped)
	// by the shadowingRule.
	boolean isShadowedBy(RuleComparable shadowingRule, Interface acl);
	
	// Return true if 'this' is shadowing anotherRule.
	boolean shadows(RuleComparable anotherRule, Interface acl);
	
	// Return true if the base rule is shadowed (overlapped) by a subset of
	// the shadowingRule.
	boolean isShadowedWith(RuleComparable shadowingRule, Interface acl);

	// Return true if the base rule overlaps theOtherRule
	boolean overlapsRule(RuleComparable theOtherRule, Interface acl);

	// Return the source address that this rule matches, considering NAT
	// and the potential src and dst interfaces for the test packet
	IpAddress translateSource(Interface acl, int fromInterface, int toInterface);

	// Return the destination address that this rule matches, considering NAT
	// and the potential src and dst interfaces for the test packet
	IpAddress translateDestination(Interface acl, int fromInterface, int toInterface);
}
