/*
 * Stand-in for JIDE's com.jidesoft.list.ListGroupChangeListener (commercial, not served by any registry):
 * told when the grouping of a GroupableListModel changes.
 */
package com.jidesoft.list;

import java.util.EventListener;

public interface ListGroupChangeListener extends EventListener {
	void groupChanged(ListGroupChangeEvent event);
}
