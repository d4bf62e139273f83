/*
 * Security-level editor for SCCP inspect maps that summarizes the current setting as text and
 * offers message ID filtering as its customize action. getOptions reads the SkinnyInspectMap held
 * in setting, and isCustomizable edits that map's class match list in an OK/Cancel dialog.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.skinny.SkinnyInspectMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.RtpConformancePanel;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.db.FrameDialog;

public class SkinnyInspectMapSettings
    extends SecurityLevelEditor
    {
    MessageIdFilterPage messageIdPanel = null;


    public SkinnyInspectMapSettings(boolean isGlobal, ManagerApplet ctx)
	{
	super("skinny", isGlobal, true, ctx);
	setCustomizeLabel("Message ID Filtering");
	}

    public String[] getOptions()
	{
	// Eight lines: six parameter lines and two RTP summary lines; the maximum prefix line stays
	// null when that limit is -1.
	String[] strs = new String[8];
	SkinnyInspectMap map = (SkinnyInspectMap) setting;
	strs[0] = "Registration: " + (map.isEnforceRegistration() ? "Enforced" : "Not enforced");
	strs[1] = "Maximum message ID: 0x" + Integer.toHexString(map.getMessageIdMax());
	strs[2] = "Minimum prefix length: " + map.getSccpPrefixLenMin();
	if(map.getSccpPrefixLenMax() != -1)
	    strs[3] = "Maximum prefix length: " + map.getSccpPrefixLenMax();
	strs[4] = "Media timeout: " + (map.getMediaTimeout().sameAs(TimeoutDuration.ZERO) ? "Disabled" : map.getMediaTimeout().toString());
	strs[5] = "Signaling timeout: " + (map.getSignalingTimeout().sameAs(TimeoutDuration.ZERO) ? "Disabled" : map.getSignalingTimeout().toString());
	String[] rtps = RtpConformancePanel.getSummary(map);
	strs[6] = rtps[0];
	strs[7] = rtps[1];

	return strs;
	}

    public boolean isCustomizable()
	{
	if(messageIdPanel == null)
	    {
	    // Built once and reused, but reloaded from the setting on each call so it never shows
	    // stale rows.
	    messageIdPanel = new MessageIdFilterPage(getContext());
	    }
	messageIdPanel.setData(setting.getClassMatchList());
	// 1 means the dialog was confirmed
	if(FrameDialog.showOkCancel(panel, "Message ID Filtering", messageIdPanel.getPanel3(), messageIdPanel) == FrameDialog.RESULT_OK)
	    {
	    // reset commits the table; the page holds no policy here, so the list is copied back below
	    // only when it differs, making the result true only for a real change.
	    messageIdPanel.reset();
	    if(!setting.getClassMatchList().equals(messageIdPanel.getData()))
		{
		setting.setClassMatchList(messageIdPanel.getData());
		return true;
		}
	    }
	return false;
	}

    }
