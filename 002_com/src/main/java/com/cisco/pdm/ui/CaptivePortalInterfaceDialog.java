/*
 * Manages one captive-portal entry (an interface name plus a port) in an add or edit dialog page.
 * initialize fills the interface combo from the device's sorted ports and, in modes other than 0,
 * shows the entry it is given. validateInput checks the port. When not in mode 2, it also looks up
 * an entry already configured on the chosen interface. applyChanges then writes scope 2, the
 * interface and the port into that found entry or a new one, which getResult returns and
 * isModified compares with the entry given to initialize.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.CaptivePortal;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

final class CaptivePortalInterfaceDialog
    implements ConfigPage
{

    CaptivePortalInterfaceDialog(ManagerApplet ctx)
    {
        parentContext = ctx;
        form = new PortSettingPanel();
        form.defaultPortButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The default-port button sets the field to 885, the one value validateInput
                // accepts without a range check.
                form.portField.setText(String.valueOf(885));
            }
        });
    }

    @Override
    public Object getResult()
    {
        return existingInterface;
    }

    @Override
    public String getTitle()
    {
        // Only mode 2 is titled as an edit; every other mode reads "Add".
        return (mode != 2 ? "Add" : "Edit") + " Interface for Captive Portal";
    }

    @Override
    public PortSettingPanel getComponent()
    {
        return form;
    }

    @Override
    public boolean isModified()
    {
        // Compares the entry built by applyChanges with the entry passed to initialize, using
        // ObjectComparator's equality.
        return !ObjectComparator.areEqual(existingInterface, originalInterface);
    }

    @Override
    public boolean isOptional()
    {
        return true;
    }

    @Override
    public String getTitleKey()
    {
        return null;
    }

    @Override
    public boolean validateInput()
    {
        // Any text other than the default 885 must pass the 1024 to 65535 check, with 885 passed
        // as the default. For example, "885" skips the check, "900" fails it and "8080" passes.
        if(!String.valueOf(885).equals(form.portField.getText()))
        {
            boolean isValid = InputValidator.validateIntFieldWithDefault(form, form.portField, 1024, 65535, 885);
            if(!isValid)
                return false;
        }
        if(mode == 2)
        {
            return true;
        } else
        {
            // Entries are keyed by scope followed by interface name, so interface "inside" is
            // looked up as "2inside", matching the scope 2 that applyChanges sets.
            CaptivePortal port = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getCaptivePortals().findByKey(2 + form.interfaceCombo.getSelectedItem().toString());
            // Re-adding an interface on the port it already uses is rejected outright.
            if(port != null && port.getPort() == Integer.parseInt(form.portField.getText()))
            {
                InputValidator.showErrorAndFocus(form, form.interfaceCombo, "Interface " + form.interfaceCombo.getSelectedItem().toString() + " is already configured on port " + form.portField.getText() + ".");
                return false;
            }
            String portString = null;
            // A configured interface with a different port needs confirmation. Any choice other
            // than 1 returns false and puts focus on the port field.
            if(port != null && port.getPort() != Integer.parseInt(form.portField.getText()))
            {
                portString = "Interface " + form.interfaceCombo.getSelectedItem().toString() + " is already configured on port " + port.getPort() + ".\n\nAre you sure you want to update the port from " + port.getPort() + " to " + form.portField.getText() + " ?";
                int selectedChoice = DialogHelper.showOptionDialog(form, "Warning", portString, 0, "Yes", "No", null, null, null);
                if(selectedChoice != 1)
                {
                    form.portField.requestFocus();
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void applyChanges()
    {
        if(mode == 0)
        {
            // In mode 0 the entry already configured for the chosen interface is reused and
            // changed in place, so adding an interface that exists updates its port instead of
            // creating a second entry.
            existingInterface = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getCaptivePortals().findByKey(2 + form.interfaceCombo.getSelectedItem().toString());
        }
        if(existingInterface == null)
            existingInterface = new CaptivePortal();
        existingInterface.setScope(2);
        existingInterface.setInterfaceName(form.interfaceCombo.getSelectedItem().toString());
        // Relies on validateInput having accepted the port text first; otherwise parseInt throws
        // NumberFormatException.
        existingInterface.setPort(Integer.parseInt(form.portField.getText()));
    }

    @Override
    public void initialize(int mode, Object object, Object additionalInfo)
    {
        this.mode = mode;
        // Clearing the result here means applyChanges builds a new CaptivePortal in every mode
        // except 0.
        existingInterface = null;
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        FirewallInterface fis[] = AsdmMainWindow.getFirePowerDevice().getSortedPorts();
        for(int i = 0; i < fis.length; i++)
            model.addElement(fis[i].getNameIf());

        form.interfaceCombo.setModel(model);
        // Outside mode 0, object must be a non-null CaptivePortal, or the getInterfaceName call
        // throws.
        if(mode != 0)
        {
            originalInterface = (CaptivePortal)object;
            form.interfaceCombo.setSelectedItem(originalInterface.getInterfaceName());
            form.portField.setText(String.valueOf(originalInterface.getPort()));
        }
    }

    /**
     * Mode 0 adds with a lookup of the existing entry, mode 2 edits without the duplicate-port
     * checks; other values behave as add without the lookup.
     */
    private int mode;
    private final PortSettingPanel form;
    private CaptivePortal existingInterface;
    private CaptivePortal originalInterface;
    private ManagerApplet parentContext;
}
