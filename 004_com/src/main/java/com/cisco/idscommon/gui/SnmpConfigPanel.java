/*
 * Edits the sensor's SNMP notification settings through a SnmpGeneralPanel form. prepare copies
 * values from the sensor's NotificationConfig into the fields, isBusy validates the fields and
 * stops at the first bad one, and reset writes every field back into that config. Any item change
 * other than picking the protocol saved by prepare enables the primary button.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.data.NotificationConfig;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class SnmpConfigPanel
    extends com.cisco.idscommon.gui.panels.ConfigDeliveryTask
    implements ItemListener
{
    public final static String ADD_TITLE = "Add SNMP Manager";
    public final static String UDP = "udp";
    public final static String TCP = "tcp";
    public final static String DEFAULT_PORT = "161";
    public final static int LIMIT = 10;
    public final static String EDIT_TITLE = "Edit SNMP Device";
    public final static String HELP_PAGE = "todo.htm";
    private SnmpGeneralPanel panel = null;
    /**
     * Protocol shown when prepare last ran; choosing it again does not enable the primary button.
     */
    private String savedProtocol = "";


    public final static String CONFIG_NAME = "snmpGeneralConfig";

    public SnmpConfigPanel(GuiContext context)
    {
	super(context);
        panel = new SnmpGeneralPanel();
        // Runs after the panel exists, because it fills the protocol choice and wires listeners on
        // it.
        initPanel();
    }

    public Panel getView()
    {
	return panel;
    }

    public void prepare()
    {
        // With no sensor loaded the fields keep their current contents.
        if(IDSHost.getSensor() == null)
              return;

	NotificationConfig cfg =
	    IDSHost.getSensor().getSnmpConfigObject();
	panel.enableSnmpCheckbox.setState(cfg.isEnableSetGet());
	panel.readOnlyField.setText(cfg.getReadOnlyCommunity());
	panel.readWriteField.setText(cfg.getReadWriteCommunity());
	panel.contactField.setText(cfg.getSystemContact());
	panel.locationField.setText(cfg.getSystemLocation());
	panel.portField.setText(cfg.getSnmpAgentPort());
	String proto = cfg.getSnmpAgentProtocol();
	panel.protocolChoice.select(proto);
	// Stored so itemStateChanged can tell a real protocol change from reselecting the loaded one.
	savedProtocol = proto;
	panel.enableSnmpCheckbox.requestFocus();
    }

    /**
     * Returns true only when all five checks pass. The checks run in order read-only, read-write,
     * location, contact, port; the first failure shows its errors, selects and focuses that field,
     * and returns false without running the rest. Requires a loaded sensor.
     */
    public boolean isBusy()
    {
	NotificationConfig cfg =
	    IDSHost.getSensor().getSnmpConfigObject();
	Vector errors = new Vector();
	if (!cfg.validateReadOnlyCommunity(panel.readOnlyField.getText(),
	    errors)) {
	    String error = ConfigUtil.formatErrors(errors);
	    MessageDialog.displayMessage(panel, error,
		2);
	    panel.readOnlyField.selectAll();
	    panel.readOnlyField.requestFocus();
	    return false;
	}
	if (!cfg.validateReadWriteCommunity(panel.readWriteField.getText(),
	    errors)) {
	    String error = ConfigUtil.formatErrors(errors);
	    MessageDialog.displayMessage(panel, error,
		2);
	    panel.readWriteField.selectAll();
	    panel.readWriteField.requestFocus();
	    return false;
	}
	if (!cfg.validateSystemLocation(panel.locationField.getText(),
	    errors)) {
	    String error = ConfigUtil.formatErrors(errors);
	    MessageDialog.displayMessage(panel, error,
		2);
	    panel.locationField.selectAll();
	    panel.locationField.requestFocus();
	    return false;
	}
	if (!cfg.validateSystemContact(panel.contactField.getText(),
	    errors)) {
	    String error = ConfigUtil.formatErrors(errors);
	    MessageDialog.displayMessage(panel, error,
		2);
	    panel.contactField.selectAll();
	    panel.contactField.requestFocus();
	    return false;
	}
	if (!cfg.validateSnmpAgentPort(panel.portField.getText(), errors)) {
	    String error = ConfigUtil.formatErrors(errors);
	    MessageDialog.displayMessage(panel, error,
		2);
	    panel.portField.selectAll();
	    panel.portField.requestFocus();
	    return false;
	}
	return true;
    }

    public void reset()
    {
	NotificationConfig cfg =
	    IDSHost.getSensor().getSnmpConfigObject();
        // The checkbox state is stored as the string "true" or "false".
        cfg.setEnableSetGet("" + panel.enableSnmpCheckbox.getState());
	cfg.setReadOnlyCommunity(panel.readOnlyField.getText());
	cfg.setReadWriteCommunity(panel.readWriteField.getText());
	cfg.setSystemContact(panel.contactField.getText());
	cfg.setSystemLocation(panel.locationField.getText());
	cfg.setSnmpAgentPort(panel.portField.getText());
	cfg.setSnmpAgentProtocol(panel.protocolChoice.getSelectedItem());
    }

    /**
     * Every source except the protocol choice enables the button; the protocol choice does so only
     * when it differs from savedProtocol.
     */
    public void itemStateChanged(ItemEvent evt)
    {
	if (evt.getSource()==panel.protocolChoice) {
	    if (panel.protocolChoice.getSelectedItem().equals(savedProtocol))
		return;
	}
	getPrimaryButton().setEnabled(true);
    }

    /**
     * Fills the protocol choice with udp and tcp and selects udp until prepare selects the stored
     * protocol; registering this object as listener routes item changes to itemStateChanged.
     */
    protected void initPanel() {
        panel.protocolChoice.add(UDP);
        panel.protocolChoice.add(TCP);
        panel.protocolChoice.select(UDP);
	panel.attachButton(getPrimaryButton());
        panel.addItemListeners(this);
    }
}
