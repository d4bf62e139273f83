/*
 * Security-level editor for DCERPC parameters. getOptions summarises the current
 * DcerpcInspectParams as text lines. isCustomizable opens a UUID Filtering dialog over a copy of
 * the map's UUID rules and merges the copy back only when the dialog is confirmed and the copy
 * differs.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcInspectParams;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.db.FrameDialog;

public class DcerpcParametersEditor extends SecurityLevelEditor {

	public DcerpcParametersEditor(boolean isDefault, ManagerApplet managerapplet) {
		super("dcerpc", isDefault, MainFrameController.currentDevice()
				.supports(312), managerapplet);

		setCustomizeLabel("UUID Filtering");
	}

	/**
	 * Created on the first isCustomizable call and reused for later dialogs.
	 */
	private DcerpcUuidFilterRule filterRule;

	@Override
	public String[] getOptions() {
		// options[3] stays null when service lookup is disabled.
		String[] options = new String[4];

		DcerpcInspectParams inspectParams = (DcerpcInspectParams) setting;

		options[0] = "Pinhole timeout: " + inspectParams.getPinholeTimeout();

		options[1] = "Endpoint-mapper service: "
				+ (inspectParams.isEnforceEpmService() ? "enforced"
						: "not enforced");

		options[2] = "Endpoint-mapper service lookup: "
				+ (inspectParams.isEnableEpmServiceLookup() ? "enabled"
						: "disabled");

		if (inspectParams.isEnableEpmServiceLookup()) {
			String timeoutStr = "none";
			// A null timeout, or the TimeoutDuration.ZERO instance itself (compared by reference),
			// is shown as "none".
			if ((inspectParams.getEpmServiceLookupTimeout() != null) && 
			    (inspectParams.getEpmServiceLookupTimeout() != TimeoutDuration.ZERO))
			{
				timeoutStr = inspectParams.getEpmServiceLookupTimeout().toString();
			}

			options[3] = "Endpoint-mapper service lookup timeout: "
					+ timeoutStr;
		}

		return options;
	}

	@Override
	public boolean isCustomizable() {
		if (filterRule == null) {
			filterRule = new DcerpcUuidFilterRule(getContext());
		}
		// The dialog works on a copy, so a cancelled dialog leaves the map's rules unchanged.
		ActionSortedList tmpList = DcerpcInspectMapBasicView
				.copyUuidEntries((ActionSortedList) setting.getClassMatchList());
		filterRule.setData(tmpList);

		// 1 means the dialog was confirmed
		if (FrameDialog.showDialog(panel, "UUID Filtering",
				filterRule.getPanel3(), filterRule) == FrameDialog.RESULT_OK) {

			filterRule.reset();
			tmpList = (ActionSortedList) filterRule.getData();

			// Compares against a fresh copy and returns true only when the lists differ, after
			// mergeEntries has replaced the UUID rules in the map.
			if (!tmpList.equals(DcerpcInspectMapBasicView
					.copyUuidEntries((ActionSortedList) setting.getClassMatchList()))) {
				DcerpcInspectMapBasicView.mergeEntries(
						(ActionSortedList) setting.getClassMatchList(), tmpList);
				return true;
			}

		}

		return false;
	}
}
