/*
 * Dialog editor for one SCCP (Skinny) inspect map, offering a basic security-level view and an
 * advanced tabbed view. The basic view is a SkinnyInspectMapSettings with global mode off; the
 * advanced view is SkinnyTabsPanel, whose three tabs are the parameter, RTP conformance and
 * message ID filter pages, each an EditorPage. getPage returns the help key of whichever view is
 * selected.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.skinny.SkinnyInspectMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.RtpConformancePanel;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SkinnyInspectMapConfig
    extends InspectMapEditor
    {


    public SkinnyInspectMapConfig(ManagerApplet owner)
	{
	super("skinny", "SCCP (Skinny)", owner);
	}

    public PanelCtrl createAdvancedController()
	{
	return new SkinnyTabsPanel(getContext());
	}

    protected SecurityLevelEditor createController()
	{
	return new SkinnyInspectMapSettings(false, getContext());
	}

    public String getPage()
	{
	// Basic help key while the security-level button is selected, advanced otherwise.
	return form.securityLevelButton.isSelected() ? "sccp_inspect_map_basic" : "sccp_inspect_map_advanced";
	}

    class SkinnyTabsPanel
	extends MatchCriteriaTabs
	{
	public SkinnyTabsPanel(ManagerApplet ctx)
	    {
	    super(ctx);
	    ParametersPage parameterPanel = new ParametersPage();
	    RtpConformancePage rtpPanel = new RtpConformancePage();
	    MessageIdFilterPage filterPanel = new MessageIdFilterPage(getContext());

	    addTab("Parameters", parameterPanel);
	    addTab("RTP Conformance", rtpPanel);
	    addTab("Message ID Filtering", filterPanel);
	    }
	}


    /**
     * Edits the two RTP flags of the policy given to setData; setData must run before reset, which
     * writes into that policy.
     */
    static class RtpConformancePage
	implements EditorPage
	{
	JPanel panel = new JPanel(new GridBagLayout());
	RtpConformancePanel editor = new RtpConformancePanel();
	SkinnyInspectMap rtpPolicy;
	
	public void setData(InspectPolicyMap data)
	    {
	    rtpPolicy = (SkinnyInspectMap) data;
	    panel.add(editor, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
	    editor.setValues(rtpPolicy.isRtpConformanceEnabled(), rtpPolicy.isEnforcePayloadType());
	    }
	public void reset()
	    {
	    rtpPolicy.setRtpConformanceEnabled(editor.isConformanceChecked());
	    // Payload type is enforced only while conformance is on: with conformance cleared and
	    // payload checked, false is stored.
	    rtpPolicy.setEnforcePayloadType(editor.isConformanceChecked() && editor.isPayloadChecked());
	    }
	public boolean hasChanges()
	    {
	    return true;
	    }
	public JComponent getComponent()
	    {
	    return panel;
	    }
	}

    }
