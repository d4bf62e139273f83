/*
 * Stand-in for JIDE's com.jidesoft.list.GroupableListModel (commercial, not served by any registry):
 * a list model whose elements fall into groups.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

@SuppressWarnings("rawtypes")
public interface GroupableListModel extends ListModel {
	void addListGroupChangeListener(ListGroupChangeListener listener);

	void removeListGroupChangeListener(ListGroupChangeListener listener);
}
