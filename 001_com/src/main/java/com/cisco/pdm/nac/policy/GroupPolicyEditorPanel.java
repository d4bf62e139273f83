/*
 * Table editor for NAC posture exceptions that uses the parent panel's exception table and its
 * Add, Edit and Delete buttons. Both factory methods read the policy field, so they get the
 * collection last passed to setPolicy, or null if setPolicy has not been called.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;

class GroupPolicyEditorPanel extends TableEditPane
{
	private KeyedCollection policy;

	GroupPolicyEditorPanel(NacFrameworkPolicyPanel parent, ManagerApplet mapplet)
	{
		super(new ActionButtonSet(parent.exceptionTable, parent.addButton, parent.editButton, parent.deleteButton), mapplet);
	}

	public void setPolicy(KeyedCollection policy)
	{
		this.policy = policy;
	}

	@Override
	protected BoundTableModel createBoundModel()
	{
		return new OperatingSystemTableModel(policy);
	}

	@Override
	protected EditableItem createEntryController()
	{
		return new PostureExceptionEditor(policy, getContext());
	}
}
