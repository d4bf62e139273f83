/*
 * Editor page listing the class match entries of an SCCP inspect policy in a hierarchy table, with
 * entries edited by a SkinnyMessageIdInspectMap. setData with a policy loads its list and keeps
 * the policy; reset commits the table and writes its data back.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;
import com.cisco.pdm.classmap.ui.MatchTableModel;

import javax.swing.JComponent;

public class MessageIdFilterPage
   extends HierarchyTableEditor
   implements EditorPage
    {
    InspectPolicyMap policy;

    public MessageIdFilterPage(ManagerApplet owner)
	{
	super(0, owner);
	tableModel.setColumnClass(2, MatchTableModel.COLUMN_CLASS);
	}

    public CriterionEditor createEntryController()
	{
	return new SkinnyMessageIdInspectMap(getOwner());
	}

    public String getEntryName()
	{
	return "SCCP (Skinny)";
	}

    protected String getDialogTitle()
	{
	return "Message ID Filter";
	}

    public String getCaption()
	{
	return "sccp_inspect_map_msg_id_filter";
	}

    public boolean isRootMode()
	{
	return false;
	}

    public JComponent getComponent()
	{
	return getPanel3();
	}

    public boolean hasChanges()
	{
	return true;
	}

    public void setData(InspectPolicyMap policy)
	{
	this.policy = policy;
	setData(policy.getClassMatchList());
	}

    public void reset()
	{
	super.reset();
	// policy stays null when the page is filled by setData with a bare list, as
	// SkinnyInspectMapSettings does; that caller copies getData back itself.
	if(policy != null)
	    policy.setClassMatchList(getData());
	}

    }
