/*
 * Basic settings editor for H.323 inspect maps, built on SecurityLevelEditor with a "Phone Number
 * Filtering" customize action. getOptions turns the current H323Profile into readable summary
 * lines. isCustomizable opens a dialog over the profile's called and calling party match rules.
 * When the user confirms a changed set, it splices that set back into the profile's class match
 * list and reports the change.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.db.FrameDialog;

public class H323GeneralSettings extends SecurityLevelEditor {

	PhoneFilterMap phoneNumberPanel = null;

	public H323GeneralSettings(boolean wizardMode, ManagerApplet appContext) {
		super("h323", wizardMode, true, appContext);
		setCustomizeLabel("Phone Number Filtering");
	}
	
	@Override
	public String[] getOptions() {
		// The array is sized for the most lines possible. Lines that are skipped leave trailing
		// nulls: for example, a device without support for 179 and with RTP conformance off fills
		// 5 entries and leaves 2 null.
		String[] lines = new String[7];
		H323Profile profile = (H323Profile) setting;
		int i = 0;
		lines[i++] = "State Checking h225: " + (profile.isStateCheckingH225() ? "Enabled" : "Disabled");
		lines[i++] = "State Checking ras: " + (profile.isStateCheckingRas() ? "Enabled" : "Disabled");
		// The pinhole line appears only when the current device supports 179, the same test
		// StateCheckingEditor and StateCheckingPanel use.
		if (MainFrameController.currentDevice().supports(179)) {
			lines[i++] = "Open pinholes for call signal addresses: " + (profile.isRasRcfPinholes() ? "Enabled" : "Disabled");
		}
		lines[i++] = "Call Party Number: " + (profile.isCallPartyNumbers() ? "Enabled" : "Disabled");
		// An empty limit is shown as "Disabled"; otherwise the stored limit text is shown as it
		// is.
		lines[i++] = "Call duration Limit: " + ("".equals(profile.getCallDurationLimit()) ? "Disabled" : profile.getCallDurationLimit());
		lines[i++] = "RTP conformance: " + (profile.isRtpConformanceEnabled() ? "enforced" : "not enforced");
		// The payload line is only meaningful under RTP conformance, so it is listed only when
		// conformance is enabled.
		if (profile.isRtpConformanceEnabled()) {
			lines[i++] = "Limit payload to audio or video, based on the signaling exchange: " + (profile.isEnforcePayloadType() ? "yes" : "no");
		}
		return lines;
	}

	@Override
	public boolean isCustomizable() {
		// The filter panel is created on first use and reused for every later dialog.
		if (phoneNumberPanel == null) {
			phoneNumberPanel = new PhoneFilterMap(getContext());
		}
		// The dialog edits a copy: extractH323Criteria clones only the called and calling party
		// rules, so cancelling leaves the profile untouched.
		ActionSortedList list = H323PolicyEditor.extractH323Criteria((ActionSortedList) setting.getClassMatchList());
		phoneNumberPanel.setData(list);
		int ret = FrameDialog.showDialog(panel, "Phone Number Filtering", phoneNumberPanel.getPanel3(), phoneNumberPanel);
		if (ret == FrameDialog.RESULT_OK) {
			// reset pushes the dialog's widget state into the panel's data before getData reads
			// it.
			phoneNumberPanel.reset();
			list = (ActionSortedList) phoneNumberPanel.getData();
			// The result is compared with a fresh extraction from the profile. The profile is
			// changed, and true returned, only when the user pressed OK and the set actually
			// differs.
			if (!list.equals(H323PolicyEditor.extractH323Criteria((ActionSortedList) setting.getClassMatchList()))) {
				H323PolicyEditor.replaceH323Criteria((ActionSortedList) setting.getClassMatchList(), list);
				return true;
			}
		}
		return false;

	}
}
