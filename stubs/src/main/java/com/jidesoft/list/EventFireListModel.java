/*
 * Stand-in for JIDE's com.jidesoft.list.EventFireListModel (commercial, not served by any registry):
 * a list model that can fire a given list data event.
 */
package com.jidesoft.list;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;

public interface EventFireListModel extends ListModel<Object> {
	void fireListDataEvent(ListDataEvent event);
}
