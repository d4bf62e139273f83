/*
 * Contract shared by named groups: direct and nested membership tests, description, name and
 * member count.
 */
package com.cisco.pdm.pdmdata.model;

/**
 * Common interface for named groups.
 * 
 *
 */
public interface NamedGroup {

	boolean containsObjectDeep(RuleHolder ruleHolder);

	boolean containsObject(RuleHolder ruleHolder);

	void setDescription(String description);

	String getName();

	int getMemberCount();

}
