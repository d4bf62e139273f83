package com.cisco.pdm.cli;

/*
 * A predicate deciding whether an object is accepted.
 */
public interface NodeFilter {
	/**
	 * Test to determine whether the node is accepted by the NodeFilter.
	 *
	 * @param node The node to check to see if it passes the filter or not.
	 */
	public boolean accept(Object node);
}
