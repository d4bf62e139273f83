/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.Expandable: a node with children that can be
 * expanded to show them.
 */
package com.jidesoft.grid;

import java.util.List;

public interface Expandable {
	boolean isExpandable();

	boolean isExpanded();

	void setExpanded(boolean expanded);

	boolean hasChildren();

	int getChildrenCount();

	List<?> getChildren();

	void setChildren(List<?> children);

	Object getChildAt(int index);

	int getChildIndex(Object child);

	Object addChild(Object child);

	Object addChild(int index, Object child);

	boolean removeChild(Object child);

	void removeAllChildren();

	Expandable getParent();

	void setParent(Expandable parent);
}
