/*
 * Binds an EsmtpPolicy's banner masking and TLS settings to the checkboxes of an
 * EncryptedInspectionPanel. setData copies the policy into the boxes and reset writes them back,
 * so setData must run first to supply the policy. The item listener enables the logging box only
 * while the disable-inspection box is selected.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.esmtp.EsmtpPolicy;
import com.cisco.pdm.classmap.ui.EditorPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class EncryptedInspectionController implements EditorPage, ItemListener {
	EsmtpPolicy settings;
	EncryptedInspectionPanel view;
	
	public EncryptedInspectionController() {
		initComponents();
	}

	private void initComponents() {
		view = new EncryptedInspectionPanel();
		view.disableEncryptedBox.addItemListener(this);		
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void reset() {
		settings.setEnabled(view.maskBannerBox.isSelected());
		settings.setTlsAllow(view.disableEncryptedBox.isSelected());
		// Logging is stored as on only when inspection of encrypted traffic is also disabled,
		// whatever the logging box itself shows.
		settings.setTlsLogging(view.disableEncryptedBox.isSelected() &&
				view.loggingBox.isSelected());
	}

	@Override
	public void setData(InspectPolicyMap data) {

		settings = (EsmtpPolicy)data;
		
		view.maskBannerBox.setSelected(settings.isEnabled());
		// A change in selection here fires itemStateChanged, which enables or disables the logging
		// box to match.
		view.disableEncryptedBox.setSelected(settings.isTlsAllow());
		view.loggingBox.setSelected(settings.isTlsAllow()
				&& settings.isTlsLogging());
	}

	@Override
	public boolean hasChanges() {
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		
		if (event.getSource() == view.disableEncryptedBox) {
			final boolean lockstate = view.disableEncryptedBox.isSelected();
			view.loggingBox.setEnabled(lockstate);
		}
	}
}
