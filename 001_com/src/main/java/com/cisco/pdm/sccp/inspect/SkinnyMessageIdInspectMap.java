/*
 * Entry editor for one message ID filter rule, created by MessageIdFilterPage. It registers a
 * single criterion, a MessageIdEditor, and a default action controller built from PARAMS;
 * buildPanel runs after both are set.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class SkinnyMessageIdInspectMap
    extends MultiCriterionEditorBase
    {
    private static final TypedActionController.ActionConfig[] PARAMS = new TypedActionController.ActionConfig[]
	 {
	 new TypedActionController.ActionConfig(1,
						true, false)
	 };

    public SkinnyMessageIdInspectMap(ManagerApplet ctx)
	{
	super(ctx);
	
	setDefaultActionCtrl(new TypedActionController(PARAMS));
	addCriterionByEntry(new MessageIdEditor("Message ID"));
	
	buildPanel();
	}

    public String getSelectorTitle()
	{
	return "SCCP (Skinny)";
	}

    public String getClassMapType()
	{
	return "skinny";
	}

    public boolean isClassMapMode()
	{
	return false;
	}

    public ClassMapManagePanel createManagePanel()
	{
	// No manage panel is offered, so callers get null here.
	return null;
	}

    public String getCaption()
	{
	return "sccp_inspect_map_msg_id_ae_filter";
	}

    }
