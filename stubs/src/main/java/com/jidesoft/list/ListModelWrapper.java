/*
 * Stand-in for JIDE Grids' com.jidesoft.list.ListModelWrapper (commercial, not served by any
 * registry): a list model showing another list model's elements.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

public interface ListModelWrapper extends ListModel<Object> {
	@SuppressWarnings("rawtypes")
	ListModel getActualModel();
}
