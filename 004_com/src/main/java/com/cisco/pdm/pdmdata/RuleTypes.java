package com.cisco.pdm.pdmdata;

/**
 * Shared filters that pick one type of rule (see RuleTypeFilter).
 */
public interface RuleTypes {

    RecordFilter FILTER = new RuleTypeFilter(RuleTypeFilter.FILTER);
}
