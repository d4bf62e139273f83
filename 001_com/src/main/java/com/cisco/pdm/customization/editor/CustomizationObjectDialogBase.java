/*
 * Abstract tree panel that, on initialize, keeps the given customization as the original, installs
 * an owner-less clone as the value being edited, and shows the page tree its subclass builds. The
 * title switches between Edit and Add depending on whether initialize got state 2.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.panel.SearchableTreePanel;

import java.awt.Dimension;

abstract public class CustomizationObjectDialogBase extends SearchableTreePanel {

	protected abstract TreeItemNode buildPageTree();

	public CustomizationObjectDialogBase(ManagerApplet context) {
		super(context);
	}
	
	@Override
	public void initialize(int state, Object value, Object oldValue) {
		Customization customization = (Customization) value;
		// State 2 means edit mode; getTitle reads modified to choose its wording.
		setModified(state == 2);
		setOriginal(customization);
		// Clone for editing
		Customization clone = (Customization) ((customization).clone());
		clone.setOwner(null);
		setValue(clone);

		// Root node
		setRoot(buildPageTree());
		setRootWithWidth(buildPageTree(), 200);
		setPanelSize(new Dimension(800, 700));
		ComponentTreeUtils.setTreeExpanded(getTree(), true);
		
	}

	@Override
	public String getTitle() {
		if (modified)
			return "Edit Customization Object";
		else
			return "Add Customization Object";
	}

	/**
	 * Assumes a tree node is selected; with no selection there is no path to convert.
	 */
	public String getSelectedPath() {
		return super.getTree().getSelectionPath().toString();
	}

}
