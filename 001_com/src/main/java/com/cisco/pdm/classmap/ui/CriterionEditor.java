/*
 * Contract for editing one child item: load it in add or edit mode with its sibling list, then
 * read back the result, the changed flag and the editing component.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JComponent;

public interface CriterionEditor<T extends ConfigObject> extends ReorderableItems
{
	public final static int MODE_EDIT = 0;
	public final static int MODE_ADD = 1;

	public void reset();
	
	public void load(int mode, Object itemToLoad, ChildList<T> children);
	
	public Object getResult();

	public boolean isChanged();

	public JComponent getComponent();
	
}
