/*
 * Presents a per-interface client-certificate table as a tab page, backed by an
 * InterfaceCertTableModel that is given the panel's apply button. The model is created lazily by
 * createModel and reloads the interfaces each time the page opens. After that the apply button is
 * disabled. portConflictWarning is built once, at class load, with the product name.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.util.Enumeration;

public class WebVpnPortPanel extends PanelController {
	ClientCertificatePanel certificatePanel = new ClientCertificatePanel();
	InterfaceCertTableModel certTableModel;
	public static String portConflictWarning = "If " + AsdmDeviceUtils.getProductName() + " and WebVPN are accessed on the same port then you cannot enable "
			+ "certificate requirement for WebVPN and disable certificate requirement for ASDM on same interface; or vice versa. To achieve this, "
			+ "you need to configure different ports for WebVPN and " + AsdmDeviceUtils.getProductName() + ". " + "Do you still want to continue?";

	public WebVpnPortPanel(TabPage owner, ManagerApplet parent) {
		super(owner, parent);
		// createModel must run before the next line, because it is what assigns certTableModel.
		this.certificatePanel.getTable().setModel(createModel());
		this.certTableModel.ownerWindow = this.certificatePanel;
	}

	@Override
	public Container createContent() {
		return this.certificatePanel;
	}

	protected VectorTableModel createModel() {
		if (this.certTableModel == null) {
			// Created only once; later calls return the same model.
			this.certTableModel = new InterfaceCertTableModel(getApplyButton());
			this.certTableModel.loadInterfaces();
		}
		return this.certTableModel;
	}

	@Override
	public void onOpen() {
		if (this.certTableModel != null) {
			this.certTableModel.loadInterfaces();
		}
		// The button is disabled after reloading, so the fresh load itself leaves nothing marked
		// as pending.
		getApplyButton().setEnabled(false);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onUpdate() {
		if (MainFrameController.getInstance2().isSystemView()) {
			// Only in system view, each context entry's port is set again to its own current
			// value. Every value must be an HttpRedirection, or the cast throws
			// ClassCastException.
			Enumeration httpRedirElements = MainFrameController.currentDevice().getFeatureConfig().getContextManager().getValueEnumeration();
			while (httpRedirElements.hasMoreElements()) {
				HttpRedirection httpRedirection = (HttpRedirection) httpRedirElements.nextElement();
				httpRedirection.setPort(httpRedirection.getPort());
			}
		}
	}
}
