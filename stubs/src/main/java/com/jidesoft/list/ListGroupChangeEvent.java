/*
 * Stand-in for JIDE's com.jidesoft.list.ListGroupChangeEvent (commercial, not served by any registry):
 * the grouping of a GroupableListModel changed.
 */
package com.jidesoft.list;

import java.util.EventObject;

public class ListGroupChangeEvent extends EventObject {
	public ListGroupChangeEvent(Object group) {
		super(group);
	}

	public Object getGroup() {
		return getSource();
	}
}
