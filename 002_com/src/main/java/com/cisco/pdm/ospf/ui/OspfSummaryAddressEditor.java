/*
 * Drives the add and edit dialog for an OSPF summary address as a ConfigPage. setData fills the
 * view from an existing entry or from blank defaults, and validate checks the inputs. commit
 * builds a new OspfSummaryAddress from them, and getResult and isModified use that built object.
 * Mode 2 means edit: the process, address and netmask are locked, and only the tag and advertise
 * box stay editable.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf2.NamedProcessList;
import com.cisco.pdm.pdmdata.ospf.OspfProcessId;
import com.cisco.pdm.pdmdata.ospf.OspfSummaryAddress;

import java.awt.Component;

public final class OspfSummaryAddressEditor implements ConfigPage
{

    private OspfSummaryAddressView view = new OspfSummaryAddressView();
    private OspfSummaryAddress original;
    /**
     * Null until commit runs, so isModified and getResult depend on commit having been called
     * first.
     */
    private OspfSummaryAddress edited;
    private int mode;

    @Override
    public String getTitle()
    {
        // mode 2 is edit
        return  (mode != 2) ? "Add OSPF Summary Address Entry" :
                "Edit OSPF Summary Address Entry" ;
    }

    @Override
    public boolean isModified()
    {
        return !edited.equals(original);
    }

    @Override
    public boolean hasHelp()
    {
        return true;
    }

    @Override
    public String getHelpKey()
    {
        return "ae_summary_address";
    }



    /**
     * Checks run in order and stop at the first failure, whose message is shown before focus moves
     * to the field at fault. The duplicate-address check runs only when adding, against the
     * process selected in the combo.
     */
    @Override
    public boolean validate()
    {
        String error = null;
        Component  problemComponent = null;
        String os = (String)view.processCombo.getSelectedItem();
        String mask = view.netmaskField.getNetmaskText().trim();
        String address = view.ipAddressField.getText().trim();
        NamedProcessList pl = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getProcessList();
        if (OspfProcessId.validateProcessId(os) != 0) {
            error = "Please enable an OSPF Process or select one from drop-down list.";
            problemComponent = view.processCombo;
        } else if (!IpAddress.isValidAddress(address)) {
            error = "The IP Address is not valid. ";
            problemComponent = view.ipAddressField;
        } else if (!SubnetMask.isValidMaskString(mask)) {
            error = "The Netmask is not valid. ";
            problemComponent = view.netmaskField;
        } else if (OspfSummaryAddress.validateTag(view.tagField.getText().trim()) != 0) {
            error = ValidationMessages.ospfTagRangeError;
            problemComponent = view.tagField;
        } else if (mode != 2 &&
                pl.getProcess(Integer.parseInt(os)).findAddressConflict(address, mask) != null) {
            error = "IP Address " + address + " already exists in OSPF process " + os + ".";
            problemComponent = view.processCombo;
        }

        if (error != null) {
            MessageDialogs.showMessage(view, error, 2);
            problemComponent.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void setData(int mode, Object data, Object arg)
    {
        this.mode = mode;
        original = (OspfSummaryAddress) data;
        // Editing shows only the entry's own process in the combo. The mask is removed and
        // re-added so it appears once in the netmask list before being selected.
        if (original != null) {
            view.processCombo.removeAllItems();
            view.processCombo.addItem(""+original.getProcessId());
            view.processCombo.setEnabled(mode != 2);
            String maskString = original.getNetmask().toString();
            view.netmaskField.removeItem(maskString);
            view.netmaskField.addNetmask(maskString);
            view.netmaskField.setEnabled(mode != 2);
            view.netmaskField.setSelectedItem(maskString);
            view.ipAddressField.setText(original.getIpAddress().toString());
            view.ipAddressField.setEnabled(mode != 2);
            // The box is checked when the entry is not advertised, and commit reads it the same
            // inverted way; a new entry starts checked, which commits as not advertised.
            view.advertiseCheck.setSelected(!original.isAdvertised());
            String tag = original.getTag();
            view.tagField.setText(tag);
        } else {
            view.processCombo.setEnabled(true);
			// Adding lists every process ID the device context reports.
			loadProcessIds();
            view.processCombo.setEnabled(true);
            view.netmaskField.reset();
            view.netmaskField.setEnabled(true);
            view.ipAddressField.setText("");
            view.ipAddressField.setEnabled(true);
            view.advertiseCheck.setSelected(true);
            view.tagField.setText("");
        }
    }

    @Override
    public void commit()
    {
        String tagInput = view.tagField.getText().trim();
        // An empty tag stores the int literal 0xFFFFFFFF widened to long, which is -1; other text
        // is parsed as a decimal long.
        long tag = (tagInput.length() == 0) ? 0xFFFFFFFF : Long.parseLong(tagInput);
        String pid = (String)view.processCombo.getSelectedItem();
        int p = Integer.parseInt(pid);
        String address = view.ipAddressField.getText().trim();
        String m = view.netmaskField.getNetmaskText();
        // Each commit builds a new object instead of changing original, so isModified compares the
        // two by equals.
        edited = new OspfSummaryAddress(new IpAddress(address), new SubnetMask(m), p);
        edited.setTag(tag);
        edited.setAdvertised(!view.advertiseCheck.isSelected());
    }

    @Override
    public Component getComponent()
    {
        return view;
    }

    @Override
    public Object getResult()
    {
        return edited;
    }

	private void loadProcessIds() {
		view.processCombo.removeAllItems();
		String [] processIdStrings = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getProcessList().getProcessIds();
		for (int i = 0; i < processIdStrings.length; i++ ) {
			view.processCombo.addItem(processIdStrings[i]);
		}

	}
}
