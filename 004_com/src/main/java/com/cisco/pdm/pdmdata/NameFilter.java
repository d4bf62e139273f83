/*
 * Record filter accepting any rule whose source or destination group name equals the target,
 * compared through FirewallUtils.equalObjects.
 */
package com.cisco.pdm.pdmdata;

public class NameFilter
    implements RecordFilter
{
    private String target;

    public NameFilter(String targetName)
    {
        target = targetName;
    }

    public boolean accepts(Rule aRule)
    {
        return (FirewallUtils.equalObjects(aRule.getSrcGroupName(), target)
                || FirewallUtils.equalObjects(aRule.getDstGroupName(), target));

    }
}
