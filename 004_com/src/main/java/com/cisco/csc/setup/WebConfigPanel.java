/*
 * Backs the web security page: it builds the panel, points each of its five links at a CSC page,
 * and fills the four status labels from the protocol status registered under
 * AppConstants.protocolConfig. Labels are refreshed on prepare and again whenever setMode3 is
 * called with the web mode. The page applies nothing, so reset does nothing and isBusy always lets
 * the user leave.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.AppConstants;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.StatusInfo;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.net.URL;

public class WebConfigPanel extends ChangeApplier implements Labeled {
	private WebSecurityPanel webPanel = null;

	private String scanningUrl = "";
	private String urlBlockUrl = "";
	private String fileBlockUrl = "";

	private String urlFilterCatUrl = "";
	private String urlFilterGlobalUrl = "";

	public WebConfigPanel(BasePanel2 root) {
		super(root);

		webPanel = new WebSecurityPanel();
		ConnectionMonitor.getDefault().matches(this);

		// Each link opens the CSC page selected by param2
		try {
			// All five links share one try, so a malformed base URL leaves every link from the
			// failing one onward without a URL.
			String base = SsmSupport.getInstance().getBaseUrl() + "alternateEntry.jsp" + "?param1=http&param2=";

			scanningUrl = base + "scanning";
			webPanel.configureScanningButton.setUrl( new URL(scanningUrl) );

			urlBlockUrl = base + "urlBlock";
			webPanel.configureUrlBlockingButton.setUrl( new URL(urlBlockUrl) );

			fileBlockUrl = base + "fileBlock";
			webPanel.configureFileBlockingButton.setUrl( new URL(fileBlockUrl) );

			urlFilterCatUrl = base + "urlFilterCat";
			webPanel.configureUrlSettingsButton.setUrl( new URL(urlFilterCatUrl) );

			urlFilterGlobalUrl = base + "urlFilterGlobal";
			webPanel.configureUrlRulesButton.setUrl( new URL(urlFilterGlobalUrl) );
		}
		catch (Exception e) {
		 	e.printStackTrace();
		}
	}

	public Panel getView() {
		return webPanel;
	}

	public void prepare() {
		refreshLabels();
	}

	public void reset() {
	}

	public boolean isBusy() {
		return true;
	}

	public void onEnter() {
		// Both shared buttons are hidden while this page is shown.
		getPrimaryButton().setVisible(false);
		getSecondaryButton().setVisible(false);
	}

	public void setMode3(int mask) {
		// Exact comparison: a mask carrying MODE_WEB together with other bits does not refresh.
		if (mask == ConnectionMonitor.MODE_WEB) {
			refreshLabels();
		}
	}

	public String getClientName() {
		return "Web Configuration panel";
	}

	///////////////////////////////////////////

	private void refreshLabels() {
		try {
			// If the lookup fails or yields something else, the catch below prints the error and
			// any labels not yet set keep their previous text.
			StatusInfo info = (StatusInfo)NamedRegistry.findByName((AppConstants.protocolConfig));

			webPanel.urlFilteringEnabledLabel.setText( info.getStatus( AppConstants.httpProtocol, AppConstants.urlFilteringName) );
			webPanel.urlBlockingEnabledLabel.setText( info.getStatus( AppConstants.httpProtocol, AppConstants.urlBlockingName) );
			webPanel.fileBlockingEnabledLabel.setText( info.getStatus( AppConstants.httpProtocol, AppConstants.fileBlockingName) );
			webPanel.scanningEnabledLabel.setText( info.getStatus( AppConstants.httpProtocol, AppConstants.scanningName) );
		}
		catch (Exception e) {
		 	e.printStackTrace();
		}
	}
}
