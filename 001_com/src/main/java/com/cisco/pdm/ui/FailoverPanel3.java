package com.cisco.pdm.ui;

import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * The Failover page (ConfigTreePanel; context/DeviceAdminPage with contextMode true): one tab per
 * existing failover panel - Setup (FailoverPanel2), Interfaces (StandbyAddressPanel), Criteria
 * (FailoverPollPanel) and MAC Addresses (ActiveStandbyMacPanel). The panels edit the device's
 * failover block (DeviceConfig.getFailoverData()); a clone taken on open stands for the settings
 * currently on the device.
 */
public class FailoverPanel3 extends PanelController
{
	private final JTabbedPane tabs = new JTabbedPane();
	private final FailoverPanel2 setupPanel;
	private final StandbyAddressPanel interfacesPanel;
	private final FailoverPollPanel criteriaPanel;
	private final ActiveStandbyMacPanel macPanel;

	public FailoverPanel3(TabPage page, ManagerApplet context, boolean contextMode)
	{
		super(page, context);
		JButton apply = getApplyButton();
		setupPanel = new FailoverPanel2(apply, contextMode, context, true);
		interfacesPanel = new StandbyAddressPanel(apply, context);
		criteriaPanel = new FailoverPollPanel(apply, context);
		macPanel = new ActiveStandbyMacPanel(apply, context);
		setupPanel.registerPanel(interfacesPanel);
		setupPanel.registerPanel(criteriaPanel);
		setupPanel.registerPanel(macPanel);
		tabs.addTab("Setup", setupPanel);
		tabs.addTab("Interfaces", interfacesPanel);
		tabs.addTab("Criteria", criteriaPanel);
		tabs.addTab("MAC Addresses", macPanel);
	}

	public Container createContent()
	{
		return tabs;
	}

	public void onOpen()
	{
		Firewall device = MainFrameController.currentDevice();
		FailoverData onDevice = (FailoverData) device.getFailoverData().clone();
		setupPanel.loadSettings(device, onDevice);
		interfacesPanel.loadValues();
		criteriaPanel.loadConfig(device.getFailoverData(), onDevice);
		macPanel.loadSettings(device, onDevice);
	}

	/**
	 * Every tab is checked; the messages are shown together and the first failing tab is
	 * selected.
	 */
	public boolean isValid()
	{
		InputValidator validator = new InputValidator();
		boolean valid = validator.checkInTab(setupPanel, tabs, setupPanel);
		valid &= validator.checkInTab(interfacesPanel, tabs, interfacesPanel);
		valid &= validator.checkInTab(criteriaPanel, tabs, criteriaPanel);
		valid &= validator.checkInTab(macPanel, tabs, macPanel);
		return validator.show(valid);
	}

	public void onUpdate()
	{
		setupPanel.applySettings();
		interfacesPanel.save();
		criteriaPanel.saveConfig();
		macPanel.save();
	}
}
