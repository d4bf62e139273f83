/*
 * Record filter accepting rules whose source and destination rule objects both equal the stored
 * pair; the Rule constructor takes that pair from a sample rule.
 */
package com.cisco.pdm.pdmdata;

public class PairFilter
    implements RecordFilter
{
    private Object first;
    private Object second;

    public PairFilter(Rule rule)
    {
        this(rule.getSrcRuleObj(), rule.getDstRuleObj());
    }

    public PairFilter(Object theFirst, Object theSecond)
    {
        first = theFirst;
        second = theSecond;
    }

    public boolean accepts(Rule rule)
    {
        return (    rule.getSrcRuleObj().equals(first)
                 && rule.getDstRuleObj().equals(second)
               );
    }
}
