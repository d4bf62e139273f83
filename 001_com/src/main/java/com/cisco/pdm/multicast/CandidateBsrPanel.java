/*
 * Lets the user switch the current device's candidate bootstrap router on or off and edit its
 * interface, hash mask length and priority. onOpen copies the device's stored candidate into the
 * form, isValid checks the form only while the enable box is ticked, and onUpdate builds a fresh
 * candidate from the form and stores it back on the device. A null address means the candidate is
 * off. Checkbox and combo events enable the Apply button, and the checkbox also enables or greys
 * out the other controls. A table panel built on the same form is opened together with this one.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.multicast.BsrCandidate;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class CandidateBsrPanel extends PanelController implements ActionListener {
    private static final String ENABLE_COMMAND = "enableCBSR";

    /**
     * The form is created with the panel and also passed to the table panel as its toolbar config,
     * so both controllers work on one set of widgets.
     */
    private BootstrapRouterPanel form = new BootstrapRouterPanel();
    private BsrCandidate config;
    private CandidateBsrTablePanel bsrTable;

    public CandidateBsrPanel(TabPage page, ManagerApplet applet)
    {
        super(page, applet);
        // Controls start disabled, and onOpen enables them only when the device already has a
        // candidate address.
        setControlsEnabled(false);
        form.cbsrCheckBox.setActionCommand(ENABLE_COMMAND);
        form.cbsrCheckBox.addActionListener(this);
        form.interfaceCombo.addActionListener(this);
        // Defaults fill the number fields so that a newly enabled candidate starts with usable
        // values; onOpen overwrites them only when a candidate already exists.
        form.hashMaskField.setText(BsrCandidate.HashMaskLength.DEFAULT.toString());
        form.priorityField.setText(BsrCandidate.Priority.DEFAULT.toString());
        // The interface list is filled once, at construction, and is not refilled on later opens.
        populateInterfaces();

        bsrTable = new CandidateBsrTablePanel(page, applet, form);
    }

    @Override
    public Container createContent()
    {
        return form;
    }
    @Override
    public void onOpen()
    {
        BsrCandidate cbsrCandidate = MainFrameController.currentDevice().getMulticastRouting().getInterfaces().getBsrCandidate();

        // A non-null address is what marks the candidate as configured; onUpdate writes null to
        // turn it off.
        if (cbsrCandidate.getAddress() != null)
        {
            form.cbsrCheckBox.setSelected(true);
            form.interfaceCombo.setSelectedItem(cbsrCandidate.getAddress());
            form.hashMaskField.setText(Integer.toString(cbsrCandidate.getHashMaskLength()));
            form.priorityField.setText(Integer.toString(cbsrCandidate.getPriority()));
        }

        setControlsEnabled(cbsrCandidate.getAddress() != null);
        // Typing in either number field enables the Apply button.
        form.hashMaskField.bindApplyButton(getApplyButton());
        form.priorityField.bindApplyButton(getApplyButton());

        bsrTable.onOpen();
    }

    @Override
    public boolean isValid()
    {
        if (form.cbsrCheckBox.isSelected())
        {
            String iface = (String)form.interfaceCombo.getSelectedItem();
            // The selection is null when the combo has no items, for example when every named
            // interface is internal.
            if (iface == null) {
                MessageDialogs.showErrorAndFocus(form, form.hashMaskField, "Interface must be selected.");
                return false;
            }
            FirewallInterface fwiface = MainFrameController.currentDevice().findInterface(iface);
            BsrCandidate bsr = MainFrameController.currentDevice().getMulticastRouting()
                    .getInterfaces().getBsrCandidate();
            // An interface with no primary IP is accepted only when the stored candidate already
            // uses that same interface. If there is no stored candidate, no stored address, or a
            // different one, the check fails; for example, stored "inside" with "outside" selected
            // and no IP on it gives the error.
            if (fwiface.getPrimaryIp() == null  && (bsr == null || bsr.getAddress() == null ||
                    ( bsr.getAddress() != null && !bsr.getAddress().equals(iface) )))
            {
                MessageDialogs.showErrorAndFocus(form, form.hashMaskField,
                        "Selected Interface " + iface + "must have an IP Address.");
                return false;
            }
            // The blank checks run before the range checks so that an empty field gets its own
            // message; the ranges come from the MIN and MAX constants of BsrCandidate.
            if (form.hashMaskField.isBlank()) {
				MessageDialogs.showErrorAndFocus(form, form.hashMaskField,	
				"Hash mask length cannot be empty");
				return false;
			} else if (form.priorityField.isBlank()) {
				MessageDialogs.showErrorAndFocus(form, form.priorityField,	
				"Priority cannot be empty");
				return false;
			} else if (!MessageDialogs.validateIntegerFieldWithDefault(form, form.hashMaskField,
                    BsrCandidate.HashMaskLength.MIN.getValue(),
                    BsrCandidate.HashMaskLength.MAX.getValue()))
            {
                return false;
            }
            else if (!MessageDialogs.validateIntegerFieldWithDefault(form, form.priorityField,
                    BsrCandidate.Priority.MIN.getValue(),
                    BsrCandidate.Priority.MAX.getValue()))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onUpdate()
    {
        // A new candidate object is built on every update and replaces the stored one, so any
        // field not set here keeps whatever the constructor gives it.
        config = new BsrCandidate(MainFrameController.currentDevice().getMulticastRouting().getInterfaces());
        if (form.cbsrCheckBox.isSelected())
        {
            config.setAddress(form.interfaceCombo.getSelectedItem().toString());
            // parseInt relies on isValid having accepted these fields; text that is not a number
            // would throw NumberFormatException here.
            config.setHashMaskLength(Integer.parseInt(form.hashMaskField.getText()));
            config.setPriority(Integer.parseInt(form.priorityField.getText()));
        }    
		else
		   config.setAddress(null);       
		MainFrameController.currentDevice().getMulticastRouting().getInterfaces().setBsrCandidate(config);
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Only the checkbox carries ENABLE_COMMAND, so a combo selection enables Apply without
        // changing which controls are enabled.
        if (evt.getActionCommand().equals(ENABLE_COMMAND)) {
            setControlsEnabled(form.cbsrCheckBox.isSelected());
        }
        getApplyButton().setEnabled(true);
    }

    /**
     * The checkbox itself is not in this list, so the user can always turn the candidate back on.
     */
    private void setControlsEnabled(boolean state)
    {
        form.hashMaskLabel.setEnabled(state);
        form.hashMaskRangeLabel.setEnabled(state);
        form.hashMaskField.setEnabled(state);
        form.interfaceCombo.setEnabled(state);
        form.interfaceLabel.setEnabled(state);
        form.priorityLabel.setEnabled(state);
        form.priorityRangeLabel.setEnabled(state);
        form.priorityField.setEnabled(state);
    }

    private FirewallInterface[] getInterfaces()
    {
        return MainFrameController.currentDevice().getAllInterfaces();
    }

    private FirewallInterface[] getNamedInterfaces()
    {
        return MainFrameController.currentDevice().getNamedInterfaces();
    }

    /**
     * Only named interfaces that are not internal are offered. Each is listed by its nameif, which
     * onUpdate also stores as the candidate address.
     */
    private void populateInterfaces()
    {
        FirewallInterface[] interfaces = getNamedInterfaces();
        JComboBox interfaceCombo = form.interfaceCombo;
        interfaceCombo.removeAllItems();
        for (FirewallInterface iface : interfaces)
        {
            if (!iface.isInternal())
                interfaceCombo.addItem(iface.getNameIf());
        }
    }
}
