package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

public class ServicePortRule extends MatchField
{
    PatternFilter portMatcher;  // Matcher for the port pattern.

    /**
     * Creates a filter on the source or destination service port.
     * @param pattern pattern for the port matcher
     */
    public ServicePortRule(int effect, String pattern, int subtype)
    {
        // Category 512. Subtype 513 filters on the source port and 514 on the destination port.
        super(512, effect, pattern, subtype );
        portMatcher = new PatternFilter(pattern, subtype);
    }

    /**
     * Compiles the port pattern if needed, making it ready to use.
     */
    public void prepare(Firewall owner)
    {
        // Run this before matchesRuleAny.
        portMatcher.compilePatterns( owner );
    }
    /**
     * Returns true if this is a source (513) or destination (514)
     * service port filter.
     */
    public boolean matchesRule(TrafficRule rule)
    {
        return subtype == 513 || subtype == 514;
    }
    
    /**
     * RETURNS TRUE if the port pattern matches the port of the rule selected
     * by this filter's subtype: the source port for 513, the destination
     * port for 514.
     * @param rule
     * @return true if the pattern matches.
     */
    public boolean matchesRuleAny(TrafficRule rule)
    {
        if ( rule == null )
            return false;
        // The rule is cast to ExtendedAccessRule, so these subtypes apply only to that kind of
        // rule.
        if ( subtype == 513 && portMatcher.matches4( ((ExtendedAccessRule)rule).getSrcSecurity() ))
            return true;
        if ( subtype == 514 && portMatcher.matches4( ((ExtendedAccessRule)rule).getDstSecurity() ))
            return true;
        return false;
    }
}
