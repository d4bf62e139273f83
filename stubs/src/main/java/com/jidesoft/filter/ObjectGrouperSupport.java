/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.ObjectGrouperSupport (commercial, not served by
 * any registry): a component grouping values.
 */
package com.jidesoft.filter;

import com.jidesoft.grouper.ObjectGrouper;

public interface ObjectGrouperSupport {
	String getObjectGrouperName();

	void setObjectGrouper(ObjectGrouper grouper);
}
