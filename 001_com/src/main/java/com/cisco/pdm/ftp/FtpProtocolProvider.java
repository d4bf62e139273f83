/*
 * Class-map management panel for FTP maps, with type key "ftp", display name "FTP", and a new
 * FtpTrafficClassMap for each edit panel request.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class FtpProtocolProvider extends ClassMapManagePanel {

	public FtpProtocolProvider(ManagerApplet context) {
		super(context);
	}

	protected MatchCriteriaEditor createEditPanel() {
		return new FtpTrafficClassMap(getContext());
	}

	public String getCaption() {
		// No caption key is supplied.
		return null;
	}

	public String getMapDisplayName() {
		return "FTP";
	}

	public String getMapTypeKey() {
		return "ftp";
	}
}
