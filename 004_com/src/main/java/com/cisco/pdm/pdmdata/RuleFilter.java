package com.cisco.pdm.pdmdata;

/**A filter which accepts all rules with the same source or
  * destination as that supplied to the filter is built. 
  *
  */
public class RuleFilter implements RecordFilter {
	protected NetworkObjectNode rule;
	protected boolean includeSubs;
	protected boolean allowSpecial;

	public RuleFilter (NetworkObjectNode rule, boolean includeSubs) {
		// Default access rules are accepted unless the three-argument constructor says otherwise.
		this(rule, includeSubs, true);
	}
	
	/**  Create a rule Filter.
	  * @param rule The rule for which matching rules are found.
	  * @param includeSubs Whether subnets of the rule query should also
        * be included in the find.
        * @param allowSpecial Whether default access rules are accepted.
	  */
	public RuleFilter (NetworkObjectNode rule,
					   boolean includeSubs,
					   boolean allowSpecial) {
        this.rule = rule;
        this.includeSubs = includeSubs;
		this.allowSpecial = allowSpecial;
	}

	// RecordFilter methods
	public boolean accepts (Rule rec) {
        // The default-rule exclusion is checked before the null-rule shortcut, so it holds even
        // when no rule is set.
        if(!allowSpecial && rec instanceof DefaultAccessRule)
            return false;
        // A null rule accepts every remaining record.
        if(rule == null)
            return true;		    
		// A match on either source or destination is enough; includeSubs applies to both checks.
		if (rec.matchSrc (rule, includeSubs) || 
			rec.matchDst (rule, includeSubs)) {
			return true;
		}
		return false;
	}

	// RuleFilter methods
	public NetworkObjectNode getRule () { return rule; }
	public void setRule (NetworkObjectNode rule) { this.rule = rule; }
}
