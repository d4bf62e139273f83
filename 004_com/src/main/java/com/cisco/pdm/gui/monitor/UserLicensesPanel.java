/*
 * Shows license counts in fixed-position labels with a refresh button; the button, and showPage in
 * the monitor tabs, both fill the panel by passing it to licenseMonitor.update.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class UserLicensesPanel extends symantec.itools.widgets.BorderedPanel implements ActionListener {
    Button refreshButton = new Button();
    Label inUseLabel = new Label();
    Label availableLabel = new Label();
    LicenseStatusUpdater licenseMonitor = new LicenseStatusUpdater();

    public UserLicensesPanel() {
	// If setting the title or option is vetoed, the exception is ignored and the panel keeps its
	// defaults.
	try {
	    setTitle("User Licenses");
	    setOption(0);
	}
	catch(PropertyVetoException e) {
	}
	// With a null layout, each child's position comes only from its setBounds call.
	setLayout(null);
	setSize(580,404);
	refreshButton.setLabel("Refresh");
	add(refreshButton);
	refreshButton.setBounds(225,370,72,28);
	inUseLabel.setText("Number of Licenses in Use: ");
	add(inUseLabel);
	inUseLabel.setBounds(10,0,300,40);
	availableLabel.setText("Number of Licenses Available: ");
	add(availableLabel);
	availableLabel.setBounds(10,40,300,40);
	refreshButton.addActionListener(this);
    }
    public void actionPerformed(ActionEvent event) {
	if(event.getSource() == refreshButton) {
	    refresh(event);
	}
    }

    void refresh(ActionEvent event) {
	licenseMonitor.update(this);
    }
}
